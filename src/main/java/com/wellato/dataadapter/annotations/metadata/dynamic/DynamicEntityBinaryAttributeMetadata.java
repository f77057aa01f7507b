/*
 * Attribute metadata for binary fields that adds BinaryFieldMetadata to
 * DynamicEntityAttributeMetadata and reports no binary field attributes.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

import com.wellato.adapter.metadata.model.BinaryFieldMetadata;

import java.util.HashMap;
import java.util.Map;

public class DynamicEntityBinaryAttributeMetadata extends DynamicEntityAttributeMetadata implements BinaryFieldMetadata {
    public DynamicEntityBinaryAttributeMetadata(Object fieldTypeObject, EntityAttributeTypeMetadata entityAttributeTypeMetadata) {
        super(fieldTypeObject, entityAttributeTypeMetadata);
    }

    public Map<String, String> getBinaryFieldAttributes() {
        // Returns a new empty map on each call, so changes a caller makes are not seen by later
        // calls.
        return new HashMap<String, String>();
    }
}
