package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.GroupTypeMetadata;

/**
 * Stores group type metadata for each class it handles.
 */

public class GroupTypeHandler extends AnnotationHandler {

    /**
     * Named after the GROUP_TYPE annotation, whose classes it is handed.
     */
    public GroupTypeHandler() {
        super(AdapterAnnotationType.GROUP_TYPE.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        // Adds a new entry per class; nothing is merged.
        annotationMetadataStore.addGroupTypeMetadata(new GroupTypeMetadata(clazz));
    }
}
