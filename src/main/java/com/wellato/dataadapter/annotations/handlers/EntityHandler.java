/*
 * Class-level handler that builds the static metadata of an entity class, linking it with the
 * entity controller found by entity name and the binary controller found by class, then adds it to
 * the store.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.adapter.annotations.entity.Entity;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.fixed.BinaryControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.EntityControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntityMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * Class level handler for {@link Entity}.
 * 
 * 
 */
public class EntityHandler extends AnnotationHandler {

    public EntityHandler() {
	super(AdapterAnnotationType.ENTITY.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
	Entity entityInfo = AnnotationUtil.getAnnotation(clazz, Entity.class);
	// An empty name falls back to the simple class name, so a class Order annotated with name ""
	// is known as Order.
	String entityName = StringUtils.defaultIfEmpty(entityInfo.name(), clazz.getSimpleName());

	// Both lookups see only controllers already added to the store, so controllers handled after
	// this entity are not linked here.
	EntityControllerMetadata entityControllerMetadata = annotationMetadataStore.getEntityController(entityName);
	BinaryControllerMetadata binaryControllerMetadata = annotationMetadataStore.getBinaryControllerMetadata(clazz);

	annotationMetadataStore.addStaticEntityMetadata(
		StaticEntityMetadata.createEntityMetadata(clazz, entityControllerMetadata, binaryControllerMetadata));
    }
}
