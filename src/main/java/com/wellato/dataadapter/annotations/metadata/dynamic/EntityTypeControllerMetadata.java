/*
 * Controller descriptor that reads the EntityTypeController annotation from the controller class
 * at construction and records which entity type that controller serves.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

import com.wellato.adapter.annotations.entity.EntityTypeController;
import com.wellato.dataadapter.annotations.metadata.AbstractControllerMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

public class EntityTypeControllerMetadata extends AbstractControllerMetadata {

    private final Class<?> forEntityType;

    public EntityTypeControllerMetadata(Class<?> entityTypeControllerClass) {
        super(entityTypeControllerClass);
        // The annotation is read once here; the forEntityType value it yields is final and does
        // not change afterwards.
        EntityTypeController entityTypeController = AnnotationUtil.getAnnotation(entityTypeControllerClass,
                EntityTypeController.class);
        this.forEntityType = entityTypeController.forEntityType();
    }

    public Class<?> getForEntityType() {
        return forEntityType;
    }

}
