/*
 * Stores a RelationshipAttributeTypeMetadata built from each related-entity-attributes class.
 * EntityTypeHandler fetches these by class when it follows an entity's relationship type to its
 * attribute list.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.RelationshipAttributeTypeMetadata;

public class RelatedEntityAttributesTypeHandler extends AnnotationHandler {
    public RelatedEntityAttributesTypeHandler() {
        super(AdapterAnnotationType.RELATED_ENTITY_ATTRIBUTES_TYPE.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        annotationMetadataStore.addRelationshipAttributeTypeMetadata(new RelationshipAttributeTypeMetadata(clazz));
    }
}
