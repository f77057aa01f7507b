// Stand-in for the host's SDK runtime service data.
package com.wellato.adapter.service.runtime;

import com.wellato.adapter.service.constants.CollectionType;

/** A named input record. */
public class ServiceInputObject extends ServiceDataCollection implements ServiceInput {

    public ServiceInputObject() {
        this(null);
    }

    public ServiceInputObject(String name) {
        super(name);
    }

    @Override
    public CollectionType getType() {
        return CollectionType.RECORD;
    }
}
