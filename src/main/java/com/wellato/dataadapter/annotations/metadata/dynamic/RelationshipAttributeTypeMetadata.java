/*
 * Wraps a class of related-entity attribute types, handing back the class kept by
 * AbstractTypeMetadata under its own getter.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

public class RelationshipAttributeTypeMetadata extends AbstractTypeMetadata {

    public RelationshipAttributeTypeMetadata(final Class<?> relatedEntityAttributeTypesClass) {
        super(relatedEntityAttributeTypesClass);
    }

    public Class<?> getRelatedEntityAttributeTypesClass(){
        return this.getTypeClass();
    }

    

}
