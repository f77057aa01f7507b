/*
 * Records a method carrying the validate-connection annotation as MethodMetadata in the store,
 * with that annotation as its key.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;

import java.lang.reflect.Method;

public class ValidateConnectionHandler extends AnnotationHandler {
	public ValidateConnectionHandler() {
		super(AdapterAnnotationType.VALIDATE_CONNECTION.getAnnotationName());
	}

	@Override
	public void handleAtMethod(Method method, AnnotationMetadataStore annotationMetadataStore) {
		// Same steps as the initialize-connection handler; only the key differs, which keeps the
		// two methods apart in the store.
		MethodMetadata methodMetadata = new MethodMetadata(method);
		annotationMetadataStore.putMethodMetadata(AdapterAnnotationType.VALIDATE_CONNECTION.getAnnotation(),
				methodMetadata);
	}
}
