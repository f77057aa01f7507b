/*
 * Names a dataset and holds the record metadata it contains, and reports itself as a DATASET
 * collection. Parameter and generic metadata are not kept: both add methods ignore their argument
 * and both list getters return null. Records can be reached only through getDefaultRecordMetadata.
 */
package com.wellato.dataadapter.annotations.metadata.service.fixed;

import com.wellato.adapter.service.constants.CollectionType;
import com.wellato.adapter.service.meta.GenericMetadata;
import com.wellato.adapter.service.meta.ServiceParamMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultMetadata;

import java.util.List;

public class StaticServiceDataSetMetadata extends DefaultMetadata implements GenericMetadata {

    /**
     * Null until setDefaultRecordMetadata runs; the setter stores the given list itself, not a
     * copy.
     */
    private List<StaticServiceRecordMetadata> defaultRecordMetadata;

    public StaticServiceDataSetMetadata(String name) {
        super(name);
    }

    public List<StaticServiceRecordMetadata> getDefaultRecordMetadata() {
        return defaultRecordMetadata;
    }

    public void setDefaultRecordMetadata(List<StaticServiceRecordMetadata> defaultRecordMetadata) {
        this.defaultRecordMetadata = defaultRecordMetadata;
    }

    public void addParamMetadata(ServiceParamMetadata paramMeta) {

    }

    public void addGenericMetadata(GenericMetadata genericMetadata) {

    }

    @Override
    public List<ServiceParamMetadata> getParamMetadataList() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public List<GenericMetadata> getGenericMetadata() {
        return null;
    }

    public CollectionType getType() {
        return CollectionType.DATASET;
    }
}
