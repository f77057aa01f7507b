/*
 * Marks an entity attribute whose type is an InputStream as a binary field; built from a field or
 * a method like its parent, it reports no binary attributes and returns a fresh empty map on each
 * call.
 */
package com.wellato.dataadapter.annotations.metadata.fixed;

import com.wellato.adapter.metadata.model.BinaryFieldMetadata;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class StaticEntityBinaryAttributeMetadata extends StaticEntityAttributeMetadata implements BinaryFieldMetadata {

    public StaticEntityBinaryAttributeMetadata(Field field) {
        super(field);
    }

    public StaticEntityBinaryAttributeMetadata(Method method) {
        super(method);
    }

    @Override
    public Map<String, String> getBinaryFieldAttributes() {
        return new HashMap<>();
    }
}
