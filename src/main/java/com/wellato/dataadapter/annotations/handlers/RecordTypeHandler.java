/*
 * Adds a RecordTypeMetadata for each record-type class to the store's lookup keyed by class,
 * creating that map on first use.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.RecordTypeMetadata;

import java.util.HashMap;
import java.util.Map;

public class RecordTypeHandler extends AnnotationHandler {
    public RecordTypeHandler() {
        super(AdapterAnnotationType.RECORD_TYPE.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        Map<Class<?>, RecordTypeMetadata> recordTypeMetadataMap = annotationMetadataStore.getRecordTypeMetadataLookUp();
        // A freshly created map is known to the store only once the setter below runs. The map is
        // written back on every call, and a repeated class overwrites its earlier entry.
        if (recordTypeMetadataMap == null) {
            recordTypeMetadataMap = new HashMap<Class<?>, RecordTypeMetadata>();
        }
        recordTypeMetadataMap.put(clazz, new RecordTypeMetadata(clazz));
        annotationMetadataStore.setRecordTypeMetadataLookUp(recordTypeMetadataMap);
    }
}
