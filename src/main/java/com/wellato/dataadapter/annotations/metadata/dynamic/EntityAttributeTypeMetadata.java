/*
 * Descriptor for the class that models entity attributes; it only exposes the type class held by
 * its base.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

public class EntityAttributeTypeMetadata extends AbstractTypeMetadata {

    public EntityAttributeTypeMetadata(Class<?> entityAttributeTypeClass) {
        super(entityAttributeTypeClass);
    }

    public Class<?> getEntityAttributeTypeClass() {
        return getTypeClass();
    }
}
