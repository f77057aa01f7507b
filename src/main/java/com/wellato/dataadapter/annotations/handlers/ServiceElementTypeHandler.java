/*
 * Registers a ServiceElementMetadata for each service-element class in the store, keyed by that
 * class itself.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.service.fixed.ServiceElementMetadata;

public class ServiceElementTypeHandler extends AnnotationHandler {
    public ServiceElementTypeHandler() {
        super(AdapterAnnotationType.SERVICE_ELEMENT_TYPE.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        annotationMetadataStore.addStaticServiceElementMetadata(clazz, new ServiceElementMetadata(clazz));
    }
}
