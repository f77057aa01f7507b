/*
 * Holds the status code that binary invokes put in the context, and the template field names that
 * are never treated as inputs.
 */
package com.wellato.dataadapter.binary;

public final class BinaryConstants {

    public static final int STATUS_CODE_BINARY = 309;

    public enum ClientFields {
        fileContent,
        start_range,
        end_range
    }

    private BinaryConstants() {

    }

}
