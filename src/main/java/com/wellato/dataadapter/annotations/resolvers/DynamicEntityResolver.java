/*
 * Exchanges Entity values with the content map under the ENTITY key. Parameters assignable to
 * Entity receive the stored entity, and an Entity returned by a method replaces it.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Entity;

import java.util.Map;

public class DynamicEntityResolver implements MethodArgumentResolver, MethodReturnValueResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        return methodParameter.isAssignableTo(Entity.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        // Null when no entity has been stored yet.
        return content.get(MethodArgumentResolverType.ENTITY);
    }

    @Override
    public boolean supportsReturnType(MethodParameter methodParameter) {
        return supportsParameter(methodParameter);
    }

    @Override
    public void handleReturnValue(Object result, MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        // A null or non-Entity result is ignored, so the previously stored entity stays in place.
        if (result instanceof Entity) {
            content.put(MethodArgumentResolverType.ENTITY, result);
        }
    }
}
