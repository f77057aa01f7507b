// Stand-in for the host's SDK generic map-backed entity.
package com.wellato.adapter.model;

import com.wellato.adapter.metadata.model.EntityMetadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataEntity implements Entity {

    private final EntityMetadata entityMetadata;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final Map<String, EntityList> relatedEntityMap = new LinkedHashMap<>();
    private final List<BinaryField> binaryEntities = new ArrayList<>();

    /** The metadata may be null. */
    public DataEntity(EntityMetadata entityMetadata) {
        this.entityMetadata = entityMetadata;
    }

    @Override
    public Object getFieldValue(String fieldName) {
        return fields.get(fieldName);
    }

    @Override
    public void setFieldValue(String fieldName, Object value) {
        fields.put(fieldName, value);
    }

    @Override
    public Set<String> getFieldNames() {
        return fields.keySet();
    }

    @Override
    public EntityList getRelatedEntities(String entityName) {
        return relatedEntityMap.get(entityName);
    }

    @Override
    public void setRelatedEntities(String entityName, EntityList relatedEntityList) {
        relatedEntityMap.put(entityName, relatedEntityList);
    }

    @Override
    public EntityMetadata getEntityMetaData() {
        return entityMetadata;
    }

    @Override
    public List<BinaryField> getBinaryEntities() {
        return binaryEntities;
    }

    @Override
    public Map<String, EntityList> getRelatedEntityMap() {
        return relatedEntityMap;
    }

    @Override
    public String getEntityName() {
        return entityMetadata != null ? entityMetadata.getName() : null;
    }
}
