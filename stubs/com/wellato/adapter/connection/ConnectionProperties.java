// Stand-in for the host's SDK connection properties.
package com.wellato.adapter.connection;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ConnectionProperties {

    private final Map<String, Object> properties;

    public ConnectionProperties() {
        this.properties = new HashMap<>();
    }

    /** Wraps the given map, so changes made through either side are shared; null gives an empty map. */
    public ConnectionProperties(Map<String, Object> properties) {
        this.properties = properties != null ? properties : new HashMap<>();
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void addProperty(String name, Object value) {
        properties.put(name, value);
    }

    /** The live, mutable map of all properties. */
    public Map<String, Object> getAll() {
        return properties;
    }

    /** Depends only on the content, in key order, so equal properties give equal strings. */
    @Override
    public String toString() {
        return "ConnectionProperties" + new TreeMap<>(properties);
    }
}
