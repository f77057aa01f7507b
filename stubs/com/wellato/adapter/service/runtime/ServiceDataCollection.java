// Stand-in for the host's SDK runtime service data.
package com.wellato.adapter.service.runtime;

import java.util.ArrayList;
import java.util.List;

/** A named record or dataset: its params, records and datasets in the order they were added. */
abstract class ServiceDataCollection implements ServiceData {

    private String name;
    private final List<ServiceData> paramRecordDataset = new ArrayList<>();

    ServiceDataCollection(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addParamRecordDataset(ServiceData data) {
        paramRecordDataset.add(data);
    }

    /** Live list, in the order entries were added. */
    public List<ServiceData> getParamRecordDataset() {
        return paramRecordDataset;
    }
}
