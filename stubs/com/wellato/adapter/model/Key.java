// Stand-in for the host's SDK entity key.
package com.wellato.adapter.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Key {

    private final Map<String, Object> keyFields = new LinkedHashMap<>();

    public Key() {
    }

    public Key(Map<String, Object> keyFields) {
        if (keyFields != null) {
            this.keyFields.putAll(keyFields);
        }
    }

    public void addKeyField(String name, Object value) {
        keyFields.put(name, value);
    }

    public Map<String, Object> getKeyFields() {
        return keyFields;
    }
}
