/*
 * Class-level handler that wraps each annotated class in a BinaryControllerMetadata and adds it to
 * the store, where EntityHandler looks it up by class.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.fixed.BinaryControllerMetadata;

/**
 * 
 * Class level handler for {@link BinaryController}.
 * 
 * 
 */
public class BinaryControllerHandler extends AnnotationHandler {

    public BinaryControllerHandler() {
	super(AdapterAnnotationType.BINARY_CONTROLLER.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
	// A new metadata object is built from the class on each call.
	annotationMetadataStore.addBinaryControllerMetadata(new BinaryControllerMetadata(clazz));
    }

}
