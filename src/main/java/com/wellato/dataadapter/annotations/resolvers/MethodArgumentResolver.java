/*
 * Contract for supplying method arguments: a resolver first claims a parameter and then produces
 * its value from shared content.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.exception.DataAdapterException;

import java.util.Map;

public interface MethodArgumentResolver {

	boolean supportsParameter(MethodParameter methodParameter);

	Object resolveArgument(MethodParameter methodParameter, Map<MethodArgumentResolverType, Object> content)
			throws DataAdapterException;
}
