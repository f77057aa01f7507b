// Stand-in for the host's tracing span: a named span with its start and end times.
package com.temenos.tracer;

public final class TemnSpan {

    private final String name;
    private final long startNanos = System.nanoTime();
    private long endNanos;

    public TemnSpan(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void end() {
        endNanos = System.nanoTime();
    }

    public long getDurationNanos() {
        return endNanos == 0 ? 0 : endNanos - startNanos;
    }
}
