/*
 * Pairs a service class with three lookup maps keyed by class, holding parameter, record and
 * dataset type metadata, so callers can resolve a nested type's metadata from its class. The maps
 * are stored by reference as passed in. Each single-type getter is a plain map lookup, which gives
 * null for an unknown class in the standard map types.
 */
package com.wellato.dataadapter.annotations.metadata.service.dynamic;

import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractTypeMetadata;

import java.util.Map;

public class ServiceEntityTypeMetadata extends AbstractTypeMetadata {

    private final Map<Class<?>, ParamTypeMetadata>         paramTypeMetadataMap;
    private final Map<Class<?>, DatasetTypeMetadata>       datasetTypeMetadataMap;
    private final Map<Class<?>, RecordTypeMetadata>        recordTypeMetadataMap;

    /**
     * Parameters come in the order param, record, dataset, which differs from the field order. The
     * assignments match by name, so callers must pass the maps in this parameter order.
     */
    public ServiceEntityTypeMetadata(Class<?> serviceTypeClass, Map<Class<?>, ParamTypeMetadata> paramTypeMetadata,
            Map<Class<?>, RecordTypeMetadata> recordTypeMetadata,
            Map<Class<?>, DatasetTypeMetadata> datasetTypeMetadata) {
        super(serviceTypeClass);
        paramTypeMetadataMap = paramTypeMetadata;
        datasetTypeMetadataMap = datasetTypeMetadata;
        recordTypeMetadataMap = recordTypeMetadata;
    }

    public Map<Class<?>, ParamTypeMetadata> getParamTypeMetadataMap() {
        return paramTypeMetadataMap;
    }

    public Map<Class<?>, DatasetTypeMetadata> getDatasetTypeMetadataMap() {
        return datasetTypeMetadataMap;
    }

    public Map<Class<?>, RecordTypeMetadata> getRecordTypeMetadataMap() {
        return recordTypeMetadataMap;
    }

    public DatasetTypeMetadata getDatasetTypeMetadata(Class<?> datasetTypeClass) {
        return datasetTypeMetadataMap.get(datasetTypeClass);
    }

    public RecordTypeMetadata getRecordTypeMetadata(Class<?> recordTypeClass) {
        return recordTypeMetadataMap.get(recordTypeClass);
    }

    public ParamTypeMetadata getParamTypeMetadata(Class<?> paramTypeClass) {
        return paramTypeMetadataMap.get(paramTypeClass);
    }

}
