// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** One connection property as declared in properties.json; filled by Gson from the field names below. */
public class ConnectionPropertyDescriptor {

    private String name;
    private String displayName;
    private String description;
    private String type;
    private int order;
    private String example;
    private String defaultValue;
    private String uiFieldType;
    private boolean required;
    private boolean masked;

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

    /** The type name as written, e.g. "string" or "INT". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The type as a FieldType, matched ignoring case; STRING when absent or unknown. */
    public FieldType getFieldType() {
        if (type != null) {
            for (FieldType fieldType : FieldType.values()) {
                if (fieldType.name().equalsIgnoreCase(type.trim())) {
                    return fieldType;
                }
            }
        }
        return FieldType.STRING;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getUiFieldType() {
        return uiFieldType;
    }

    public void setUiFieldType(String uiFieldType) {
        this.uiFieldType = uiFieldType;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isMasked() {
        return masked;
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }
}
