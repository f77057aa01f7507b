/*
 * Matches a field or method when the annotation given at construction is present on it, so one
 * filter serves both kinds of member.
 */
package com.wellato.dataadapter.annotations.utilities.filters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Selects the fields and methods that carry the given annotation.
 */
public final class AnnotationFilter implements FieldFilter, MethodFilter {

    private final Class<? extends Annotation> annotation;

    public AnnotationFilter(Class<? extends Annotation> annotation) {
        this.annotation = annotation;
    }

    @Override
    public boolean matches(Field field) {
        // Only annotations kept at runtime are visible here, so others never match.
        return field.isAnnotationPresent(annotation);
    }

    @Override
    public boolean matches(Method method) {
        return method.isAnnotationPresent(annotation);
    }
}
