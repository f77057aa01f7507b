// Stand-in for the host's SDK JSON mapper (through gson).
package com.wellato.adapter.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.ToNumberStrategy;
import com.wellato.adapter.exception.DataAdapterException;

public final class ObjectMapperUtil {

    /** As a JSON mapper reads numbers: whole ones as Integer, or Long past the int range, others as Double. */
    private static final ToNumberStrategy NUMBERS = in -> {
        Number number = ToNumberPolicy.LONG_OR_DOUBLE.readNumber(in);
        return number instanceof Long && number.longValue() == number.intValue() ? (Number) number.intValue() : number;
    };

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(NUMBERS).create();

    private ObjectMapperUtil() {
    }

    public static String writeValueAsString(Object value) throws DataAdapterException {
        try {
            return GSON.toJson(value);
        } catch (JsonParseException e) {
            throw new DataAdapterException("Failed to write JSON: " + e.getMessage(), e);
        }
    }

    public static <T> T readValue(String json, Class<T> type) throws DataAdapterException {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new DataAdapterException("Failed to read JSON: " + e.getMessage(), e);
        }
    }
}
