// Stand-in for the host's SDK byte range interface.
package com.wellato.adapter.model;

public interface ByteRange {

    Long getStartPosition();

    Long getEndPosition();
}
