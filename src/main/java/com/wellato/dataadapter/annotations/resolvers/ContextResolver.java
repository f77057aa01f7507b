/*
 * Fills any parameter whose type is assignable to Context with the context held under CONTEXT in
 * the shared content map.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;

import java.util.Map;

public class ContextResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        return methodParameter.isAssignableTo(Context.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {
        // Returns null when the caller stored no context.
        return content.get(MethodArgumentResolverType.CONTEXT);
    }

}
