/*
 * Converts a Map returned by an Invoke method into the service output tree and stores it under
 * SERVICE_OUTPUT. handleObject chooses the node kind for each value: maps become named records,
 * lists whose first item is a map or list become datasets, and everything else becomes a param.
 * handleServiceOutputObject and handleServiceOutputList recurse through handleObject, so nesting
 * of any depth is mapped.
 */
package com.wellato.dataadapter.annotations.resolvers.service;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.service.runtime.ServiceData;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.adapter.service.runtime.ServiceOutputList;
import com.wellato.adapter.service.runtime.ServiceOutputObject;
import com.wellato.adapter.service.runtime.ServiceOutputParam;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implementation of MethodReturnValueResolver. This class converts a returned
 * Map into service output.
 * 
 *
 */
public class DynamicServiceOutputDataAsMapResolver extends AbstractServiceDataAsMapResolver {

	@SuppressWarnings("unchecked")
	@Override
	public void handleReturnValue(Object paramObject, MethodParameter methodParameter,
			Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {
		// This unchecked cast relies on supportsReturnType, inherited from the base, having
		// matched only Map return types; keys are taken to be Strings.
		Map<String, Object> outputMap = (Map<String, Object>) paramObject;
		// The top map is first built as an unnamed record. Its children are then moved into a new
		// ServiceOutputList, so the top level holds the map's entries directly instead of one
		// record wrapping them.
		ServiceOutputObject serviceOutputObject = handleServiceOutputObject("", outputMap);
		ServiceOutputList serviceOutputList = new ServiceOutputList();
		List<ServiceData> entries = serviceOutputObject.getParamRecordDataset();
		for (ServiceData entry : entries) {
			serviceOutputList.addParamRecordDataset(entry);
		}
		content.put(MethodArgumentResolverType.SERVICE_OUTPUT, serviceOutputList);
	}

	private ServiceOutputParam handleServiceOutputParam(String name, Object value) {
		return new ServiceOutputParam(name, value);
	}

	private ServiceOutputObject handleServiceOutputObject(String name, Map<String, Object> serviceObjectMap) {
		ServiceOutputObject serviceOutputObject = new ServiceOutputObject();
		serviceOutputObject.setName(name);
		// Children are added in the map's own iteration order.
		for (Entry<String, Object> entry : serviceObjectMap.entrySet()) {
			serviceOutputObject.addParamRecordDataset(handleObject(entry.getKey(), entry.getValue()));
		}
		return serviceOutputObject;
	}

	private ServiceOutputList handleServiceOutputList(String name, List<Object> objectsList) {
		ServiceOutputList serviceOutputList = new ServiceOutputList();
		serviceOutputList.setName(name);
		for (Object object : objectsList) {
			// Dataset items get an empty name; only the dataset itself carries the key's name.
			serviceOutputList.addParamRecordDataset(handleObject("", object));
		}
		return serviceOutputList;
	}

	@SuppressWarnings("unchecked")
	private ServiceOutput handleObject(String name, Object value) {
		if (value instanceof Map) {
			return handleServiceOutputObject(name, (Map<String, Object>) value);
		} else if (value instanceof List) {
			List<Object> list = (List<Object>) value;
			// Only the first element decides the node kind. For example, ["x","y"] becomes one
			// param whose value is the whole list, while [{a=1}] becomes a dataset holding one
			// record. An empty list also becomes a param.
			if (list.size() > 0 && (list.get(0) instanceof Map || list.get(0) instanceof List)) {
				return handleServiceOutputList(name, list);
			} else {
				return handleServiceOutputParam(name, list);
			}
		} else {
			return handleServiceOutputParam(name, value);
		}
	}

}
