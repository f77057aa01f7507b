/*
 * Builds standard create, read, update and delete service metadata from an entity's fields.
 * generate walks the base class's allowed operation types and passes each one with its display
 * name to populateServiceMetadataList. That method skips types the controller metadata does not
 * define. For defined types it builds an input from the fields that isOperationAllowed accepts for
 * that type, plus an output with a DATASET generic named after the entity, and registers the
 * service under the plain operation name. getOperationsMap resolves those names back to operation
 * types.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.annotations.entity.operations.OperationType;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.FieldMetadata;
import com.wellato.adapter.service.constants.CollectionType;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.AbstractControllerMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrudOperationsGenerator extends OperationsGenerator {
	
	private AbstractControllerMetadata abstractControllerMetadata;
	private EntityMetadata	entityMetadata;

	public CrudOperationsGenerator(AbstractControllerMetadata abstractControllerMetadata, EntityMetadata entityMetadata) {
		super(abstractControllerMetadata, entityMetadata);
		this.entityMetadata = entityMetadata;
		this.abstractControllerMetadata = abstractControllerMetadata;
	}
	
	@Override
	public List<ServiceMetadata> generate() {
		List<ServiceMetadata> serviceMetadataList = new ArrayList<>();
		for (OperationTypeMetadataContainer operationTypeContainer : getAllowedOperationTypes()) {
			// The same list is passed through each call, so results from all operation types build
			// up in one list.
			serviceMetadataList = populateServiceMetadataList(serviceMetadataList,
					operationTypeContainer.getOperationType(), operationTypeContainer.getOperationDisplayName());
		}
		return serviceMetadataList;
	}

	/**
	 * Returns the list unchanged when the controller has no definition for the type.
	 */
	private List<ServiceMetadata> populateServiceMetadataList(List<ServiceMetadata> serviceMetadataList, OperationType operationType, String displayName) {
		if (abstractControllerMetadata.hasOperationDefinition(operationType)) {
			DefaultServiceInputMetadata defaultServiceInputMetadata = getServiceInputMetadata();
			DefaultServiceOutputMetadata defaultServiceOutputMetadata = getServiceOutputMetadata();
			DefaultGenericMetadata staticGenericMetadata = getStaticGenericMetadata(CollectionType.DATASET, entityMetadata.getName());
			defaultServiceOutputMetadata.addGenericMetadata(staticGenericMetadata);
			for (FieldMetadata fieldMetadata : entityMetadata.getFieldMetaData()) {
				// Runs for every field before the allowed check, so moving it inside the check
				// would change which fields reach populateGenericMetadata.
				DefaultServiceParamMetadata defaultServiceParamMetadata = populateGenericMetadata(staticGenericMetadata, fieldMetadata);
				// Per-operation filter. Example: a field rejected for CREATE is left out of the
				// create input but can still appear in the update input.
				if(isOperationAllowed(operationType, fieldMetadata)){					
					defaultServiceInputMetadata.addParamMetadata(defaultServiceParamMetadata);
				}
			}
			populateServiceMetadata(serviceMetadataList, defaultServiceInputMetadata,
					defaultServiceOutputMetadata, operationType.getOperationName(),
					displayName);
		}
		return serviceMetadataList;
	}
	
	@Override
	public Map<String, OperationType> getOperationsMap() {
		Map<String, OperationType> operations = new HashMap<>();
		operations.put(OperationType.CREATE.getOperationName(), OperationType.CREATE);
		operations.put(OperationType.UPDATE.getOperationName(), OperationType.UPDATE);
		operations.put(OperationType.DELETE.getOperationName(), OperationType.DELETE);
		operations.put(OperationType.READ.getOperationName(), OperationType.READ);
		return operations;
	}
}
