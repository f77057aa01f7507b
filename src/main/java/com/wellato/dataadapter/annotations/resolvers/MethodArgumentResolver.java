package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.exception.DataAdapterException;

import java.util.Map;

/**
 * A resolver declares which parameters it can fill and produces the value from the shared content
 * map.
 */
public interface MethodArgumentResolver {

	boolean supportsParameter(MethodParameter paramMethodParameter);

	Object resolveArgument(MethodParameter MethodParameter, Map<MethodArgumentResolverType, Object> content)
			throws DataAdapterException;
}
