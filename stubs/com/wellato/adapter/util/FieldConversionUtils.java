// Stand-in for the host's SDK field value conversion.
package com.wellato.adapter.util;

import com.wellato.adapter.metadata.model.FieldType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Base64;

public final class FieldConversionUtils {

    private FieldConversionUtils() {
    }

    /** Converts the text to the Java value of the field type; null, or blank for a non-string type, gives null. */
    public static Object getJavaObjectFor(String value, FieldType type) {
        if (value == null || type == null || type == FieldType.STRING) {
            return value;
        }
        String text = value.trim();
        if (text.isEmpty()) {
            return null;
        }
        switch (type) {
        case INT:
            return Integer.valueOf(text);
        case LONG:
            return Long.valueOf(text);
        case DOUBLE:
            return Double.valueOf(text);
        case BYTE:
            return Byte.valueOf(text);
        case BOOLEAN:
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        case DATE:
            return text.matches("-?\\d+") ? new java.sql.Date(Long.parseLong(text)) : java.sql.Date.valueOf(text);
        case BINARY:
            byte[] bytes = Base64.getMimeDecoder().decode(text);
            return InputStream.class.isAssignableFrom(type.getJavaType()) ? new ByteArrayInputStream(bytes) : bytes;
        default:
            return value;
        }
    }
}
