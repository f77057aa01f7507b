/*
 * Converts the service input tree from the content map into plain Java values for a Map parameter.
 * resolveArgument casts the input root to a record and passes it to handleServiceInputObject,
 * which walks the record's entries. prepareObjectFromServiceData dispatches each entry on its
 * collection type: params become their raw value, records become nested maps keyed by entry name,
 * and datasets become lists, recursing to any depth. For example, a record with param a=1 and a
 * dataset of two records becomes {a=1, items=[{...}, {...}]}.
 */
package com.wellato.dataadapter.annotations.resolvers.service;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.service.constants.CollectionType;
import com.wellato.adapter.service.runtime.ServiceData;
import com.wellato.adapter.service.runtime.ServiceInput;
import com.wellato.adapter.service.runtime.ServiceInputList;
import com.wellato.adapter.service.runtime.ServiceInputObject;
import com.wellato.adapter.service.runtime.ServiceInputParam;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of {@link AbstractServiceDataAsMapResolver}. This class returns service input as Map.
 *
 */
public class DynamicServiceInputDataAsMapResolver extends AbstractServiceDataAsMapResolver {

	@SuppressWarnings("unchecked")
	@Override
	public Object resolveArgument(MethodParameter methodParameter, Map<MethodArgumentResolverType, Object> content)
			throws DataAdapterException {
		// The SERVICE_INPUT entry must be a ServiceInputObject or null, since the next line casts
		// it to that type.
		ServiceInput serviceInput = (ServiceInput) content.get(MethodArgumentResolverType.SERVICE_INPUT);
		return handleServiceInputObject((ServiceInputObject) serviceInput);
	}

	private Object handleServiceInputParam(ServiceInputParam serviceInputParam) {
		return serviceInputParam.getValue();
	}

	private Map<String, Object> handleServiceInputObject(ServiceInputObject serviceInputObject) {
		Map<String, Object> serviceInputMap = new LinkedHashMap<>();
		// A null record produces an empty map rather than null.
		if (null != serviceInputObject) {
			for (ServiceData serviceData : serviceInputObject.getParamRecordDataset()) {
				Object value = prepareObjectFromServiceData(serviceData);
				// LinkedHashMap keeps the input order. A repeated name replaces the earlier value,
				// so two params both named id leave only the second.
				serviceInputMap.put(serviceData.getName(), value);
			}
		}

		return serviceInputMap;
	}

	/**
	 * Dataset items have their names dropped; only their values are kept, in input order.
	 */
	private List<Object> handleServiceInputList(ServiceInputList serviceInputList) {
		List<Object> serviceObjectsList = new ArrayList<>();
		List<ServiceData> serviceInputs = serviceInputList.getParamRecordDataset();
		for (ServiceData serviceData : serviceInputs) {
			Object value = prepareObjectFromServiceData(serviceData);
			serviceObjectsList.add(value);
		}
		return serviceObjectsList;
	}

	/**
	 * Each branch casts to the class that matches the type tag. A collection type other than
	 * PARAM, RECORD or DATASET yields null, which is still stored under its name.
	 */
	private Object prepareObjectFromServiceData(ServiceData serviceData) {
		Object value = null;
		if (serviceData.getType().equals(CollectionType.PARAM)) {
			value = handleServiceInputParam((ServiceInputParam) serviceData);
		} else if (serviceData.getType().equals(CollectionType.RECORD)) {
			value = handleServiceInputObject((ServiceInputObject) serviceData);
		} else if (serviceData.getType().equals(CollectionType.DATASET)) {
			value = handleServiceInputList((ServiceInputList) serviceData);
		}
		return value;
	}
}
