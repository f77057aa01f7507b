/*
 * Mutable bean holding an adapter's descriptive details, authentication type, adapter kind,
 * supported features, connection settings and included services, laid out for JSON through Gson.
 * Gson takes JSON keys from field names, and two of them are renamed with @SerializedName. Several
 * accessors have names that differ from the fields they read and write, for example getAuthor and
 * createdBy, so the JSON keys follow the fields, not the accessor names.
 */
package com.wellato.dataadapter.annotations.adapter;

import com.google.gson.annotations.SerializedName;
import com.wellato.adapter.annotations.Adapter;
import com.wellato.dataadapter.template.TemplateServiceContainer;

public class AdapterConfig {

    private String createdBy;
    /**
     * A new instance starts with "1.0" here and "mfdataadapter" in itemCategory, until a setter or
     * deserialisation replaces them.
     */
    private String propertiesVersion = "1.0";
    private String itemName;
    private String displayName;
    private String description;
    private String icon;
    private String assetVersion;
    private String createdMFVersion;
    private String currentMFVersion;
    private String itemCategory = "mfdataadapter";
    private String authenticationType;
    private AdapterInvocationProperties.AdapterType adapterType;
    /**
     * Written and read under the key connectionManager instead of the field name.
     */
    @SerializedName("connectionManager")
    private ConnectionPropertyContainer connectionPropertyContainer;

    /**
     * Written and read under the key includeService instead of the field name.
     */
    @SerializedName("includeService")
    private TemplateServiceContainer templateServiceContainer;

    private Adapter.SupportedFeatureType[] supportedFeatureTypes;

    /**
     * The author is kept in createdBy, so it serialises under that key.
     */
    public String getAuthor() {
        return createdBy;
    }

    public void setAuthor(final String author) {
        this.createdBy = author;
    }

    /**
     * The name is kept in itemName.
     */
    public String getName() {
        return itemName;
    }

    public void setName(final String name) {
        this.itemName = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    /**
     * The adapter version is kept in assetVersion.
     */
    public String getAdapterVersion() {
        return this.assetVersion;
    }

    public void setAdapterVersion(String adapterVersionNum) {
        this.assetVersion = adapterVersionNum;
    }

    /**
     * Kept in createdMFVersion, which is separate from currentMFVersion below.
     */
    public String getMinMobileFabricSupportedVersion() {
        return this.createdMFVersion;
    }

    public void setMinMobileFabricSupportedVersion(String minMobileFabricSupportedVersion) {
        this.createdMFVersion = minMobileFabricSupportedVersion;
    }

    public String getCurrentMFVersion() {
        return currentMFVersion;
    }

    public void setCurrentMFVersion(String currentMFVersion) {
        this.currentMFVersion = currentMFVersion;
    }

    public String getPropertiesVersion() {
        return propertiesVersion;
    }

    public void setPropertiesVersion(String propertiesVersion) {
        this.propertiesVersion = propertiesVersion;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public void setAdapterType(AdapterInvocationProperties.AdapterType adapterType) {
        this.adapterType = adapterType;
    }

    public AdapterInvocationProperties.AdapterType getAdapterType() {
        return adapterType;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * object.
     */
    public Adapter.SupportedFeatureType[] getSupportedFeatureTypes() {
        return supportedFeatureTypes;
    }

    /**
     * Stores the caller's array without copying it; a null clears the features.
     */
    public void setSupportedFeatureTypes(Adapter.SupportedFeatureType[] supportedFeatureTypes) {
        this.supportedFeatureTypes = supportedFeatureTypes;
    }

    public ConnectionPropertyContainer getConnectionPropertyContainer() {
        return connectionPropertyContainer;
    }

    public void setConnectionPropertyContainer(ConnectionPropertyContainer connectionPropertyContainer) {
        this.connectionPropertyContainer = connectionPropertyContainer;
    }

    public TemplateServiceContainer getTemplateServiceContainer() {
        return this.templateServiceContainer;
    }

    public void setTemplateServiceContainer(TemplateServiceContainer templateServiceContainer) {
        this.templateServiceContainer = templateServiceContainer;
    }

}
