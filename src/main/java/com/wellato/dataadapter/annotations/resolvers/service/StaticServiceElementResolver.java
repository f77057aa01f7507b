/*
 * Binds method parameters to named entries of the service input, and turns a method's return value
 * into service output, for ServiceElement parameters and Service methods. Parameter and output
 * names come from StaticServiceElementResolverUtil. On input, handleServiceInputObject searches
 * the top-level entries by name. On output, handleReturnValue picks one of four shapes (named
 * record, flattened record fields, dataset or single param) and stores the result under
 * SERVICE_OUTPUT. Converting a record reads per-class property descriptors from the
 * AnnotationMetadataStore in the content map, so that store must be present and must hold an entry
 * for the record's class.
 */
package com.wellato.dataadapter.annotations.resolvers.service;

import com.wellato.adapter.annotations.service.Service;
import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.annotations.service.ServiceReturnElement;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.service.constants.CollectionType;
import com.wellato.adapter.service.runtime.ServiceData;
import com.wellato.adapter.service.runtime.ServiceInput;
import com.wellato.adapter.service.runtime.ServiceInputObject;
import com.wellato.adapter.service.runtime.ServiceInputParam;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.adapter.service.runtime.ServiceOutputList;
import com.wellato.adapter.service.runtime.ServiceOutputObject;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.formatter.gson.PropertyDescriptor;
import com.wellato.dataadapter.annotations.metadata.service.fixed.ServiceElementMetadata;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolver;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;
import com.wellato.dataadapter.annotations.resolvers.MethodReturnValueResolver;
import com.wellato.dataadapter.annotations.utilities.ClassUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implementation of {@link MethodArgumentResolver} and
 * {@link MethodReturnValueResolver}. This class resolves arguments from the
 * service input and converts return values into service output for annotated
 * {@link ServiceElement} classes.
 *
 */
public class StaticServiceElementResolver implements MethodArgumentResolver, MethodReturnValueResolver {

	@Override
	public boolean supportsParameter(MethodParameter methodParameter) {
		// Either the parameter itself carries ServiceElement or its method carries Service; in the
		// second case every parameter of that method is handled here.
		return (methodParameter.hasParameterAnnotation(ServiceElement.class)
				|| methodParameter.hasContainingMethodAnnotation(Service.class));
	}

	@Override
	public Object resolveArgument(MethodParameter methodParameter, Map<MethodArgumentResolverType, Object> content)
			throws DataAdapterException {
		// The cast expects the input root to be a ServiceInputObject or null.
		ServiceInput serviceInput = (ServiceInput) content.get(MethodArgumentResolverType.SERVICE_INPUT);
		return handleServiceInputObject(methodParameter, (ServiceInputObject) serviceInput);
	}

	@Override
	public boolean supportsReturnType(MethodParameter methodParameter) {
		// The ServiceReturnElement check reads the annotation from the method itself, not from a
		// parameter.
		return (methodParameter.getMethod().isAnnotationPresent(ServiceReturnElement.class)
				|| methodParameter.hasContainingMethodAnnotation(Service.class));
	}

