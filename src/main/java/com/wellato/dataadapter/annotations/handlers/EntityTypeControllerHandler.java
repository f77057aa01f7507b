/*
 * Class-level handler that wraps each annotated class in EntityTypeControllerMetadata and adds it
 * to the store.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityTypeControllerMetadata;

/**
 * 
 * Class level handler for {@link EntityTypeController}.
 * 
 * 
 */
public class EntityTypeControllerHandler extends AnnotationHandler {

    public EntityTypeControllerHandler() {
	super(AdapterAnnotationType.ENTITY_TYPE_CONTROLLER.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
	// Only the class is used; no annotation values are read at this point.
	annotationMetadataStore.addEntityTypeControllerMetadata(new EntityTypeControllerMetadata(clazz));
    }

}
