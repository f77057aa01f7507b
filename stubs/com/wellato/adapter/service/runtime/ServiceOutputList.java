// Stand-in for the host's SDK runtime service data.
package com.wellato.adapter.service.runtime;

import com.wellato.adapter.service.constants.CollectionType;

/** A named output dataset. */
public class ServiceOutputList extends ServiceDataCollection implements ServiceOutput {

    public ServiceOutputList() {
        this(null);
    }

    public ServiceOutputList(String name) {
        super(name);
    }

    @Override
    public CollectionType getType() {
        return CollectionType.DATASET;
    }
}
