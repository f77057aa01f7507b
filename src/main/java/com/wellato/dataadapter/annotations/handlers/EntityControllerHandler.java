/*
 * Class-level handler that wraps each annotated class in EntityControllerMetadata and adds it to
 * the store, where EntityHandler fetches it by entity name.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.fixed.EntityControllerMetadata;

/**
 * 
 * Class level handler for {@link EntityController}.
 * 
 * 
 */
public class EntityControllerHandler extends AnnotationHandler {

    public EntityControllerHandler() {
	super(AdapterAnnotationType.ENTITY_CONTROLLER.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
	// Built from the class alone; no annotation values are read here.
	annotationMetadataStore.addEntityController(new EntityControllerMetadata(clazz));
    }
}
