/*
 * Wraps a parameter type class, reading its ParamType annotation once at construction and exposing
 * the class through the base type metadata.
 */
package com.wellato.dataadapter.annotations.metadata.service.dynamic;

import com.wellato.adapter.annotations.service.ParamType;
import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractTypeMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

public class ParamTypeMetadata extends AbstractTypeMetadata {

    private final ParamType paramTypeAnnotation;

    public ParamTypeMetadata(Class<?> paramTypeClass) {
        super(paramTypeClass);
        // Read once and cached in a final field, so later calls never re-read the class.
        paramTypeAnnotation = AnnotationUtil.getAnnotation(paramTypeClass, ParamType.class);
    }

    public ParamType getParamTypeAnnotation() {
        return this.paramTypeAnnotation;
    }

    public Class<?> getParamTypeClass() {
        return getTypeClass();
    }
}
