/*
 * Turns a method's returned collection of entity-annotated objects into an EntityList stored under
 * ENTITY_LIST. It applies when the return type is an Iterable whose generic type carries the
 * Entity annotation.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.entity.Entity;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.model.EntityList;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntity;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import java.util.Map;

public class StaticEntityListResolver implements MethodReturnValueResolver {

    @Override
    public boolean supportsReturnType(MethodParameter methodParameter) {
        return methodParameter.isIterableOfType(Entity.class);
    }

    @Override
    public void handleReturnValue(Object result, MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) {
        // Every wrapped element shares this one metadata, which may be null when no
        // ENTITY_METADATA was added.
        EntityMetadata entityMetadata = (EntityMetadata) content.get(MethodArgumentResolverType.ENTITY_METADATA);
        if (result instanceof Iterable) {
            EntityList entityList = new EntityList();
            Iterable<?> objectsList = (Iterable<?>) result;
            for (Object object : objectsList) {
                // Elements whose class lacks the entity annotation are skipped: three elements
                // with two annotated give a list of two; an empty result still stores an empty
                // list.
                if (AnnotationUtil.isAnnotationPresent(object.getClass(), AdapterAnnotationType.ENTITY.getAnnotation())) {
                    StaticEntity staticEntity = new StaticEntity(object, entityMetadata);
                    entityList.addEntity(staticEntity);
                }
            }
            content.put(MethodArgumentResolverType.ENTITY_LIST, entityList);
        }
    }
}
