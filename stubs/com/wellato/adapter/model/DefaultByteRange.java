// Stand-in for the host's SDK byte range.
package com.wellato.adapter.model;

public class DefaultByteRange implements ByteRange {

    private Long start;
    private Long end;

    public DefaultByteRange() {
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    @Override
    public Long getStartPosition() {
        return start;
    }

    @Override
    public Long getEndPosition() {
        return end;
    }
}
