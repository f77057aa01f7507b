/*
 * Wraps a record type class, reading its RecordType annotation once at construction and exposing
 * the class through the base type metadata.
 */
package com.wellato.dataadapter.annotations.metadata.service.dynamic;

import com.wellato.adapter.annotations.service.RecordType;
import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractTypeMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

public class RecordTypeMetadata extends AbstractTypeMetadata {

    private final RecordType recordTypeAnnotation;

    public RecordTypeMetadata(Class<?> recordTypeClass) {
        super(recordTypeClass);
        // Cached in a final field; each getter call returns this one lookup result.
        recordTypeAnnotation = AnnotationUtil.getAnnotation(recordTypeClass, RecordType.class);
    }

    public RecordType getRecordTypeAnnotation() {
        return this.recordTypeAnnotation;
    }

    public Class<?> getRecordTypeClass() {
        return getTypeClass();
    }
}
