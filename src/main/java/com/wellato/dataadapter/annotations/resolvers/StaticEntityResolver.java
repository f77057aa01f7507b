/*
 * Moves single entity-annotated objects between plain Java form and the adapter's StaticEntity
 * wrapper. As an argument resolver it unwraps the StaticEntity under ENTITY; as a return value
 * resolver it wraps a returned annotated object and stores it under ENTITY. Both directions apply
 * to the same declared types, since supportsReturnType reuses supportsParameter.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.entity.Entity;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntity;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import java.util.Map;

public class StaticEntityResolver implements MethodArgumentResolver, MethodReturnValueResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        return methodParameter.isAnnotationPresent(Entity.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter, Map<MethodArgumentResolverType, Object> content)
            throws DataAdapterException {
        Object object = content.get(MethodArgumentResolverType.ENTITY);
        Object result = null;
        // Any other Entity implementation, or no ENTITY entry at all, resolves to null.
        if (object instanceof StaticEntity) {
            StaticEntity entity = (StaticEntity) object;
            result = entity.getActualEntity();
        }
        return result;
    }

    @Override
    public boolean supportsReturnType(MethodParameter methodParameter) {
        return supportsParameter(methodParameter);
    }

    @Override
    public void handleReturnValue(Object result, MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) {
        EntityMetadata entityMetadata = (EntityMetadata) content.get(MethodArgumentResolverType.ENTITY_METADATA);
        // A null or unannotated return leaves ENTITY as it was; otherwise the wrapper takes the
        // current ENTITY_METADATA, which may be null.
        if (result != null
                && AnnotationUtil.isAnnotationPresent(result.getClass(), AdapterAnnotationType.ENTITY.getAnnotation())) {
            StaticEntity entity = new StaticEntity(result, entityMetadata);
            content.put(MethodArgumentResolverType.ENTITY, entity);
        }
    }
}
