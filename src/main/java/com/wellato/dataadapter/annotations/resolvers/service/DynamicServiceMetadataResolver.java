package com.wellato.dataadapter.annotations.resolvers.service;

import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolver;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;
import com.wellato.dataadapter.annotations.resolvers.MethodReturnValueResolver;

import java.util.Map;

/**
 * Implementation of {@link MethodArgumentResolver}. Returns dynamic metadata
 * object for annotated {@link ServiceType} classes.
 *
 */
public class DynamicServiceMetadataResolver implements MethodArgumentResolver, MethodReturnValueResolver {

	/**
	 * This method checks if current argument/return type is supported
	 */
	@Override
	public boolean supportsParameter(MethodParameter methodParameter) {
		// The match is on an annotation on the parameter itself, unlike the other resolvers, which
		// check the containing class and method.
		return methodParameter.isAnnotationPresent(ServiceType.class);
	}

	/**
	 * This method returns the argument that would serve as method's argument
	 * during invocation
	 */
	@Override
	public Object resolveArgument(MethodParameter methodParameter, Map<MethodArgumentResolverType, Object> content)
			throws DataAdapterException {
		Object object = content.get(MethodArgumentResolverType.SERVICE_METADATA);
		Object result = null;

		// If the entry is missing or of another type, the argument resolves to null instead of
		// throwing.
		if (object instanceof DynamicServiceMetadata) {
			DynamicServiceMetadata dynamicServiceMetadata = (DynamicServiceMetadata) object;
			result = dynamicServiceMetadata.getDynamicMetadataObject();
		}

		return result;
	}

	@Override
	public boolean supportsReturnType(MethodParameter methodParameter) {
		return supportsParameter(methodParameter);
	}

	/**
	 * Return values of ServiceType-annotated types are accepted but produce no service output.
	 */
	@Override
	public void handleReturnValue(Object paramObject, MethodParameter methodParameter,
			Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {
		// do nothing
	}
}
