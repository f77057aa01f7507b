/*
 * Builds, once at construction, the operation metadata of a controller class. Each public method
 * is checked against every OperationType, and each annotation match adds two things: a
 * MethodMetadata to a map keyed by operation type, and a display-name container to a list.
 * Subclasses supply the class through the protected constructor, so both collections are full
 * before any getter runs. The map keeps one method per type, while the list keeps every match.
 */
package com.wellato.dataadapter.annotations.metadata;

import com.wellato.adapter.annotations.entity.operations.OperationType;
import com.wellato.dataadapter.annotations.metadata.service.OperationTypeMetadataContainer;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractControllerMetadata {
    private final Class<?> controllerClass;
    private final Map<OperationType, MethodMetadata> operations = new HashMap<>();
    private final List<OperationTypeMetadataContainer> operationsMetadata = new ArrayList<>();

    protected AbstractControllerMetadata(Class<?> controllerClass) {
        this.controllerClass = controllerClass;

        // getMethods returns only public methods, inherited ones included, so an annotated
        // non-public method is never registered.
        for (Method method : controllerClass.getMethods()) {
            addOperation(method);
        }
    }

    public Class<?> getControllerClass() {
        return this.controllerClass;
    }

    public MethodMetadata getOperationOfType(OperationType operationType) {
        return this.operations.get(operationType);
    }

    public List<OperationTypeMetadataContainer> getOperationsMetadata() {
        return this.operationsMetadata;
    }

    private void addOperation(Method method) {
        // One method can carry several operation annotations; each match adds its own map entry
        // and its own list entry.
        for (OperationType operationType : OperationType.values()) {
            if (AnnotationUtil.isAnnotationPresent(method, operationType.getAnnotation())) {
                addMethodMetadataAndOperationsMap(method, operationType);
                prepareListOfOperationsAndMethods(method, operationType);
            }
        }
    }

    public boolean hasOperationDefinition(OperationType operationType) {
        return operations.containsKey(operationType);
    }

    private void prepareListOfOperationsAndMethods(Method method, OperationType operationType) {
        operationsMetadata.add(new OperationTypeMetadataContainer(
                OperationUtils.getDisplayNameForOperationType(method, operationType), operationType));
    }

    private void addMethodMetadataAndOperationsMap(Method method, OperationType operationType) {
        // put replaces an earlier entry, so when two methods carry the same operation annotation
        // the last one scanned wins, even though the list keeps both.
        operations.put(operationType, new MethodMetadata(method));
    }
}
