/*
 * Records, for a class annotated as an entity controller, the entity it serves, read once from the
 * annotation's forEntity element during construction and kept final.
 */
package com.wellato.dataadapter.annotations.metadata.fixed;

import com.wellato.adapter.annotations.entity.EntityController;
import com.wellato.dataadapter.annotations.metadata.AbstractControllerMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

public class EntityControllerMetadata extends AbstractControllerMetadata {
    private final Class<?> forEntity;

    public EntityControllerMetadata(final Class<?> entityControllerClass) {
        super(entityControllerClass);
        // The class must carry EntityController; if getAnnotation returns null, the next line
        // throws.
        EntityController entityController = AnnotationUtil.getAnnotation(entityControllerClass, EntityController.class);
        forEntity = entityController.forEntity();
    }

    public Class<?> getForEntity() {
        return forEntity;
    }


}
