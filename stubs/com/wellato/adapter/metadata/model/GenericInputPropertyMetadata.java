// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** A named, typed input property. */
public class GenericInputPropertyMetadata {

    private String name;
    private String displayName;
    private String description;
    private FieldType type = FieldType.STRING;

    public GenericInputPropertyMetadata() {
    }

    public GenericInputPropertyMetadata(String name, String displayName, String description) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FieldType getType() {
        return type;
    }

    public void setType(FieldType type) {
        this.type = type;
    }
}
