// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import java.util.List;
import java.util.Map;

/** One property of a connection form, with its presentation and dependency details. */
public class ConnectionInputPropertyMetadata extends GenericInputPropertyMetadata implements ConnectionInput {

    private int order;
    private String uiFieldType;
    private String example;
    private List<PicklistValue> picklistValues;
    private Map<String, String> possibleValues;
    private List<ParentDependency> parent;
    private List<ChildDependency> children;
    private boolean masked;
    private boolean required;
    private boolean ignored;
    private String defaultValue;

    public ConnectionInputPropertyMetadata() {
    }

    public ConnectionInputPropertyMetadata(String name, String displayName, String description) {
        super(name, displayName, description);
    }

    /** Copies a properties.json descriptor into this object and returns it. */
    public ConnectionInputPropertyMetadata withConnectionInputPropertyBean(ConnectionPropertyDescriptor descriptor) {
        setName(descriptor.getName());
        setDisplayName(descriptor.getDisplayName() != null ? descriptor.getDisplayName() : descriptor.getName());
        setDescription(descriptor.getDescription());
        setType(descriptor.getFieldType());
        setOrder(descriptor.getOrder());
        setExample(descriptor.getExample());
        setDefaultValue(descriptor.getDefaultValue());
        setUiFieldType(descriptor.getUiFieldType());
        setRequired(descriptor.isRequired());
        setMasked(descriptor.isMasked());
        return this;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUiFieldType() {
        return uiFieldType;
    }

    public void setUiFieldType(String uiFieldType) {
        this.uiFieldType = uiFieldType;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public List<PicklistValue> getPicklistValues() {
        return picklistValues;
    }

    public void setPicklistValues(List<PicklistValue> picklistValues) {
        this.picklistValues = picklistValues;
    }

    public Map<String, String> getPossibleValues() {
        return possibleValues;
    }

    public void setPossibleValues(Map<String, String> possibleValues) {
        this.possibleValues = possibleValues;
    }

    public List<ParentDependency> getParent() {
        return parent;
    }

    public void setParent(List<ParentDependency> parent) {
        this.parent = parent;
    }

    public List<ChildDependency> getChildren() {
        return children;
    }

    public void setChildren(List<ChildDependency> children) {
        this.children = children;
    }

    public boolean isMasked() {
        return masked;
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
