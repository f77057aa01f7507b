/*
 * Class-level handler that wraps each annotated class in EntityAttributeTypeMetadata and adds it
 * to the store.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityAttributeTypeMetadata;

/**
 * 
 * Class level handler for {@link EntityAttributeType}.
 * 
 * 
 */
public class EntityAttributeTypeHandler extends AnnotationHandler {

    public EntityAttributeTypeHandler() {
	super(AdapterAnnotationType.ENTITY_ATTRIBUTE_TYPE.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
	// Nothing is read from the annotation here; the metadata is built from the class alone.
	annotationMetadataStore.addEntityAttributeTypeMetadata(new EntityAttributeTypeMetadata(clazz));
    }

}
