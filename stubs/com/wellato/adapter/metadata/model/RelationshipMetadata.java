// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import java.util.List;

/** A relationship from one entity to another. */
public interface RelationshipMetadata {

    EntityMetadata getCurrentEntityMetaData();

    EntityMetadata getRelatedEntityMetaData();

    boolean isCascadeDelete();

    List<RelatedFieldMetadata> getRelatedFieldMetadata();

    Boolean isMandatory();

    RelationType getRelationType();
}
