/*
 * Resolves parameters whose declared type carries @RecreateMetadata to the dynamic metadata object
 * held by the current service metadata.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.meta.RecreateMetadata;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;

import java.util.Map;

public class RecreateMetadataResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        // The annotation is checked on the parameter's type, not on the parameter declaration.
        return methodParameter.isAnnotationPresent(RecreateMetadata.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter, Map<MethodArgumentResolverType, Object> content)
            throws DataAdapterException {
        Object object = content.get(MethodArgumentResolverType.SERVICE_METADATA);
        Object result = null;
        // Service metadata that is not DynamicServiceMetadata, or no service metadata at all,
        // resolves to null.
        if (object instanceof DynamicServiceMetadata) {
            DynamicServiceMetadata dynamicServiceMetadata = (DynamicServiceMetadata) object;
            result = dynamicServiceMetadata.getDynamicMetadataObject();
        }

        return result;

    }

}
