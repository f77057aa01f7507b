/*
 * Wraps a relationship type class, returning the class kept by AbstractTypeMetadata through a
 * relationship-specific getter.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

public class RelationshipTypeMetadata extends AbstractTypeMetadata {

    public RelationshipTypeMetadata(final Class<?> relationshipTypeClass) {
        super(relationshipTypeClass);
    }

    public Class<?> getRelationshipTypeClass(){
        return this.getTypeClass();
    }

}
