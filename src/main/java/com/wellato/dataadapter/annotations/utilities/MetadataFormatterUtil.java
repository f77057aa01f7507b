package com.wellato.dataadapter.annotations.utilities;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * This is a util class, that will help to format the data from metadata model objects to java objects and vice versa.
 */
public final class MetadataFormatterUtil {

    private MetadataFormatterUtil() {
        // Private constructor
    }

    /**
     * Format the given value, to Java Bean object respect to its value type.
     *
     * @param jsonElement can be following types:
     *          Json String Primitive,
     *          Json Object
     *          Json Array object.
     *
     * @return the corresponding java bean object for given input (jsonElement).
     */
    public static Object fromJsonValueToJavaBean(JsonElement jsonElement) {
        Object result = null;
        if (jsonElement.isJsonPrimitive()) {
            // Boolean, Number, String
            JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
            if (jsonPrimitive.isBoolean()) {
                result = Boolean.valueOf(jsonPrimitive.getAsBoolean());
            } else if (jsonPrimitive.isString()) {
                result = jsonPrimitive.getAsString();
            } else if (jsonPrimitive.isNumber()) {
                // Whole numbers are read as int, or as long past the int range; others as double.
                BigDecimal number = jsonPrimitive.getAsBigDecimal();
                if (number.scale() > 0) {
                    result = number.doubleValue();
                } else if (number.longValue() == number.intValue()) {
                    result = number.intValue();
                } else {
                    result = number.longValue();
                }
            }
        } else if (jsonElement.isJsonObject()) {
            // Map
            result = new Gson().fromJson(jsonElement, Map.class);
        } else if (jsonElement.isJsonArray()) {
            // List
            result = new Gson().fromJson(jsonElement, List.class);
        }
        // Null JSON gives null, as does a primitive of no handled kind.
        return result;
    }

    /**
     * Format the given value, to JsonElement object respect to its value type.
     *
     * @param value can be following types:
     *          String,
     *          Boolean,
     *          Number,
     *          Map
     *          List
     *
     * @return the corresponding JsonElement object for given input (value).
     */
    public static JsonElement fromJavaBeanToJsonElement(Object value) {
        // Other types, null included, give null rather than an error.
        JsonElement result = null;
        if (value instanceof String) {
            result = new JsonPrimitive((String) value);
        } else if (value instanceof Number) {
            result = new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            result = new JsonPrimitive((Boolean) value);
        } else if ((value instanceof Map) || (value instanceof List)) {
            String jsonString = new Gson().toJson(value);
            // The Gson round-trip turns nested maps and lists into a JSON tree.
            result = JsonParser.parseString(jsonString);
        }
        return result;
    }
}
