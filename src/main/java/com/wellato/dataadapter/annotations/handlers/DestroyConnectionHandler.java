/*
 * Method-level handler that records the annotated method as MethodMetadata in the store under the
 * destroy-connection annotation key.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;

import java.lang.reflect.Method;

/**
 * 
 * Method level handler for {@link DestroyConnection}.
 * 
 * 
 */
public class DestroyConnectionHandler extends AnnotationHandler {

    public DestroyConnectionHandler() {
	super(AdapterAnnotationType.DESTROY_CONNECTION.getAnnotationName());
    }

    @Override
    public void handleAtMethod(Method method, AnnotationMetadataStore annotationMetadataStore) {
	MethodMetadata methodMetadata = new MethodMetadata(method);
	// The key is the annotation taken from AdapterAnnotationType, not the method, so the store
	// files this method by its role.
	annotationMetadataStore.putMethodMetadata(AdapterAnnotationType.DESTROY_CONNECTION.getAnnotation(), methodMetadata);
    }

}
