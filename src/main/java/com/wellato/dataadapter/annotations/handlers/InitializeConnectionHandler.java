/*
 * Records a method carrying the initialize-connection annotation by wrapping it in MethodMetadata
 * and storing it keyed by that annotation.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;

import java.lang.reflect.Method;

public class InitializeConnectionHandler extends AnnotationHandler {
	public InitializeConnectionHandler() {
		super(AdapterAnnotationType.INITIALIZE_CONNECTION.getAnnotationName());
	}

	@Override
	public void handleAtMethod(Method method, AnnotationMetadataStore annotationMetadataStore) {
		// The annotation itself is the key, which keeps this entry apart from the
		// validate-connection method.
		MethodMetadata methodMetadata = new MethodMetadata(method);
		annotationMetadataStore.putMethodMetadata(AdapterAnnotationType.INITIALIZE_CONNECTION.getAnnotation(),
				methodMetadata);
	}
}
