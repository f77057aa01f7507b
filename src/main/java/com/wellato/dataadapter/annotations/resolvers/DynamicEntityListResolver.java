/*
 * Stores a method's EntityList return value in the content map under ENTITY_LIST. When the value
 * is not an EntityList, an empty one is stored instead.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.EntityList;

import java.util.Map;

public class DynamicEntityListResolver implements MethodReturnValueResolver {

    @Override
    public boolean supportsReturnType(MethodParameter methodParameter) {
        return methodParameter.isAssignableTo(EntityList.class);
    }

    @Override
    public void handleReturnValue(Object result, MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        // Null or any other type becomes a new empty EntityList, so readers of ENTITY_LIST never
        // see null.
        EntityList entityList = (result instanceof EntityList) ? (EntityList) result : new EntityList();
        content.put(MethodArgumentResolverType.ENTITY_LIST, entityList);
    }

}
