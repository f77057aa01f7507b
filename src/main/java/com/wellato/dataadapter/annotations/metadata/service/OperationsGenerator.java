/*
 * Turns an entity's metadata into service operation metadata, with subclasses supplying generate()
 * and getOperationsMap(). The protected helpers build the pieces an operation needs: input and
 * output metadata named after the entity, a generic collection that field parameters are
 * registered on, and the finished DefaultServiceMetadata appended to a caller's list.
 * isOperationAllowed decides per field whether it takes part in create, update or delete.
 * getAllowedOperationTypes prefers the verbs a dynamic entity declares, translated through the
 * subclass's operations map, and otherwise falls back to the controller's operation metadata. The
 * entity-based helpers dereference entityMetadata, so they need a non-null entity.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.annotations.entity.operations.OperationType;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.FieldMetadata;
import com.wellato.adapter.service.constants.CollectionType;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.AbstractControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class OperationsGenerator {

    /**
     * May be null; getAllowedOperationTypes then returns an empty list instead of controller
     * operations.
     */
    private AbstractControllerMetadata abstractControllerMetadata;
    private EntityMetadata             entityMetadata;

    public OperationsGenerator(AbstractControllerMetadata abstractControllerMetadata, EntityMetadata entityMetadata) {
        this.abstractControllerMetadata = abstractControllerMetadata;
        this.entityMetadata = entityMetadata;
    }

    protected AbstractControllerMetadata getAbstractControllerMetadata() {
        return this.abstractControllerMetadata;
    }

    abstract List<ServiceMetadata> generate();

    /**
     * The second constructor argument is the headers metadata slot (see DynamicServiceMetadata),
     * so entity-derived inputs carry no headers.
     */
    protected DefaultServiceInputMetadata getServiceInputMetadata() {
        return new DefaultServiceInputMetadata(entityMetadata.getName(), null);
    }

    protected DefaultServiceOutputMetadata getServiceOutputMetadata() {
        return new DefaultServiceOutputMetadata(entityMetadata.getName(), null);
    }

    /**
     * Creates a fresh, empty collection each call; callers add field parameters to it through
     * populateGenericMetadata.
     */
    protected DefaultGenericMetadata getStaticGenericMetadata(CollectionType collectionType, String name) {
        DefaultGenericMetadata staticGenericMetadata = new DefaultGenericMetadata(name);
        staticGenericMetadata.setCollectionType(collectionType);
        return staticGenericMetadata;
    }

    /**
     * Example: a primary-key field that is neither creatable nor updatable is allowed for UPDATE
     * and DELETE but not CREATE. Any operation type other than these three is always rejected.
     */
    protected boolean isOperationAllowed(OperationType operationType, FieldMetadata fieldMetadata) {
        boolean allowed;
        switch (operationType) {
            case CREATE:
                allowed = fieldMetadata.isCreatable();
                break;
            case UPDATE:
                allowed = isUpdateOperationParam(fieldMetadata);
                break;
            case DELETE:
                // Membership uses the primary-key collection's contains, so it depends on
                // FieldMetadata equality.
                allowed = entityMetadata.getPrimaryKeyMetaData().contains(fieldMetadata);
                break;
            default:
                allowed = false;
                break;
        }
        return allowed;
    }

    protected boolean isUpdateOperationParam(FieldMetadata fieldMetadata) {
        return (fieldMetadata.isUpdatable() || entityMetadata.getPrimaryKeyMetaData().contains(fieldMetadata));
    }

    /**
     * The returned parameter is already registered on the collection, so callers can configure it
     * further without re-adding it.
     */
    protected DefaultServiceParamMetadata populateGenericMetadata(DefaultGenericMetadata staticGenericMetadata,
            FieldMetadata fieldMetadata) {
        DefaultServiceParamMetadata defaultServiceParamMetadata = new DefaultServiceParamMetadata(fieldMetadata);
        staticGenericMetadata.addParamMetadata(defaultServiceParamMetadata);
        return defaultServiceParamMetadata;
    }

    protected void populateServiceMetadata(List<ServiceMetadata> serviceMetadataList,
            DefaultServiceInputMetadata defaultServiceInputMetadata,
            DefaultServiceOutputMetadata defaultServiceOutputMetadata, String operationName, String displayName) {
        DefaultServiceMetadata defaultServiceMetadata = new DefaultServiceMetadata(operationName, displayName,
                defaultServiceInputMetadata, defaultServiceOutputMetadata);
        // Example: entity qualified name "shop.Order" with operation "create" gives
        // "shop.Order.create".
        defaultServiceMetadata.setQualifiedName(entityMetadata.getQualifiedName() + "." + operationName);
        serviceMetadataList.add(defaultServiceMetadata);
    }

    public abstract Map<String, OperationType> getOperationsMap();

    /**
     * A dynamic entity with a non-null but empty verb set yields an empty list and does not fall
     * back to the controller's operations.
     */
    public List<OperationTypeMetadataContainer> getAllowedOperationTypes() {
        if (entityMetadata instanceof DynamicEntityMetadata) {
            DynamicEntityMetadata dynamicEntityMetadata = ((DynamicEntityMetadata) entityMetadata);
            Set<String> supportedVerbs = dynamicEntityMetadata.getSupportedVerbs();
            if (supportedVerbs != null) {
                return fetchSupportedVerbsIfPresentOnEntity(supportedVerbs);
            }
        }
        return abstractControllerMetadata != null ? abstractControllerMetadata.getOperationsMetadata()
                : new ArrayList<>();
    }

    /**
     * Verbs missing from the operations map are dropped silently, and output order follows the
     * set's iteration order. Example: verbs {"create", "archive"} with only "create" mapped yield
     * one container, named by that type's operation name.
     */
    private List<OperationTypeMetadataContainer> fetchSupportedVerbsIfPresentOnEntity(Set<String> supportedVerbs) {
        Map<String, OperationType> operationsMap = getOperationsMap();
        List<OperationTypeMetadataContainer> supportedOperationTypes = new ArrayList<>();
        supportedVerbs.stream().filter(supportedVerb -> (operationsMap.containsKey(supportedVerb)))
                .forEach(supportedVerb -> {
                    OperationType operationType = operationsMap.get(supportedVerb);
                    supportedOperationTypes
                            .add(new OperationTypeMetadataContainer(operationType.getOperationName(), operationType));
                });
        return supportedOperationTypes;
    }

}
