// Stand-in for the host's custom service header.
package com.wellato.adapter.commons.custom;

public class CustomHeader {

    private String name;
    private String defaultValue;

    public CustomHeader() {
    }

    public CustomHeader(String name, String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
