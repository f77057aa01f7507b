// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import com.wellato.adapter.service.meta.ServiceMetadata;

import java.util.List;

/** Describes one entity: its fields, keys, relationships and the services it offers. */
public interface EntityMetadata extends Metadata {

    EntityPermissions getPermission();

    boolean isExplored();

    List<FieldMetadata> getPrimaryKeyMetaData();

    List<UniqueKeyMetaData> getUniqueKeyMetaData();

    List<FieldMetadata> getFieldMetaData();

    List<RelationshipMetadata> getRelationships();

    LastModifiedTimestampFieldMetadata getLastModifiedTimestampFieldMetadata();

    SoftDeleteMetadata getSoftDeleteFieldMetadata();

    FieldMetadata getCreatedUserField();

    FieldMetadata getLastModifiedUserField();

    FieldMetadata getCreatedTimeStampField();

    String getQualifiedName();

    List<ServiceMetadata> getServiceMetadataList();
}
