/*
 * Fills any Map-typed parameter with the caller-supplied map stored under CUSTOM_MAP, or null when
 * none was stored.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.exception.DataAdapterException;

import java.util.Map;

public class MapArgumentResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {

        // A broad match; it only sees parameters that earlier resolvers in the registry declined.
        return Map.class.isAssignableFrom(methodParameter.getParameterType());
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        return content.get(MethodArgumentResolverType.CUSTOM_MAP);
    }

}
