// Stand-in for the host's tracer: opens and closes spans, with no exporter behind them.
package com.wellato.mobilefabric.temenos;

import com.temenos.tracer.TemnSpan;

import java.util.Optional;

public final class Tracer {

    private Tracer() {
    }

    public static Optional<TemnSpan> createSpan(final Class<?> clazz, final String operation) {
        return Optional.of(new TemnSpan(clazz.getName() + "." + operation));
    }

    public static void stopSpan(final Optional<TemnSpan> span) {
        span.ifPresent(TemnSpan::end);
    }
}
