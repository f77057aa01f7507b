/*
 * For parameters annotated with EntityType, passes the dynamic object held by the
 * DynamicEntityMetadata stored under ENTITY_METADATA. The same annotation test claims return
 * values, which are then ignored.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;

import java.util.Map;

public class DynamicEntityMetadataResolver implements MethodArgumentResolver, MethodReturnValueResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        return methodParameter.isAnnotationPresent(EntityType.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {
        Object object = content.get(MethodArgumentResolverType.ENTITY_METADATA);
        Object result = null;
        // Any other stored value, including null, makes the argument null.
        if (object instanceof DynamicEntityMetadata) {
            DynamicEntityMetadata dynamicEntityMetadata = (DynamicEntityMetadata) object;
            result = dynamicEntityMetadata.getDynamicMetadataObject();
        }
        return result;
    }

    @Override
    public boolean supportsReturnType(MethodParameter methodParameter) {
        // Shares the parameter test so annotated return types are claimed by this resolver.
        return this.supportsParameter(methodParameter);
    }

    /**
     * Empty on purpose: the matched return value is dropped and the content map is left unchanged.
     */
    @Override
    public void handleReturnValue(Object result, MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

    }

}