	@Override
	public void handleReturnValue(Object paramObject, MethodParameter methodParameter,
			Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {
		ServiceReturnElement serviceReturnElement = StaticServiceElementResolverUtil.getServiceReturnElement(methodParameter);
		String paramName = StaticServiceElementResolverUtil.getParamNameFromServiceReturnElement(methodParameter);

		ServiceOutputList serviceOutputList = new ServiceOutputList();
		ServiceOutputObject serviceOutputObject = new ServiceOutputObject();
		// The return value must be non-null, since getClass is called on it.
		boolean isResultTypeRecord = ClassUtil.isCustomClass(paramObject.getClass(), ServiceElement.class);
		// With a ServiceReturnElement, the record is wrapped whole. For example, a returned object
		// under the name person gives a list with one record, person, that holds its fields.
		if(isResultTypeRecord && serviceReturnElement != null )
		{
			serviceOutputObject = handleServiceOutputRecord(paramName, paramObject, content);
			serviceOutputList.addParamRecordDataset(serviceOutputObject);
		}
		else if(isResultTypeRecord && serviceReturnElement == null ) 
		{
			// Without a ServiceReturnElement, the method qualified only through Service. The
			// record's fields are then added straight into the top-level list instead of being
			// wrapped.
			handleServiceOutputRecordParams(paramObject, content, serviceOutputList);
		}
		else if (ClassUtil.isCollection(paramObject)) 
		{
			// Items of a ServiceElement class become records, other items plain params.
			serviceOutputObject = handleServiceOutputDataSet(paramName, (Collection<?>) paramObject, content);
			// The dataset is added to the top-level list as a single node.
			serviceOutputList.addParamRecordDataset(serviceOutputObject);
		} 
		else 
		{
			// Anything that is neither a ServiceElement record nor a collection becomes one param
			// named paramName.
			serviceOutputList.addParamRecordDataset(StaticServiceElementResolverUtil
					.handleServiceOutputParam(paramName, paramObject));
		}
		// All four branches reach this line, so SERVICE_OUTPUT is set whenever no exception is
		// thrown.
		content.put(MethodArgumentResolverType.SERVICE_OUTPUT, serviceOutputList);
	}

	private Object handleServiceInputObject(MethodParameter methodParameter, ServiceInputObject serviceInputObject)
			throws DataAdapterException {

		// The name is compared case-insensitively, so a parameter named userId matches an input
		// entry named USERID.
		String paramName = StaticServiceElementResolverUtil.getParamNameFromServiceElement(methodParameter);
		
		if (null != serviceInputObject) {

			// Only top-level entries are searched, and the first PARAM or RECORD entry with a
			// matching name wins. Entries of any other type are skipped even when the name
			// matches.
			for (ServiceData serviceData : serviceInputObject.getParamRecordDataset()) {
				if (CollectionType.PARAM.equals(serviceData.getType())
						&& serviceData.getName().equalsIgnoreCase(paramName)) {

					return StaticServiceElementResolverUtil.handleServiceInputParam(((ServiceInputParam) serviceData));
				}
				else if (CollectionType.RECORD.equals(serviceData.getType())
						&& serviceData.getName().equalsIgnoreCase(paramName)) {
					 
					// The declared parameter type is passed along so the record can be converted
					// to that class.
					return StaticServiceElementResolverUtil.handleServiceRecordParam((ServiceInputObject) serviceData,methodParameter.getParameterType());
				}
				
			}
		}
		// A null input or no matching entry leaves the argument null.
		return null;
	}

	private void handleServiceOutputRecordParams(Object paramObject, Map<MethodArgumentResolverType, Object> content,
			ServiceOutputList serviceOutputList) throws DataAdapterException {
		
		AnnotationMetadataStore annotationMetadataStore = (AnnotationMetadataStore) content
				.get(MethodArgumentResolverType.METADATA_STORE);

		// The lookup uses the runtime class of the returned object.
		ServiceElementMetadata serviceElementMetaData = annotationMetadataStore
				.getStaticServiceElementMetadata().get(paramObject.getClass());
		
		Map<String, PropertyDescriptor> servicePropertyMetadatamap = serviceElementMetaData.getPropertiesMap();

		// Each property is handed to the util, which writes its params into the serviceOutputList
		// passed in here rather than returning them.
		for (Entry<String, PropertyDescriptor> entry : servicePropertyMetadatamap.entrySet()) 
		{
			StaticServiceElementResolverUtil.fillObjectParams(entry.getValue(), paramObject, serviceOutputList);
		}
	}
	
	private ServiceOutputObject handleServiceOutputDataSet(
			String paramName,Collection<?> paramObjectAsDataSet, Map<MethodArgumentResolverType, Object> content)
					throws DataAdapterException 
	{
		// The dataset is emitted as one unnamed record containing one named record, or one param
		// for an item that is not a record, per item, and every item shares paramName.
		ServiceOutputObject serviceOutputObject = new ServiceOutputObject();
		// Each item is checked on its own, so a mixed collection yields records and params side by
		// side. An empty collection gives an empty unnamed record, and every item must be
		// non-null, since getClass is called on it.
		for(Object recordParamOrDataSet : paramObjectAsDataSet)
		{
			serviceOutputObject.addParamRecordDataset(ClassUtil.isCustomClass(recordParamOrDataSet.getClass(), ServiceElement.class)
					? handleServiceOutputRecord(paramName,recordParamOrDataSet,content)
					: StaticServiceElementResolverUtil.handleServiceOutputParam(paramName, recordParamOrDataSet));
		}
		return serviceOutputObject;
	}

	/**
	 * Builds one named record from the object's properties, using the property descriptors
	 * registered for its class.
	 */
	private ServiceOutputObject handleServiceOutputRecord(String name, Object paramObject,
			Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

		ServiceOutputObject serviceOutputObject = new ServiceOutputObject();
		serviceOutputObject.setName(name);

		AnnotationMetadataStore annotationMetadataStore = (AnnotationMetadataStore) content
				.get(MethodArgumentResolverType.METADATA_STORE);

		ServiceElementMetadata serviceElementMetaData = annotationMetadataStore
				.getStaticServiceElementMetadata().get(paramObject.getClass());
		Map<String, PropertyDescriptor> servicePropertyMetadatamap = serviceElementMetaData.getPropertiesMap();

		// Properties are visited in the iteration order of the descriptor map.
		for (Entry<String, PropertyDescriptor> entry : servicePropertyMetadatamap.entrySet()) {

			ServiceOutput serviceOutput = StaticServiceElementResolverUtil
					.handleObject(entry.getValue(), paramObject);
			// Properties for which the util returns null are left out of the record, not added as
			// empty entries.
			if (serviceOutput != null) {
				serviceOutputObject.addParamRecordDataset(serviceOutput);
			}
		}
		return serviceOutputObject;
	}
}
