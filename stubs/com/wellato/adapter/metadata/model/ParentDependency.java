// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import java.util.List;

/** The parent input a property depends on, and which of its attributes matter. */
public class ParentDependency {

    private String parentName;
    private List<String> attributes;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<String> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<String> attributes) {
        this.attributes = attributes;
    }
}
