/*
 * Turns a method's iterable return value of entity-type objects into a list of
 * DynamicEntityMetadata. The list is stored in the shared content map under ENTITY_TYPE_LIST.
 * Unlike the group variant, it looks up EntityTypeMetadata only once, for the first element.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityTypeMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicEntityMetadataListResolver implements MethodReturnValueResolver {

    @Override
    public boolean supportsReturnType(MethodParameter methodParameter) {
        return methodParameter.isIterableOfType(EntityType.class);
    }

    @Override
    public void handleReturnValue(Object result, MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        List<Metadata> entityMetadataList = new ArrayList<>();
        AnnotationMetadataStore annotationMetadataStore = (AnnotationMetadataStore) content.get(MethodArgumentResolverType.METADATA_STORE);

        if (result != null && result instanceof Iterable) {
            Iterable<?> objectsList = (Iterable<?>) result;
            // The metadata looked up here is cached across iterations and reused for every
            // element.
            EntityTypeMetadata entityTypeMetadata = null;
            for (Object object : objectsList) {
                if (entityTypeMetadata == null) {
                    // Only the first element's class is consulted. For a list of an A followed by
                    // a B, both wrap A's metadata, so elements are expected to share one class.
                    entityTypeMetadata = annotationMetadataStore.getEntityTypeMetadata(object.getClass());
                }
                entityMetadataList.add(new DynamicEntityMetadata(object, entityTypeMetadata));
            }
        }

        // An empty list is stored when the result is null, not iterable, or has no elements.
        content.put(MethodArgumentResolverType.ENTITY_TYPE_LIST, entityMetadataList);
    }

}
