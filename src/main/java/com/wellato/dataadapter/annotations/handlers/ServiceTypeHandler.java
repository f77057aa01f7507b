/*
 * Adds a ServiceTypeMetadata for each service-type class, built with the param, record and dataset
 * lookups the store holds when the class is handled.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.ServiceTypeMetadata;

public class ServiceTypeHandler extends AnnotationHandler {
    public ServiceTypeHandler() {
        super(AdapterAnnotationType.SERVICE_TYPE.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        // A lookup is null if nothing has filled it yet; ParamTypeHandler and RecordTypeHandler
        // create their maps only when they first run.
        annotationMetadataStore.addServiceTypeMetadata(new ServiceTypeMetadata(clazz,
                annotationMetadataStore.getParamTypeMetadataLookUp(), annotationMetadataStore.getRecordTypeMetadataLookUp(),
                annotationMetadataStore.getDatasetTypeMetadataLookUp()));
    }
}
