/*
 * Holds, for one entity type class, the descriptors that the dynamic metadata classes read through
 * one shared instance: attribute type, controller, binary controller, relationship and
 * related-attribute descriptors. It also holds the param, record and dataset maps kept by the
 * superclass. The attribute and controller descriptors and the EntityType annotation are fixed at
 * construction. The binary controller, relationship and related-attribute descriptors are filled
 * later through setters and read null until then.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.dataadapter.annotations.metadata.fixed.BinaryControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DatasetTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.ParamTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.RecordTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.ServiceEntityTypeMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import java.util.Map;

public class EntityTypeMetadata extends ServiceEntityTypeMetadata {

    public EntityTypeMetadata(Class<?> entityTypeClass, EntityAttributeTypeMetadata entityAttributeTypeMetadata,
            EntityTypeControllerMetadata entityTypeControllerMetadata, Map<Class<?>, ParamTypeMetadata> paramTypeMetadataMap,
            Map<Class<?>, RecordTypeMetadata> recordTypeMetadataMap, Map<Class<?>, DatasetTypeMetadata> datasetTypeMetadataMap) {
        super(entityTypeClass, paramTypeMetadataMap, recordTypeMetadataMap, datasetTypeMetadataMap);
        // Read once and kept; getGroup reads its plural name from this annotation.
        this.entityTypeAnnotation = AnnotationUtil.getAnnotation(entityTypeClass, EntityType.class);
        this.entityAttributeTypeMetadata = entityAttributeTypeMetadata;
        this.entityTypeControllerMetadata = entityTypeControllerMetadata;
        this.binaryControllerMetadata = getBinaryControllerMetadata();
    }

    private final EntityAttributeTypeMetadata entityAttributeTypeMetadata;
    private final EntityType entityTypeAnnotation;
    private final EntityTypeControllerMetadata entityTypeControllerMetadata;
    /**
     * Not final: filled through setBinaryControllerMetadata. The constructor's assignment copies
     * the value this getter returns at that moment.
     */
    private BinaryControllerMetadata binaryControllerMetadata;
    /**
     * Filled through its setter; DynamicRelationshipMetadata's constructor reads it from here
     * through the owning entity.
     */
    private RelationshipTypeMetadata relationshipTypeMetadata;
    /**
     * Filled through its setter; relationships use it to find the source and target property names
     * of each attribute pair.
     */
    private RelationshipAttributeTypeMetadata relatedEntityAttributeTypesMetadata;

    public EntityAttributeTypeMetadata getEntityAttributeTypeMetadata() {
        return entityAttributeTypeMetadata;
    }

    public EntityType getEntityTypeAnnotation() {
        return entityTypeAnnotation;
    }

    /**
     * Answer the plural group name given to the entity.
     *
     * @return the plural group name.
     */
    public String getGroup() {
        return entityTypeAnnotation.pluralName();
    }

    public Class<?> getEntityTypeClass() {
        return getTypeClass();
    }

    public EntityTypeControllerMetadata getEntityTypeControllerMetadata() {
        return entityTypeControllerMetadata;
    }

    public BinaryControllerMetadata getBinaryControllerMetadata() {
        return binaryControllerMetadata;
    }

    public void setBinaryControllerMetadata(BinaryControllerMetadata binaryControllerMetadata) {
        this.binaryControllerMetadata = binaryControllerMetadata;
    }

    public RelationshipTypeMetadata getRelationshipTypeMetadata() {
        return relationshipTypeMetadata;
    }

    public void setRelationshipTypeMetadata(RelationshipTypeMetadata relationshipTypeMetadata) {
        this.relationshipTypeMetadata = relationshipTypeMetadata;
    }

    public RelationshipAttributeTypeMetadata getRelatedEntityAttributeTypesMetadata() {
        return relatedEntityAttributeTypesMetadata;
    }

    public void setRelatedEntityAttributeTypesMetadata(RelationshipAttributeTypeMetadata relatedEntityAttributeTypesMetadata) {
        this.relatedEntityAttributeTypesMetadata = relatedEntityAttributeTypesMetadata;
    }

    /**
     * This and the two overrides below look the class up in the superclass maps and return null
     * when the class is not a key.
     */
    @Override
    public DatasetTypeMetadata getDatasetTypeMetadata(Class<?> datasetTypeClass) {
        return getDatasetTypeMetadataMap().get(datasetTypeClass);
    }

    @Override
    public RecordTypeMetadata getRecordTypeMetadata(Class<?> recordTypeClass) {
        return getRecordTypeMetadataMap().get(recordTypeClass);
    }

    @Override
    public ParamTypeMetadata getParamTypeMetadata(Class<?> paramTypeClass) {
        return getParamTypeMetadataMap().get(paramTypeClass);
    }

}
