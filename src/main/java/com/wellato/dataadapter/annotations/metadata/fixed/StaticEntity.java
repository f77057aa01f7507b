/*
 * Adapts a plain annotated object to the Entity interface, reading and writing its properties by
 * reflection through PropertyUtil. The constructor copies from StaticEntityMetadata a map from
 * exposed field names to the object's actual property names, and every field access translates
 * through it. Reflection failures are logged and rethrown unchecked. Related and binary entities
 * are not carried: their getters return null, the setter ignores its input, and the related-entity
 * map stays empty unless a caller fills it.
 */
package com.wellato.dataadapter.annotations.metadata.fixed;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.exception.DataAdapterRuntimeException;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.model.BinaryField;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;
import com.wellato.mobilefabric.temenos.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StaticEntity implements Entity {

    private static final Logger LOGGER = Logger.getLogger(StaticEntity.class);

    private final Object actualEntity;
    private final EntityMetadata entityMetadata;
    /**
     * Keys are the names callers use, values the property names on actualEntity; filled once at
     * construction and not changed afterwards.
     */
    private final Map<String, String> fieldNames = new HashMap<>();
    private final Map<String, EntityList> relatedEntityMap = new HashMap<>();

    private String opCode;

    public StaticEntity(final Object actualEntity, final EntityMetadata entityMetadata) {
        this.actualEntity = actualEntity;
        this.entityMetadata = entityMetadata;

        // Must follow the entityMetadata assignment, since it reads that field.
        populateFieldNames();
    }

    @Override
    public Object getFieldValue(final String fieldName) {
        try {
            // A name not in the map gives a null property name, which is passed to PropertyUtil as
            // is.
            final String actualField = fieldNames.get(fieldName);
            return PropertyUtil.getSimpleProperty(actualEntity, actualField);
        } catch (final DataAdapterException e) {
            LOGGER.E().errorLog(Logger.T, e.getMessage(), e);
            throw new DataAdapterRuntimeException(e.getMessage(), e);
        }

    }

    @Override
    public void setFieldValue(final String fieldName, final Object value) {
        try {
            final String actualField = fieldNames.get(fieldName);
            PropertyUtil.setSimpleProperty(actualEntity, actualField, value);
        } catch (final DataAdapterException e) {
            LOGGER.E().errorLog(Logger.T, e.getMessage(), e);
            throw new DataAdapterRuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public Set<String> getFieldNames() {
        // Returns the map's live key view, not a copy.
        return fieldNames.keySet();
    }

    @Override
    public EntityList getRelatedEntities(final String entityName) {
        return null;
    }

    @Override
    public void setRelatedEntities(final String entityName, final EntityList relatedEntityList) {

    }

    @Override
    public EntityMetadata getEntityMetaData() {
        return entityMetadata;
    }

    @Override
    public List<BinaryField> getBinaryEntities() {
        return null;
    }

    @Override
    public Map<String, EntityList> getRelatedEntityMap() {
        return relatedEntityMap;
    }

    @Override
    public String getEntityName() {
        return entityMetadata.getName();
    }

    public Object getActualEntity() {
        return this.actualEntity;
    }

    private void populateFieldNames() {
        fieldNames.putAll(StaticEntityMetadata.getFieldNames(entityMetadata));
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

}
