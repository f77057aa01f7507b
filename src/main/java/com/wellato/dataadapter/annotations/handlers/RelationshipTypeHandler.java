/*
 * Stores a RelationshipTypeMetadata built from each relationship-type class. EntityTypeHandler
 * fetches these by the class named in an entity's RelationshipTypeList method.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.RelationshipTypeMetadata;

public class RelationshipTypeHandler extends AnnotationHandler {
    public RelationshipTypeHandler() {
        super(AdapterAnnotationType.RELATIONSHIP_TYPE.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        annotationMetadataStore.addRelationshipTypeMetadata(new RelationshipTypeMetadata(clazz));
    }
}
