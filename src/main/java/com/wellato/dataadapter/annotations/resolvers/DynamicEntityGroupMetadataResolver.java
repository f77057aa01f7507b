/*
 * For parameters annotated with GroupType, passes the underlying dynamic object taken from the
 * entity-group metadata stored under ENTITY_GROUP_METADATA. Plural group metadata is unwrapped
 * through its ancestor dynamic group metadata first. The return-value side accepts the same
 * annotation but deliberately does nothing with the value.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.PluralGroupMetadata;

import java.util.Map;

public class DynamicEntityGroupMetadataResolver implements MethodArgumentResolver, MethodReturnValueResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        return methodParameter.isAnnotationPresent(GroupType.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        Object result = null;
        Object entityGroupMetadata = content.get(MethodArgumentResolverType.ENTITY_GROUP_METADATA);
        // Plural metadata is tested first and resolved through its ancestor, so a plural group
        // hands over the dynamic object of the group above it.
        if (entityGroupMetadata instanceof PluralGroupMetadata) {
            PluralGroupMetadata pluralGroupMetadata = (PluralGroupMetadata) entityGroupMetadata;
            DynamicEntityGroupMetadata dynamicEntityGroupMetadata = pluralGroupMetadata
                    .getAncestorDynamicEntityGroupMetadata();
            // Assumes the ancestor is set; a null ancestor would throw here.
            result = dynamicEntityGroupMetadata.getDynamicMetadataObject();

        } else if (entityGroupMetadata instanceof DynamicEntityGroupMetadata) {
            DynamicEntityGroupMetadata dynamicEntityGroupMetadata = (DynamicEntityGroupMetadata) entityGroupMetadata;
            result = dynamicEntityGroupMetadata.getDynamicMetadataObject();
        }

        // Stays null when the stored value is absent or is neither supported metadata type.
        return result;
    }

    @Override
    public boolean supportsReturnType(MethodParameter methodParameter) {
        // Return types are matched with the same annotation test used for parameters.
        return this.supportsParameter(methodParameter);
    }

    /**
     * Intentionally empty: a matched return value is accepted and discarded, so nothing is written
     * to the content map.
     */
    @Override
    public void handleReturnValue(Object result, MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

    }
}
