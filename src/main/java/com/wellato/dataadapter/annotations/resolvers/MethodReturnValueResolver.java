/*
 * Contract for resolvers that act on a method's return value: supportsReturnType selects them, and
 * handleReturnValue records results in the shared content map.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.exception.DataAdapterException;

import java.util.Map;

public interface MethodReturnValueResolver {

    boolean supportsReturnType(MethodParameter methodParameter);

    void handleReturnValue(Object returnedValue, MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException;
}
