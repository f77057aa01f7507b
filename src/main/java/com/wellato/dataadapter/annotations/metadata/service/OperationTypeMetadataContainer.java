/*
 * Immutable pair of an operation type and its display name. The generators iterate over these,
 * passing the type to filter and name the service and the display name to label it.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.annotations.entity.operations.OperationType;

public class OperationTypeMetadataContainer {

	private final String operationDisplayName;
	private final OperationType operationType;
	public OperationTypeMetadataContainer(String operationDisplayName, OperationType operationType) {
		super();
		this.operationDisplayName = operationDisplayName;
		this.operationType = operationType;
	}
	public OperationType getOperationType() {
		return operationType;
	}
	public String getOperationDisplayName() {
		return operationDisplayName;
	}
}
