/*
 * Builds service metadata for the binary variants of the create, read, update and delete
 * operations, but only when the entity has at least one BINARY field and binary controller
 * metadata was supplied. generate walks the allowed operation types from the base class, keeps
 * those the binary controller defines, and hands each to prepareBinaryServices. That method builds
 * an input keyed only on the primary key fields and an output carrying a DATASET generic named
 * after the entity. The result is registered under the operation's binary name, which
 * getOperationsMap maps back to the operation type.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.annotations.entity.operations.OperationType;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.FieldMetadata;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.service.constants.CollectionType;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.BinaryControllerMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryCrudOperationsGenerator extends OperationsGenerator {
	
	private BinaryControllerMetadata binaryControllerMetadata;
	private EntityMetadata	entityMetadata;

	public BinaryCrudOperationsGenerator(BinaryControllerMetadata binaryControllerMetadata, EntityMetadata entityMetadata) {
		super(binaryControllerMetadata, entityMetadata);
		this.entityMetadata = entityMetadata;
		this.binaryControllerMetadata = binaryControllerMetadata;
	}
	
	@Override
	List<ServiceMetadata> generate() {
		List<ServiceMetadata> serviceMetadataList = new ArrayList<>();
		boolean isBinarySupported = entityHasBinaryColumn() && binaryControllerMetadata !=null;
		for (OperationTypeMetadataContainer operationTypeContainer : getAllowedOperationTypes()) {
			if (isBinarySupported && binaryControllerMetadata.hasOperationDefinition(operationTypeContainer.getOperationType())) {
				serviceMetadataList = prepareBinaryServices(serviceMetadataList, operationTypeContainer);
			}
		}
		return serviceMetadataList;
	}

	/**
	 * Stops at the first BINARY field; an entity with no fields yields false.
	 */
	private boolean entityHasBinaryColumn() {
		for (FieldMetadata fieldMetadata : entityMetadata.getFieldMetaData()) {
			if (fieldMetadata.getType().equals(FieldType.BINARY)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Input params come from primary key fields only, not from every field, so a binary service is
	 * addressed by key. The same list is returned, so anything added happens inside
	 * populateServiceMetadata.
	 */
	private List<ServiceMetadata> prepareBinaryServices(List<ServiceMetadata> serviceMetadataList,
			OperationTypeMetadataContainer operationTypeContainer) {
		DefaultServiceInputMetadata defaultServiceInputMetadata = getServiceInputMetadata();
		DefaultServiceOutputMetadata defaultServiceOutputMetadata = getServiceOutputMetadata();
		// The DATASET generic is named after the entity and attached to the output before the key
		// fields are processed.
		DefaultGenericMetadata staticGenericMetadata = getStaticGenericMetadata(CollectionType.DATASET, entityMetadata.getName());
		defaultServiceOutputMetadata.addGenericMetadata(staticGenericMetadata);
		for (FieldMetadata fieldMetadata : entityMetadata.getPrimaryKeyMetaData()) {
			DefaultServiceParamMetadata defaultServiceParamMetadata = populateGenericMetadata(staticGenericMetadata, fieldMetadata);
			defaultServiceInputMetadata.addParamMetadata(defaultServiceParamMetadata);
		}
		populateServiceMetadata(serviceMetadataList, defaultServiceInputMetadata,
				defaultServiceOutputMetadata, operationTypeContainer.getOperationType().getBinaryOperationName(), 
				operationTypeContainer.getOperationDisplayName());
		return serviceMetadataList;
	}
	
	@Override
	public Map<String, OperationType> getOperationsMap() {
		Map<String, OperationType> operations = new HashMap<>();
		operations.put(OperationType.CREATE.getBinaryOperationName(), OperationType.CREATE);
		operations.put(OperationType.UPDATE.getBinaryOperationName(), OperationType.UPDATE);
		operations.put(OperationType.DELETE.getBinaryOperationName(), OperationType.DELETE);
		operations.put(OperationType.READ.getBinaryOperationName(), OperationType.READ);
		return operations;
	}
}
