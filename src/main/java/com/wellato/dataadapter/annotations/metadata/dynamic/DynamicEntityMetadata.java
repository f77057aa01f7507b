/*
 * Adapts an entity-type object to the EntityMetadata model by reading its annotated properties
 * through the inherited getPropertyValue helpers. A shared EntityTypeMetadata supplies the
 * attribute, relationship and controller descriptors for that reading. Field metadata is built
 * once, on first request, and cached. The primary-key, audit, timestamp and soft-delete lookups
 * all scan that cached list. Relationships are rebuilt on each call, and service metadata comes
 * from a helper builder that is given this entity and its controller descriptors.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

import com.wellato.adapter.annotations.entity.EntityAttributeTypeList;
import com.wellato.adapter.annotations.entity.operations.SupportedVerbs;
import com.wellato.adapter.annotations.entity.relation.RelationshipTypeList;
import com.wellato.adapter.annotations.meta.QualifiedName;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.EntityPermissions;
import com.wellato.adapter.metadata.model.FieldMetadata;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.metadata.model.LastModifiedTimestampFieldMetadata;
import com.wellato.adapter.metadata.model.RelationshipMetadata;
import com.wellato.adapter.metadata.model.SoftDeleteMetadata;
import com.wellato.adapter.metadata.model.UniqueKeyMetaData;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.BinaryControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.service.ServiceMetadataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class DynamicEntityMetadata extends AbstractDynamicMetadata implements EntityMetadata {

    private final EntityTypeMetadata entityTypeMetadata;
    /**
     * Cached field list, built on the first getFieldMetaData call and reused after that; every
     * field scan in this class goes through it.
     */
    private List<FieldMetadata> fieldMetaDataList;
    /**
     * Name-keyed view of the cached field list, built on first use by getFieldMetadataAsMap.
     */
    private Map<String, FieldMetadata> fieldMetaDataAsMap;

    /**
     * Fills the map from getFieldMetaData once and returns the same map on later calls. If two
     * fields share a name, the one later in the list replaces the earlier one, because HashMap put
     * overwrites.
     */
    public Map<String, FieldMetadata> getFieldMetadataAsMap() {
        if (fieldMetaDataAsMap == null) {
            fieldMetaDataAsMap = new HashMap<>();
            for (FieldMetadata fieldMetadata : getFieldMetaData()) {
                fieldMetaDataAsMap.put(fieldMetadata.getName(), fieldMetadata);
            }
        }
        return fieldMetaDataAsMap;
    }

    public DynamicEntityMetadata(Object entityTypeObject, EntityTypeMetadata entityTypeMetadata) {
        super(entityTypeObject, entityTypeMetadata);
        this.entityTypeMetadata = entityTypeMetadata;
    }

    public EntityPermissions getPermission() {
        return null;
    }

    public boolean isExplored() {
        return false;
    }

    @Override
    public List<FieldMetadata> getPrimaryKeyMetaData() {
        return filterPrimaryKeyMetadata(getFieldMetaData());
    }

    public List<UniqueKeyMetaData> getUniqueKeyMetaData() {
        return null;
    }

    @Override
    public List<FieldMetadata> getFieldMetaData() {
        // Built only once: if the attribute-list property is null or not Iterable, the empty list
        // is cached and the property is not read again.
        if (fieldMetaDataList == null) {
            fieldMetaDataList = new ArrayList<FieldMetadata>();
            Object result = getPropertyValue(EntityAttributeTypeList.class);
            if (result != null && result instanceof Iterable) {
                @SuppressWarnings("unchecked") Iterable<Object> entityAttributeTypeList = (Iterable<Object>) result;
                for (Object entityAttributeTypeObject : entityAttributeTypeList) {
                    // Every attribute object is wrapped with the same attribute-type descriptor,
                    // taken from the shared EntityTypeMetadata.
                    EntityAttributeTypeMetadata entityAttributeTypeMetadata = entityTypeMetadata
                        .getEntityAttributeTypeMetadata();
                    DynamicEntityAttributeMetadata dynamicEntityAttributeMetadata = new DynamicEntityAttributeMetadata(
                            entityAttributeTypeObject, entityAttributeTypeMetadata);
                    // The first wrapper is used to read the field type. For BINARY fields a binary
                    // wrapper is built over the same object and added instead, so the list holds
                    // either kind in source order.
                    if (dynamicEntityAttributeMetadata.getType().equals(FieldType.BINARY)) {
                        fieldMetaDataList.add(new DynamicEntityBinaryAttributeMetadata(entityAttributeTypeObject,
                                entityAttributeTypeMetadata));
                    } else {
                        fieldMetaDataList.add(dynamicEntityAttributeMetadata);
                    }
                }
            }
        }
        return fieldMetaDataList;
    }

    /**
     * Relationships are not cached. Each call reads the property again and builds new wrappers
     * that point back to this entity; an absent or non-Iterable property gives an empty list.
     */
    public List<RelationshipMetadata> getRelationships() {
        List<RelationshipMetadata> relationshipMetadataList = new ArrayList<RelationshipMetadata>();
        Object result = getPropertyValue(RelationshipTypeList.class);
        if (result != null && result instanceof Iterable) {
            @SuppressWarnings("unchecked") Iterable<Object> relationshipTypeList = (Iterable<Object>) result;
            for (Object relationshipTypeObject : relationshipTypeList) {
                relationshipMetadataList.add(new DynamicRelationshipMetadata(relationshipTypeObject, this));
            }
        }
        return relationshipMetadataList;
    }

    /**
     * Each field is cast to DynamicEntityAttributeMetadata to read its flag. The first field
     * flagged as last-updated time is returned, cast to LastModifiedTimestampFieldMetadata, or
     * null when no field is flagged.
     */
    public LastModifiedTimestampFieldMetadata getLastModifiedTimestampFieldMetadata() {
        for (FieldMetadata fieldMetadata : getFieldMetaData()) {
            DynamicEntityAttributeMetadata dynamicEntityAttributeMetadata = (DynamicEntityAttributeMetadata) fieldMetadata;
            if (dynamicEntityAttributeMetadata.isLastUpdatedTimeColumn()) {
                return (LastModifiedTimestampFieldMetadata) fieldMetadata;
            }
        }
        return null;
    }

    /**
     * Same scan as above, for the soft-delete flag; the first match is cast to SoftDeleteMetadata,
     * otherwise null is returned.
     */
    public SoftDeleteMetadata getSoftDeleteFieldMetadata() {
        for (FieldMetadata fieldMetadata : getFieldMetaData()) {
            DynamicEntityAttributeMetadata dynamicEntityAttributeMetadata = (DynamicEntityAttributeMetadata) fieldMetadata;
            if (dynamicEntityAttributeMetadata.isSoftDeleteColumn()) {
                return (SoftDeleteMetadata) fieldMetadata;
            }
        }
        return null;
    }

    /**
     * Returns the first field flagged as created-by, or null. The last-modified-user and
     * created-time lookups below follow the same first-match pattern.
     */
    public FieldMetadata getCreatedUserField() {
        for (FieldMetadata fieldMetadata : getFieldMetaData()) {
            DynamicEntityAttributeMetadata dynamicEntityAttributeMetadata = (DynamicEntityAttributeMetadata) fieldMetadata;
            if (dynamicEntityAttributeMetadata.isCreatedByColumn()) {
                return fieldMetadata;
            }
        }
        return null;
    }

    public FieldMetadata getLastModifiedUserField() {
        for (FieldMetadata fieldMetadata : getFieldMetaData()) {
            DynamicEntityAttributeMetadata dynamicEntityAttributeMetadata = (DynamicEntityAttributeMetadata) fieldMetadata;
            if (dynamicEntityAttributeMetadata.isUpdatedByColumn()) {
                return fieldMetadata;
            }
        }
        return null;
    }


    public FieldMetadata getCreatedTimeStampField() {
        for (FieldMetadata fieldMetadata : getFieldMetaData()) {
            DynamicEntityAttributeMetadata dynamicEntityAttributeMetadata = (DynamicEntityAttributeMetadata) fieldMetadata;
            if (dynamicEntityAttributeMetadata.isCreatedTimeColumn()) {
                return fieldMetadata;
            }
        }
        return null;
    }


    @Override
    public String getQualifiedName() {
        // defaultIfEmpty falls back to getName() when the QualifiedName property string is null or
        // empty, so an empty string yields the plain name.
        return StringUtils.defaultIfEmpty(getPropertyValueAsString(QualifiedName.class), getName());
    }

    /**
     * A new helper is built on each call from this entity and its controller and binary controller
     * descriptors, so the service list is regenerated every time.
     */
    public List<ServiceMetadata> getServiceMetadataList() {
        ServiceMetadataHelper serviceMetadataHelper = ServiceMetadataHelper.builder()
                .forEntityMetadata(this)
                .withEntityTypeControllerMetadata(getEntityTypeControllerMetadata())
                .withBinaryControllerMetadata(getBinaryControllerMetadata())
                .build();
        return serviceMetadataHelper.generate();
    }

    /**
     * Keeps list order and adds every primary-key field, so a composite key yields several
     * entries; if no field is a key, the list is empty.
     */
    private List<FieldMetadata> filterPrimaryKeyMetadata(List<FieldMetadata> fieldMetaData) {
        List<FieldMetadata> primaryKeyMetadata = new ArrayList<FieldMetadata>();
        for (FieldMetadata fieldMetadata : fieldMetaData) {
            DynamicEntityAttributeMetadata dynamicEntityAttributeMetadata = (DynamicEntityAttributeMetadata) fieldMetadata;
            if (dynamicEntityAttributeMetadata.isPrimaryKey()) {
                primaryKeyMetadata.add(fieldMetadata);
            }
        }
        return primaryKeyMetadata;
    }

    public EntityTypeMetadata getEntityTypeMetadata() {
        return entityTypeMetadata;
    }

    /**
     * This and the following getters forward to the shared EntityTypeMetadata, so all entities
     * built on it see the same descriptors.
     */
    public EntityAttributeTypeMetadata getEntityAttributeTypeMetadata() {
        return entityTypeMetadata.getEntityAttributeTypeMetadata();
    }

    public EntityTypeControllerMetadata getEntityTypeControllerMetadata() {
        return entityTypeMetadata.getEntityTypeControllerMetadata();
    }

    public BinaryControllerMetadata getBinaryControllerMetadata() {
        return entityTypeMetadata.getBinaryControllerMetadata();
    }

    public RelationshipTypeMetadata getRelationshipTypeMetadata() {
        return entityTypeMetadata.getRelationshipTypeMetadata();
    }

    public RelationshipAttributeTypeMetadata getRelatedEntityAttributeTypesMetadata() {
        return entityTypeMetadata.getRelatedEntityAttributeTypesMetadata();
    }

    /**
     * Returns null, not an empty set, when the property is absent or not Iterable. Each element is
     * cast to String, and the LinkedHashSet keeps first-seen order while dropping repeats, so GET,
     * POST, GET becomes GET, POST.
     */
    public Set<String> getSupportedVerbs() {
        Set<String> supportedVerbs = null;
        Object result = getPropertyValue(SupportedVerbs.class);
        if (result != null && result instanceof Iterable) {
            supportedVerbs = new LinkedHashSet<String>();
            Iterable<Object> verbs = (Iterable<Object>) result;
            for (Object verb : verbs) {
                supportedVerbs.add((String) verb);
            }
        }
        return supportedVerbs;
    }

}
