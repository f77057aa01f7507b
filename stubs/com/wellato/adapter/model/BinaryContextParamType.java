// Stand-in for the host's SDK binary context keys.
package com.wellato.adapter.model;

public enum BinaryContextParamType {
    SERVED_BYTE_RANGE, MIMETYPE, CONTENT_LENGTH, FILENAME
}
