/*
 * Non-instantiable factory whose single accessor returns the shared GuavaProcessor singleton.
 */
package com.wellato.dataadapter.annotations.process;

public final class AnnotationsProcessorFactory {

    private AnnotationsProcessorFactory() {

    }

    public static AnnotationsProcessor getAnnotationsProcessor() {
        return GuavaProcessor.getInstance();
    }
}
