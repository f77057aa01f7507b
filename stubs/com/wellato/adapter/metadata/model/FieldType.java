// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import java.io.InputStream;

/** Type of a field or parameter, with the Java types that carry its values. */
public enum FieldType {
    STRING(String.class, null),
    INT(Integer.class, int.class),
    BOOLEAN(Boolean.class, boolean.class),
    LONG(Long.class, long.class),
    DOUBLE(Double.class, double.class),
    DATE(java.sql.Date.class, null),
    BYTE(Byte.class, byte.class),
    BINARY(InputStream.class, null);

    private final Class<?> javaType;
    private final Class<?> primitiveType;

    FieldType(Class<?> javaType, Class<?> primitiveType) {
        this.javaType = javaType;
        this.primitiveType = primitiveType;
    }

    /** The wrapper or value class, never a primitive. */
    public Class<?> getJavaType() {
        return javaType;
    }

    /** The primitive class, or null when the type has none. */
    public Class<?> getPrimitiveType() {
        return primitiveType;
    }

    /** Maps a wrapper, primitive or value class (or a subclass of one) to its type; anything else is STRING. */
    public static FieldType fromJavaOrPrimitiveType(Class<?> clazz) {
        if (clazz == null) {
            return STRING;
        }
        for (FieldType type : values()) {
            if (clazz == type.javaType || clazz == type.primitiveType) {
                return type;
            }
        }
        for (FieldType type : values()) {
            if (type.javaType.isAssignableFrom(clazz)) {
                return type;
            }
        }
        return STRING;
    }
}
