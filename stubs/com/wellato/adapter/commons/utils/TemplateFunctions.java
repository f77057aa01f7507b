// Stand-in for the host's template helper object (exposed to Velocity templates as $TemplateFunctions).
package com.wellato.adapter.commons.utils;

public final class TemplateFunctions {

    private static final TemplateFunctions INSTANCE = new TemplateFunctions();

    private TemplateFunctions() {
    }

    public static TemplateFunctions getInstance() {
        return INSTANCE;
    }
}
