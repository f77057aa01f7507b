// Stand-in for the host's SDK runtime service data.
package com.wellato.adapter.service.runtime;

import com.wellato.adapter.service.constants.CollectionType;

/** A named input dataset. */
public class ServiceInputList extends ServiceDataCollection implements ServiceInput {

    public ServiceInputList() {
        this(null);
    }

    public ServiceInputList(String name) {
        super(name);
    }

    @Override
    public CollectionType getType() {
        return CollectionType.DATASET;
    }
}
