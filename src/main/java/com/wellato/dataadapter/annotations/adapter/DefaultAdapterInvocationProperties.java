/*
 * Builds and carries the settings an adapter is invoked with. prepareAdapterProperties copies
 * selected fields of an AdapterConfig into a property map, then fills in the base package and zip
 * key name that the static tables assign to the config's adapter type. The connection property
 * container is kept here and also, when a template container exists, on that container. toJson
 * serializes the instance with Gson.
 */
package com.wellato.dataadapter.annotations.adapter;

import com.google.gson.Gson;
import com.wellato.adapter.AdapterPropertyType;
import com.wellato.dataadapter.annotations.utilities.AnnotationAdapterConstants;
import com.wellato.dataadapter.template.TemplateServiceContainer;

import java.util.HashMap;
import java.util.Map;

public class DefaultAdapterInvocationProperties implements AdapterInvocationProperties {

	/**
	 * Lookup tables from adapter type to base package and to zip key name, written only in the
	 * static block below. A type missing from them leaves basePackage or zipName null.
	 */
	private static Map<AdapterInvocationProperties.AdapterType, String> adapterBasePackageMap = new HashMap<>();
	private static Map<AdapterInvocationProperties.AdapterType, String> adapterZipKeyNameMap = new HashMap<>();
	
	static {
		adapterBasePackageMap.put(AdapterInvocationProperties.AdapterType.raml, AnnotationAdapterConstants.RAML_BASE_PACKAGE);
		adapterBasePackageMap.put(AdapterInvocationProperties.AdapterType.swagger, AnnotationAdapterConstants.SWAGGER_BASE_PACKAGE);
		adapterBasePackageMap.put(AdapterInvocationProperties.AdapterType.mf_app, AnnotationAdapterConstants.INTEGRATION_ADAPTER_BASE_PACKAGE);

		adapterZipKeyNameMap.put(AdapterInvocationProperties.AdapterType.raml, AnnotationAdapterConstants.RAML_STREAM);
		adapterZipKeyNameMap.put(AdapterInvocationProperties.AdapterType.swagger, AnnotationAdapterConstants.SWAGGER_STREAM);
		adapterZipKeyNameMap.put(AdapterInvocationProperties.AdapterType.mf_app, AnnotationAdapterConstants.MF_APP_STREAM);
	}
	
	private String basePackage;
	private String zipName;
	private Map<AdapterPropertyType, Object> adapterInfo;
	private AdapterInvocationProperties.AdapterType adapterType;
	private ConnectionPropertyContainer connectionManager;
	private TemplateServiceContainer templateContainer;
	
	public String getBasePackage() {
		return basePackage;
	}

	public void setBasePackage(String basePackage) {
		this.basePackage = basePackage;
	}

	public Map<AdapterPropertyType, Object> getAdapterProperties() {
		return adapterInfo;
	}

	public void setAdapterProperties(Map<AdapterPropertyType, Object> adapterInformation) {
		this.adapterInfo = adapterInformation;
	}

	public AdapterInvocationProperties.AdapterType getAdapterType() {
		return adapterType;
	}

	public void setAdapterType(AdapterInvocationProperties.AdapterType adapterType) {
		this.adapterType = adapterType;
	}

	@Override
	public String getZipKeyName() {
		return this.zipName;
	}

	public void setZipKeyName(String zipKeyName) {
		this.zipName=zipKeyName; 
	}
	
	public TemplateServiceContainer getTemplateContainer() {
		return templateContainer;
	}

	public void setTemplateContainer(TemplateServiceContainer templateContainer) {
		this.templateContainer = templateContainer;
	}

	/**
	 * Gson writes the non-static fields under their field names, so the keys are zipName,
	 * adapterInfo and connectionManager rather than the getter names, and the two static tables
	 * are left out.
	 */
	@Override
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public ConnectionPropertyContainer getConnectionManager() {
		return connectionManager;
	}

