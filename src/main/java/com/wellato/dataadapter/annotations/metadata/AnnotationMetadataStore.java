/*
 * Acts as the registry of annotation-derived metadata for an adapter scanned from a list of base
 * packages with a given class loader. Outside code fills it through the add, put and set methods
 * and reads it back through the getters. The constructor only stores the package list and the
 * loader, so every lookup starts empty or null. Static entities and entity controllers are keyed
 * by entity name, most type metadata by the class the metadata itself reports, and method metadata
 * by annotation class. A static entity with a group name is filed under a group tree in the group
 * lookup; then only the group's root, not the entity, enters the top-level static metadata set.
 */
package com.wellato.dataadapter.annotations.metadata;

import com.wellato.adapter.annotations.entity.Entity;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.adapter.AdapterInvocationProperties;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityAttributeTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityTypeControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.GroupTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.PluralGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.RelationshipAttributeTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.RelationshipTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.BinaryControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.EntityControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DatasetTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.ParamTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.RecordTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.ServiceTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.service.fixed.ServiceElementMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.connection.ConnectionInfoCacheFactory;
import com.wellato.dataadapter.connection.ConnectionManagerCache;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class AnnotationMetadataStore {
    private final List<String> basePackageList;
    private final ClassLoader classloader;
    private AdapterMetadata adapterMetadata;
    /**
     * Top-level static metadata: addStaticEntityMetadata puts ungrouped entities here directly and
     * grouped ones only through their root group.
     */
    private final Set<Metadata> staticMetadata = new HashSet<>();
    /**
     * Keyed by group name; addStaticEntityMetadata reads it both by an entity's full group name
     * and by that name's root.
     */
    private final Map<String, StaticGroupMetadata> staticGroupMetadataLookUp = new HashMap<>();
    private final Map<String, StaticEntityMetadata> staticEntityMetadataLookUp = new HashMap<>();
    /**
     * Keyed by the name addEntityController resolves, not by the controller class.
     */
    private final Map<String, EntityControllerMetadata> entityControllerMetadataLookUp = new HashMap<>();
    /**
     * Holds one method per annotation class; a second put for the same annotation replaces the
     * first.
     */
    private final Map<Class<? extends Annotation>, MethodMetadata> methodMetadataLookUp = new HashMap<>();
    private final Map<Class<?>, EntityTypeMetadata> entityTypeMetadataLookUp = new HashMap<>();
    private final Map<Class<?>, ServiceTypeMetadata> serviceTypeMetadataLookUp = new HashMap<>();
    private final Map<Class<?>, GroupTypeMetadata> groupTypeMetadataLookUp = new HashMap<>();
    private final Map<Class<?>, ServiceElementMetadata> serviceElementMetadataLookup = new HashMap<>();
    private final Map<Class<?>, EntityAttributeTypeMetadata> entityAttributeTypeMetadataLookUp = new HashMap<>();
    private final Map<Class<?>, RelationshipTypeMetadata> relationshipTypeMetadataLookUp = new HashMap<>();
    private final Map<Class<?>, RelationshipAttributeTypeMetadata> relationshipAttrTypeMetadataLookUp = new HashMap<>();
    private final Map<Class<?>, EntityTypeControllerMetadata> entityTypeControllerMetadataLookUp = new HashMap<>();
    private final Map<Class<?>, BinaryControllerMetadata> binaryControllerMetadataLookUp = new HashMap<>();
    /**
     * The manager metadata fields below are set from outside and are null until their setters are
     * called.
     */
    private ConnectionManagerMetadata connectionInfoMetadata;
    private LoginManagerMetadata loginManagerMetadata;
    private RuntimeReconfigurationManagerMetadata runtimeReconfigManagerMetadata;
    private MetadataExplorerMetadata metadataExplorerMetadata;
    /**
     * Unlike the final maps above, these three lookups have no initial map and stay null until
     * their setters are called.
     */
    private Map<Class<?>, DatasetTypeMetadata> datasetTypeMetadataLookUp;
    private Map<Class<?>, RecordTypeMetadata> recordTypeMetadataLookUp;
    private Map<Class<?>, ParamTypeMetadata> paramTypeMetadataLookUp;
    /**
     * Null until setAdapterInvocationProperties is called.
     */
    private AdapterInvocationProperties adapterInvocationProperties;

    public AdapterInvocationProperties getAdapterInvocationProperties() {
        return adapterInvocationProperties;
    }

    public Map<Class<?>, DatasetTypeMetadata> getDatasetTypeMetadataLookUp() {
        return datasetTypeMetadataLookUp;
    }

    public void setDatasetTypeMetadataLookUp(Map<Class<?>, DatasetTypeMetadata> datasetTypeMetadataLookUp) {
        this.datasetTypeMetadataLookUp = datasetTypeMetadataLookUp;
    }

    public Map<Class<?>, RecordTypeMetadata> getRecordTypeMetadataLookUp() {
        return recordTypeMetadataLookUp;
    }

    public void setRecordTypeMetadataLookUp(Map<Class<?>, RecordTypeMetadata> recordTypeMetadataLookUp) {
        this.recordTypeMetadataLookUp = recordTypeMetadataLookUp;
    }

    public Map<Class<?>, ParamTypeMetadata> getParamTypeMetadataLookUp() {
        return paramTypeMetadataLookUp;
    }

    public void setParamTypeMetadataLookUp(Map<Class<?>, ParamTypeMetadata> paramTypeMetadataLookUp) {
        this.paramTypeMetadataLookUp = paramTypeMetadataLookUp;
    }

    public Map<String, StaticGroupMetadata> getStaticGroupMetadataLookUp() {
        return this.staticGroupMetadataLookUp;
    }

    public AnnotationMetadataStore(List<String> basePackageList, ClassLoader classloader) {
        this.basePackageList = basePackageList;
        this.classloader = classloader;
    }

    public ClassLoader getClassloader() {
        return classloader;
    }

    public List<String> getBasePackageList() {
        return this.basePackageList;
    }

    /**
     * Reads only the first entry, so an empty package list makes this throw
     * IndexOutOfBoundsException.
     */
    public String getBasePackage() {
        return this.basePackageList.get(0);
    }

    public ConnectionManagerMetadata getConnectionInfoMetadata() {
        return connectionInfoMetadata;
    }

    public void setConnectionInfoMetadata(ConnectionManagerMetadata connectionManagerMetadata) {
        this.connectionInfoMetadata = connectionManagerMetadata;
    }

    public Set<Metadata> getStaticMetadata() {
        // Returns the set itself, so additions made by any holder show up here.
        return staticMetadata;
    }

    public AdapterMetadata getAdapterMetadata() {
        return adapterMetadata;
    }

    /**
     * Returns null when no entity of that name was added.
     */
    public EntityMetadata getStaticEntityMetadata(String entityName) {
        return this.staticEntityMetadataLookUp.get(entityName);
    }

    public void addStaticEntityMetadata(StaticEntityMetadata staticEntityMetadata) {
        // Registered by name whether grouped or not; a repeated name replaces the earlier entity.
        staticEntityMetadataLookUp.put(staticEntityMetadata.getName(), staticEntityMetadata);
        // isNotEmpty treats a null and an empty group name alike, and both place the entity at top
        // level.
        if (StringUtils.isNotEmpty(staticEntityMetadata.getGroupName())) {
            // Has to register the full group name, since the get below dereferences its result
            // without a check.
            StaticGroupMetadata.parseNestedGroups(staticEntityMetadata.getGroupName(), this.staticGroupMetadataLookUp);

            StaticGroupMetadata staticGroupMetadata = this.staticGroupMetadataLookUp
                    .get(PluralGroupMetadata.getRootGroupName(staticEntityMetadata.getGroupName()));

            // Attaches the entity under its full group name, which can differ from the root
            // fetched just above.
            this.staticGroupMetadataLookUp.get(staticEntityMetadata.getGroupName())
                    .addChildMetadata(staticEntityMetadata);

            // The root group, not the entity, becomes the top-level entry; adding a root already
            // in the set leaves the set unchanged.
            this.staticMetadata.add(staticGroupMetadata);

            StaticGroupMetadata.populateDescendantTypesToAncestorsOfStaticGroup(staticEntityMetadata,
                    this.staticGroupMetadataLookUp);
        } else {
            this.staticMetadata.add(staticEntityMetadata);
        }
    }

    public void addEntityController(EntityControllerMetadata entityControllerMetadata) {
        Class<?> entityClass = entityControllerMetadata.getForEntity();
        Entity entityInfo = AnnotationUtil.getAnnotation(entityClass, Entity.class);
        // The Entity name wins unless it is null or empty, in which case the simple class name is
        // used; an entity class Order with an empty name is keyed as Order.
        String entityName = StringUtils.defaultIfEmpty(entityInfo.name(), entityClass.getSimpleName());

        // A second controller for the same entity name replaces the first.
        entityControllerMetadataLookUp.put(entityName, entityControllerMetadata);
    }

    public void setAdapter(AdapterMetadata adapterMetadata) {
        this.adapterMetadata = adapterMetadata;
    }

    /**
     * Returns null for a name with no registered controller, including a name that differs from
     * the one resolved at registration.
     */
    public EntityControllerMetadata getEntityController(String entityName) {
        return entityControllerMetadataLookUp.get(entityName);
    }

    public void putMethodMetadata(Class<? extends Annotation> annotation, MethodMetadata methodMetadata) {
        this.methodMetadataLookUp.put(annotation, methodMetadata);
    }

    public MethodMetadata getMethodMetadata(Class<? extends Annotation> annotation) {
        return this.methodMetadataLookUp.get(annotation);
    }

    public GroupTypeMetadata getGroupTypeMetadata(Class<?> groupTypeClass) {
        return groupTypeMetadataLookUp.get(groupTypeClass);
    }

    /**
     * Like the other add methods for type metadata, this keys by the class the metadata reports,
     * so the matching get needs that same class; re-adding a class replaces its entry.
     */
    public void addGroupTypeMetadata(GroupTypeMetadata groupTypeMetadata) {
        this.groupTypeMetadataLookUp.put(groupTypeMetadata.getGroupTypeClass(), groupTypeMetadata);
    }

    public EntityTypeMetadata getEntityTypeMetadata(Class<?> entityTypeClass) {
        return this.entityTypeMetadataLookUp.get(entityTypeClass);
    }

    public void addEntityTypeMetadata(EntityTypeMetadata entityTypeMetadata) {
        this.entityTypeMetadataLookUp.put(entityTypeMetadata.getEntityTypeClass(), entityTypeMetadata);
    }

    public ServiceTypeMetadata getServiceTypeMetadata(Class<?> serviceTypeClass) {
        return this.serviceTypeMetadataLookUp.get(serviceTypeClass);
    }

    public void addServiceTypeMetadata(ServiceTypeMetadata serviceTypeMetadata) {
        this.serviceTypeMetadataLookUp.put(serviceTypeMetadata.getServiceTypeClass(), serviceTypeMetadata);
    }

    public EntityAttributeTypeMetadata getEntityAttributeTypeMetadata(Class<?> fieldTypeClass) {
        return this.entityAttributeTypeMetadataLookUp.get(fieldTypeClass);
    }

    public void addEntityAttributeTypeMetadata(EntityAttributeTypeMetadata entityAttributeTypeMetadata) {
        this.entityAttributeTypeMetadataLookUp.put(entityAttributeTypeMetadata.getEntityAttributeTypeClass(),
                entityAttributeTypeMetadata);
    }

    public void addRelationshipTypeMetadata(RelationshipTypeMetadata relationshipTypeMetadata) {
        this.relationshipTypeMetadataLookUp.put(relationshipTypeMetadata.getRelationshipTypeClass(),
                relationshipTypeMetadata);
    }

    public RelationshipTypeMetadata getRelationshipTypeMetadata(Class<?> relationshipTypeClass) {
        return this.relationshipTypeMetadataLookUp.get(relationshipTypeClass);
    }

    public void addRelationshipAttributeTypeMetadata(
            RelationshipAttributeTypeMetadata relatedEntityAttributeTypesMetadata) {

        // Keyed by the related entity attribute types class that the metadata reports.
        this.relationshipAttrTypeMetadataLookUp.put(
                relatedEntityAttributeTypesMetadata.getRelatedEntityAttributeTypesClass(),
                relatedEntityAttributeTypesMetadata);

    }

    public RelationshipAttributeTypeMetadata getRelationshipAttributeTypeMetadata(
            Class<?> relationshipAttributeTypeClass) {

        return this.relationshipAttrTypeMetadataLookUp.get(relationshipAttributeTypeClass);
    }

    public MetadataExplorerMetadata getMetadataExplorerMetadata() {
        return metadataExplorerMetadata;
    }

    public void setMetadataExplorerMetadata(MetadataExplorerMetadata metadataExplorerMetadata) {
        this.metadataExplorerMetadata = metadataExplorerMetadata;
    }

    public void addEntityTypeControllerMetadata(EntityTypeControllerMetadata entityTypeController) {
        // Keyed by the entity type the controller serves, so lookups pass that entity type class,
        // not the controller's own class.
        this.entityTypeControllerMetadataLookUp
                .put(entityTypeController.getForEntityType(), entityTypeController);
    }

    public EntityTypeControllerMetadata getEntityTypeControllerMetadata(Class<?> entityTypeClass) {
        return this.entityTypeControllerMetadataLookUp.get(entityTypeClass);
    }

    /**
     * Returns null for a type with no registered binary controller.
     */
    public BinaryControllerMetadata getBinaryControllerMetadata(Class<?> entityTypeClass) {
        return this.binaryControllerMetadataLookUp.get(entityTypeClass);
    }

    public void addBinaryControllerMetadata(BinaryControllerMetadata binaryControllerMetadata) {
        // Keyed by getForType, the type this controller serves.
        this.binaryControllerMetadataLookUp.put(binaryControllerMetadata
                .getForType(), binaryControllerMetadata);
    }

    public ConnectionManagerCache getConnectionPoolCache() {
        // Not stored here; each call asks the factory for the cache.
        return ConnectionInfoCacheFactory.getConnectionPoolCache();
    }

    public void setAdapterInvocationProperties(AdapterInvocationProperties adapterInvocationProperties) {
        this.adapterInvocationProperties = adapterInvocationProperties;
    }

    public LoginManagerMetadata getLoginManagerMetadata() {
        return loginManagerMetadata;
    }

    public void setLoginManagerMetadata(LoginManagerMetadata loginManagerMetadata) {
        this.loginManagerMetadata = loginManagerMetadata;
    }

    public RuntimeReconfigurationManagerMetadata getRuntimeReconfigurationManagerMetadata() {
        return runtimeReconfigManagerMetadata;
    }

    public void setRuntimeReconfigurationManagerMetadata(
            RuntimeReconfigurationManagerMetadata runtimeReconfigMngrMetadata) {

        this.runtimeReconfigManagerMetadata = runtimeReconfigMngrMetadata;
    }

    public Map<Class<?>, ServiceElementMetadata> getStaticServiceElementMetadata() {
        // Returns the live map, so entries added later through addStaticServiceElementMetadata are
        // visible to any holder of it.
        return serviceElementMetadataLookup;
    }

    public void addStaticServiceElementMetadata(
            Class<?> clazz, ServiceElementMetadata staticServiceElementMetadata) {
        // Unlike the other add methods, the key comes from the caller rather than from the
        // metadata, and a repeated class replaces its entry.
        this.serviceElementMetadataLookup.put(clazz, staticServiceElementMetadata);
    }
}
