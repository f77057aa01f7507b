// Stand-in for the host's SDK runtime service data.
package com.wellato.adapter.service.runtime;

import com.wellato.adapter.service.constants.CollectionType;

/** A named output record. */
public class ServiceOutputObject extends ServiceDataCollection implements ServiceOutput {

    public ServiceOutputObject() {
        this(null);
    }

    public ServiceOutputObject(String name) {
        super(name);
    }

    @Override
    public CollectionType getType() {
        return CollectionType.RECORD;
    }
}
