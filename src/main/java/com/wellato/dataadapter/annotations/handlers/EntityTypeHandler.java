/*
 * Builds the metadata for an entity-type class and adds it to the shared store. handleAtClass
 * gathers three parts by reflecting on the class and its annotated methods: attribute-type
 * metadata, relationship-type metadata, and relationship-attribute metadata reached through the
 * relationship type. It combines these with the class's controller and binary-controller metadata
 * and with the param, record and dataset lookups in the store. Every part is read from the store,
 * so the result reflects only what other handlers stored before this class is handled.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.adapter.annotations.entity.EntityAttributeTypeList;
import com.wellato.adapter.annotations.entity.relation.RelationshipAttributeTypeList;
import com.wellato.adapter.annotations.entity.relation.RelationshipTypeList;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityAttributeTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityTypeControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.RelationshipAttributeTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.RelationshipTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.BinaryControllerMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.MethodUtil;

import java.lang.reflect.Method;

public class EntityTypeHandler extends AnnotationHandler {
    public EntityTypeHandler() {
        super(AdapterAnnotationType.ENTITY_TYPE.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        // Each of these three may be null when the class has no method with the matching list
        // annotation; the null is passed on as it is.
        EntityAttributeTypeMetadata entityAttributeTypeMetadata = getEntityAttributeTypeMetadata(clazz, annotationMetadataStore);
        RelationshipTypeMetadata relationshipTypeMetadata = getRelationshipTypeMetadata(clazz, annotationMetadataStore);
        RelationshipAttributeTypeMetadata relatedEntityAttributeTypesMetadata = getRelatedEntityAttributeTypesMetadata(clazz, annotationMetadataStore);

        EntityTypeControllerMetadata entityTypeControllerMetadata = annotationMetadataStore.getEntityTypeControllerMetadata(clazz);
        BinaryControllerMetadata binaryControllerMetadata = annotationMetadataStore.getBinaryControllerMetadata(clazz);
        // The constructor takes the attribute and controller metadata, while the
        // binary-controller, relationship and related-attribute metadata are set afterwards. All
        // three setters run before the object is added to the store.
        EntityTypeMetadata entityTypeMetadata = new EntityTypeMetadata(clazz, entityAttributeTypeMetadata, entityTypeControllerMetadata,
                annotationMetadataStore.getParamTypeMetadataLookUp(), annotationMetadataStore.getRecordTypeMetadataLookUp(),
                annotationMetadataStore.getDatasetTypeMetadataLookUp());
        entityTypeMetadata.setBinaryControllerMetadata(binaryControllerMetadata);
        entityTypeMetadata.setRelationshipTypeMetadata(relationshipTypeMetadata);
        entityTypeMetadata.setRelatedEntityAttributeTypesMetadata(relatedEntityAttributeTypesMetadata);
        annotationMetadataStore.addEntityTypeMetadata(entityTypeMetadata);
    }

    /**
     * Finds the method of clazz annotated with EntityAttributeTypeList and takes the class from
     * its generic return type. It returns the stored attribute-type metadata for that class, or
     * null when no such method is found.
     */
    private EntityAttributeTypeMetadata getEntityAttributeTypeMetadata(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        Method method = AnnotationUtil.getMethodAnnotatedWith(clazz, EntityAttributeTypeList.class);
        if (method == null) {
            return null;
        }
        Class<?> entityAttributeTypeClass = MethodUtil.getGenericReturnTypeClass(method);
        return annotationMetadataStore.getEntityAttributeTypeMetadata(entityAttributeTypeClass);
    }

    /**
     * Same steps as the attribute lookup, but driven by the RelationshipTypeList method and
     * resolved against the stored relationship-type metadata.
     */
    private RelationshipTypeMetadata getRelationshipTypeMetadata(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        Method method = AnnotationUtil.getMethodAnnotatedWith(clazz, RelationshipTypeList.class);
        if (method == null) {
            return null;
        }
        Class<?> relationshipTypeClass = MethodUtil.getGenericReturnTypeClass(method);
        return annotationMetadataStore.getRelationshipTypeMetadata(relationshipTypeClass);
    }

    /**
     * Follows two levels. It goes from the RelationshipTypeList method of clazz to the
     * relationship type class, then from that class's RelationshipAttributeTypeList method to the
     * attribute class, whose stored metadata it returns. It returns null early when clazz has no
     * RelationshipTypeList method.
     */
    private RelationshipAttributeTypeMetadata getRelatedEntityAttributeTypesMetadata(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        Method method = AnnotationUtil.getMethodAnnotatedWith(clazz, RelationshipTypeList.class);
        if (method == null) {
            return null;
        }

        // This resolves to the same class as getRelationshipTypeMetadata, since both read the
        // generic return type of the RelationshipTypeList method.
        Class<?> relationshipTypeClass = MethodUtil.getGenericReturnTypeClass(method);
        Method relMethod = AnnotationUtil.getMethodAnnotatedWith(relationshipTypeClass, RelationshipAttributeTypeList.class);
        Class<?> relatedEntityAttributeTypesClass = MethodUtil.getGenericReturnTypeClass(relMethod);
        return annotationMetadataStore.getRelationshipAttributeTypeMetadata(relatedEntityAttributeTypesClass);
    }
}
