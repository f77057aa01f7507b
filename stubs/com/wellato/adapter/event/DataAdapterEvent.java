// Stand-in for the host's SDK adapter event.
package com.wellato.adapter.event;

import java.util.HashMap;
import java.util.Map;

public class DataAdapterEvent {

    private final String name;
    private final Map<String, Object> data = new HashMap<>();

    public DataAdapterEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
