// Stand-in for the host's SDK binary policy.
package com.wellato.adapter.model;

public class Policy {

    private final String name;
    private final Object value;

    public Policy(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
