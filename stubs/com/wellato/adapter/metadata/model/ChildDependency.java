// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import java.util.Map;

/** A child input that follows this property, with the parent-to-child value mapping. */
public class ChildDependency {

    private String childName;
    private String attributeName;
    private Map<String, String> mapping;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public Map<String, String> getMapping() {
        return mapping;
    }

    public void setMapping(Map<String, String> mapping) {
        this.mapping = mapping;
    }
}
