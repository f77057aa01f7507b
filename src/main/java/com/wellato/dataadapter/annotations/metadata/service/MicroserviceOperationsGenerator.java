/*
 * Builds microservice operation metadata from a dynamic entity's property values instead of from
 * its fields. The constructor requires a DynamicEntityMetadata and builds a
 * DynamicServiceMetadataHelper from its entity type metadata. generate walks the allowed operation
 * types. For the MICROSERVICE type defined in the controller, it assembles input headers and
 * params from the Headers and ServiceInput properties, and output params from the ServiceOutput
 * property. The helper turns those raw values into metadata objects.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.annotations.entity.operations.OperationType;
import com.wellato.adapter.annotations.service.Headers;
import com.wellato.adapter.annotations.service.ServiceInput;
import com.wellato.adapter.annotations.service.ServiceOutput;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.service.meta.ServiceHeadersMetadata;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.AbstractControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadataHelper;
import com.wellato.dataadapter.annotations.utilities.ClassUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroserviceOperationsGenerator extends OperationsGenerator {

	private AbstractControllerMetadata	abstractControllerMetadata;
	private DynamicEntityMetadata	entityMetadata;

	/**
	 * Replaced in the constructor; the initial null is never used after construction.
	 */
	private DynamicServiceMetadataHelper dynamicServiceMetadataHelper = null;
	public MicroserviceOperationsGenerator(AbstractControllerMetadata abstractControllerMetadata, EntityMetadata entityMetadata) {
		super(abstractControllerMetadata, entityMetadata);
		// Any other EntityMetadata subtype causes a ClassCastException here.
		this.entityMetadata = (DynamicEntityMetadata) entityMetadata;
		this.abstractControllerMetadata = abstractControllerMetadata;
		dynamicServiceMetadataHelper = new DynamicServiceMetadataHelper(this.entityMetadata.getEntityTypeMetadata());
	}

	@Override
	public List<ServiceMetadata> generate() {
		List<ServiceMetadata> serviceMetadataList = new ArrayList<>();
		for (OperationTypeMetadataContainer operationTypeContainer : getAllowedOperationTypes()) {
			serviceMetadataList = populateServiceMetadataList(serviceMetadataList, operationTypeContainer.getOperationType(),
					operationTypeContainer.getOperationDisplayName());
		}
		return serviceMetadataList;
	}

	/**
	 * Builds a new input each call. Headers are set only when the Headers property is a collection
	 * according to ClassUtil; otherwise the input gets null headers.
	 */
	public DefaultServiceInputMetadata getInputParamMetadata() {
		Object listOfHeaders = entityMetadata.getPropertyValue(Headers.class);
		ServiceHeadersMetadata headersMetadata = null;
		if (ClassUtil.isCollection(listOfHeaders)) {
			headersMetadata = this.dynamicServiceMetadataHelper.getServiceHeadersMetadata((Iterable) listOfHeaders);
		}
		DefaultServiceInputMetadata defaultServiceInputMetadata = new DefaultServiceInputMetadata(entityMetadata.getName(), headersMetadata);
		Object result = entityMetadata.getPropertyValue(ServiceInput.class);
		// isInstance is false for null, so a missing ServiceInput property leaves the input
		// without params.
		if (Iterable.class.isInstance(result)) {
			this.dynamicServiceMetadataHelper.handleServiceInput(defaultServiceInputMetadata, (Iterable) result);
		}
		return defaultServiceInputMetadata;
	}

	public DefaultServiceOutputMetadata getOutputParamMetadata() {
		// Output headers are always null; only the ServiceOutput property, when it is Iterable,
		// adds params.
		DefaultServiceOutputMetadata defaultServiceOutputMetadata = new DefaultServiceOutputMetadata(entityMetadata.getName(), null);
		Object result = entityMetadata.getPropertyValue(ServiceOutput.class);
		if (Iterable.class.isInstance(result)) {
			this.dynamicServiceMetadataHelper.handleServiceOutput(defaultServiceOutputMetadata, (Iterable) result);
		}
		return defaultServiceOutputMetadata;
	}

	@Override
	public Map<String, OperationType> getOperationsMap() {
		Map<String, OperationType> operations = new HashMap<>();
		operations.put(OperationType.MICROSERVICE.getOperationName(), OperationType.MICROSERVICE);
		return operations;
	}
	
	/**
	 * Returns the list unchanged when the controller has no definition for the type; otherwise it
	 * registers a service with a newly built input and output.
	 */
	private List<ServiceMetadata> populateServiceMetadataList(List<ServiceMetadata> serviceMetadataList, OperationType operationType, String displayName) {
		if (abstractControllerMetadata.hasOperationDefinition(operationType)) {
			DefaultServiceInputMetadata defaultServiceInputMetadata = getInputParamMetadata();
			DefaultServiceOutputMetadata defaultServiceOutputMetadata = getOutputParamMetadata();
			populateServiceMetadata(serviceMetadataList, defaultServiceInputMetadata, defaultServiceOutputMetadata,
					operationType.getOperationName(), displayName);
		}
		return serviceMetadataList;
	}
}
