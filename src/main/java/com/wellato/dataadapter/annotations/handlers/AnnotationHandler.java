/*
 * Base for annotation handlers: each subclass passes its annotation name up and overrides only the
 * targets (class, method or field) its annotation may sit on, and calling any other target throws
 * UnsupportedOperationException.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 
 * Base handler that each custom annotation handler extends.
 * Targets that a handler does not override throw an {@link UnsupportedOperationException}.
 * 
 * 
 */
public abstract class AnnotationHandler {

    /**
     * Used only to name the annotation in the unsupported-target message.
     */
    private final String annotationName;

    protected AnnotationHandler(String annotationName) {
	this.annotationName = annotationName;
    }

    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
	throwUnsupported("Class");
    }

    public void handleAtMethod(Method method, AnnotationMetadataStore annotationMetadataStore) {
	throwUnsupported("Method");
    }

    public void handleAtField(Field field, AnnotationMetadataStore annotationMetadataStore) {
	throwUnsupported("Field");
    }

    /**
     * For annotation name X and target Method the message reads: Annotation 'X' is not supported
     * on target 'Method'.
     */
    private void throwUnsupported(String onTarget) {
	throw new UnsupportedOperationException(
		"Annotation '" + annotationName + "' is not supported on target '" + onTarget + "'.");
    }
}
