// Stand-in for the host's SDK entity interface.
package com.wellato.adapter.model;

import com.wellato.adapter.metadata.model.EntityMetadata;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Entity {

    Object getFieldValue(String fieldName);

    void setFieldValue(String fieldName, Object value);

    Set<String> getFieldNames();

    EntityList getRelatedEntities(String entityName);

    void setRelatedEntities(String entityName, EntityList relatedEntityList);

    EntityMetadata getEntityMetaData();

    List<BinaryField> getBinaryEntities();

    Map<String, EntityList> getRelatedEntityMap();

    String getEntityName();
}
