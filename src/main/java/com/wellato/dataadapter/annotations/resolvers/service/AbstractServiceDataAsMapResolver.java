package com.wellato.dataadapter.annotations.resolvers.service;

import com.wellato.adapter.annotations.service.Invoke;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolver;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;
import com.wellato.dataadapter.annotations.resolvers.MethodReturnValueResolver;

import java.util.Map;

/**
 * Base/Template for the service specific argument/return type resolvers
 *
 */
public abstract class AbstractServiceDataAsMapResolver
		implements MethodArgumentResolver, MethodReturnValueResolver {

	/**
	 * This method checks if current argument/return type is supported
	 */
	@Override
	public boolean supportsParameter(MethodParameter methodParameter) {
		// All three conditions must hold: the enclosing class carries ServiceType, the method
		// carries Invoke, and the parameter type is a Map or a subtype of Map.
		if (methodParameter.hasContainingClassAnnotation(ServiceType.class)
				&& methodParameter.hasContainingMethodAnnotation(Invoke.class)
				&& Map.class.isAssignableFrom(methodParameter.getParameterType())) {
			return true;
		}
		return false;
	}

	/**
	 * This method checks if current argument/return type is supported
	 */
	@Override
	public boolean supportsReturnType(MethodParameter methodParameter) {
		// Return types are matched by the same rule as parameters, so one concrete subclass can
		// serve either side.
		return supportsParameter(methodParameter);
	}

	/**
	 * This does nothing here, so a subclass that only resolves arguments leaves the content map
	 * unchanged for return values.
	 */
	@Override
	public void handleReturnValue(Object paramObject, MethodParameter methodParameter,
			Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {
		//default implementation. Can be overriden by concrete impl
	}

	/**
	 * When not overridden, a Map parameter is bound to null rather than to an empty map.
	 */
	@Override
	public Object resolveArgument(MethodParameter methodParameter, Map<MethodArgumentResolverType, Object> content)
			throws DataAdapterException {
		//default implementation. Can be overriden by concrete impl
		return null;
	}


}
