/*
 * Turns a method's iterable return value of group-type objects into a list of
 * DynamicEntityGroupMetadata. Each object is paired with the GroupTypeMetadata that the metadata
 * store holds for its runtime class. The finished list is written back into the shared content map
 * under GROUP_TYPE_LIST for later steps to read.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.GroupTypeMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicEntityGroupMetadataListResolver implements MethodReturnValueResolver {

    @Override
    public boolean supportsReturnType(MethodParameter methodParameter) {
        return methodParameter.isIterableOfType(GroupType.class);
    }

    @Override
    public void handleReturnValue(Object result, MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        List<Metadata> entityGroupMetadataList = new ArrayList<>();
        AnnotationMetadataStore annotationMetadataStore = (AnnotationMetadataStore) content.get(MethodArgumentResolverType.METADATA_STORE);

        // A null or non-iterable result skips the loop, so an empty list is still stored.
        if (result != null && result instanceof Iterable) {
            Iterable<?> objectsList = (Iterable<?>) result;
            for (Object object : objectsList) {
                // Metadata is looked up separately for every element, so a mixed list keeps the
                // right metadata per class. A null element would throw on getClass.
                GroupTypeMetadata groupTypeMetadata = annotationMetadataStore.getGroupTypeMetadata(object.getClass());
                entityGroupMetadataList.add(new DynamicEntityGroupMetadata(object, groupTypeMetadata));
            }
        }

        // Overwrites any list already held under GROUP_TYPE_LIST.
        content.put(MethodArgumentResolverType.GROUP_TYPE_LIST, entityGroupMetadataList);
    }
}