	public void setConnectionPropertyContainer(ConnectionPropertyContainer connectionmanager) {
		this.connectionManager = connectionmanager;
	}

	/**
	 * With a null template container nothing changes, and any existing templateContainer is kept.
	 * Otherwise the connection container is handed to the template before the template is stored,
	 * so both refer to the same container object.
	 */
	public void setTemplateContainerWithConnectionPropertyContainer(TemplateServiceContainer templateServiceContainer,
			ConnectionPropertyContainer connectionPropertyContainer) {
		if (templateServiceContainer != null) {
			templateServiceContainer.setConnectionPropertyContainer(connectionPropertyContainer);
			this.templateContainer = templateServiceContainer;
		}
	}
	
	/**
	 * Walks every AdapterPropertyType constant and stores a value for the ten handled ones. The
	 * other constants get no key at all, while a handled getter that returns null stores a null
	 * value under its key.
	 */
	public static  DefaultAdapterInvocationProperties prepareAdapterProperties(AdapterConfig adapConfig){
		HashMap<AdapterPropertyType,Object> adapterPropertiesMap = new HashMap<>();
		for (AdapterPropertyType propertyType : AdapterPropertyType.values()) {
			switch (propertyType) {
				case author:adapterPropertiesMap.put(propertyType, adapConfig.getAuthor());  
							 break;
				case version: adapterPropertiesMap.put(propertyType, adapConfig.getPropertiesVersion());
							 break;
				case name: adapterPropertiesMap.put(propertyType, adapConfig.getName());
							 break;
				case displayName: adapterPropertiesMap.put(propertyType, adapConfig.getDisplayName());
							 break;
				case description: adapterPropertiesMap.put(propertyType, adapConfig.getDescription());
							 break;
				case minMobileFabricSupportedVersion: adapterPropertiesMap.put(propertyType, adapConfig.getMinMobileFabricSupportedVersion());
							 break;
				case authenticationType: adapterPropertiesMap.put(propertyType, adapConfig.getAuthenticationType());
							 break;
				// Stored as the enum constant's name string, while the adapterType field holds the
				// enum itself. A config with no adapter type fails here with a
				// NullPointerException.
				case adapterType: adapterPropertiesMap.put(propertyType, adapConfig.getAdapterType().name());
				 			break;
				case icon: adapterPropertiesMap.put(propertyType, adapConfig.getIcon());
							break;
				case supportedFeatureTypes: adapterPropertiesMap.put(propertyType, adapConfig.getSupportedFeatureTypes());
							break;
				default: /* not installation info property, let it be */
			}
		}
		return setProperties(adapConfig, adapterPropertiesMap);
	}

	/**
	 * Copies the type-dependent values and both containers onto a new instance. The connection
	 * container is set directly and again through the template container, so it is present even
	 * when the template is null.
	 */
	private static DefaultAdapterInvocationProperties setProperties(AdapterConfig adapConfig,
			HashMap<AdapterPropertyType, Object> adapterPropertiesMap) {
		DefaultAdapterInvocationProperties adapterProperties = new DefaultAdapterInvocationProperties();
		adapterProperties.setAdapterType(adapConfig.getAdapterType());
		// For a raml config this picks RAML_STREAM as the zip key name and RAML_BASE_PACKAGE as
		// the base package.
		adapterProperties.setZipKeyName(adapterZipKeyNameMap.get(adapConfig.getAdapterType()));
		adapterProperties.setBasePackage(adapterBasePackageMap.get(adapConfig.getAdapterType()));
		adapterProperties.setConnectionPropertyContainer(adapConfig.getConnectionPropertyContainer());
		adapterProperties.setTemplateContainerWithConnectionPropertyContainer(adapConfig.getTemplateServiceContainer(),adapConfig.getConnectionPropertyContainer());
		adapterProperties.setAdapterProperties(adapterPropertiesMap);
		return adapterProperties;
	}

}
