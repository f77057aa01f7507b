/*
 * Records, for a class annotated as a binary controller, the entity or entity type it serves, read
 * once from the annotation's forEntityorEntityType element during construction and kept final.
 */
package com.wellato.dataadapter.annotations.metadata.fixed;

import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.dataadapter.annotations.metadata.AbstractControllerMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

public class BinaryControllerMetadata extends AbstractControllerMetadata{
    private final Class<?> forType;
    
    public BinaryControllerMetadata(final Class<?> binaryControllerClass) {
        super(binaryControllerClass);
        // The class must carry BinaryController; if getAnnotation returns null, the next line
        // throws.
        BinaryController binaryController = AnnotationUtil.getAnnotation(binaryControllerClass, BinaryController.class);
        forType = binaryController.forEntityorEntityType();
    }

    public Class<?> getForType() {
        return forType;
    }
}
