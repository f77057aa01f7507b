// Stand-in for the host's SDK request context.
package com.wellato.adapter.model;

import java.util.HashMap;
import java.util.Map;

public class Context {

    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<String, Object> sessionTokens = new HashMap<>();

    public Context() {
    }

    public Object get(String key) {
        return attributes.get(key);
    }

    public void put(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getSessionToken(String key) {
        return sessionTokens.get(key);
    }

    public void putSessionToken(String key, Object value) {
        sessionTokens.put(key, value);
    }

    /** The live map of session tokens. */
    public Map<String, Object> getAllSessionTokens() {
        return sessionTokens;
    }
}
