/*
 * Builds one map of adapter properties from three sources in a fixed priority. Values supplied in
 * the invocation properties win. Values from the adapter class's @AdapterInfo member come next,
 * and fields of the adapter metadata come last. Each later step only fills keys that are still
 * missing, so the call order in withMetadataStore is what sets that priority. build returns the
 * builder's own map, so any later builder calls keep changing a map already handed out.
 */
package com.wellato.dataadapter.annotations.adapter;

import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.annotations.AdapterInfo;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.AdapterMetadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.lang.reflect.AnnotatedElement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterPropertiesBuilder {

    private Map<AdapterPropertyType, Object> adapterProperties = new HashMap<AdapterPropertyType, Object>();

    public AdapterPropertiesBuilder withMetadataStore(AnnotationMetadataStore metadataStore) throws DataAdapterException {
        // The cast expects the store to hold a DefaultAdapterInvocationProperties; any other
        // implementation throws ClassCastException here.
        DefaultAdapterInvocationProperties adapterInvocationProperties = (DefaultAdapterInvocationProperties) metadataStore
                .getAdapterInvocationProperties();
        AdapterMetadata adapterMetadata = metadataStore.getAdapterMetadata();

        return this.adapterInvocationProperties(adapterInvocationProperties).adapterInfoMap(adapterMetadata)
                .adapterAnnotation(adapterMetadata);
    }

    public Map<AdapterPropertyType, Object> build() {
        return adapterProperties;
    }

    protected AdapterPropertiesBuilder adapterInvocationProperties(DefaultAdapterInvocationProperties adapterInvocationProperties) {

        // If either the properties or their map is null, this step adds nothing; putAll copies
        // every entry, null values included.
        if (adapterInvocationProperties != null && adapterInvocationProperties.getAdapterProperties() != null) {
            this.adapterProperties.putAll(adapterInvocationProperties.getAdapterProperties());
        }

        return this;
    }

    protected AdapterPropertiesBuilder adapterInfoMap(AdapterMetadata adapterMetadata) throws DataAdapterException {

        // A fresh adapter instance is created so the @AdapterInfo member can be read from it;
        // failures surface as DataAdapterException.
        Object adapterInstance = ReflectionUtil.newInstance(adapterMetadata.getAdapterClass());

        List<AnnotatedElement> adapterInfoAnnotatedElements = adapterMetadata.getAnnotatedElements()
                .get(AdapterInfo.class);

        Object adapterInfoValue = null;

        // Only the first element annotated with @AdapterInfo is read; if there is none, this step
        // adds nothing.
        if (adapterInfoAnnotatedElements != null && !adapterInfoAnnotatedElements.isEmpty()) {
            adapterInfoValue = PropertyUtil.getSimpleProperty(adapterInstance, adapterInfoAnnotatedElements.get(0));
        }

        // A value that is not a Map is treated as an empty map; the keys of a Map value are
        // assumed to be AdapterPropertyType.
        Map<AdapterPropertyType, Object> adapterPropertiesFromClass = (adapterInfoValue != null && adapterInfoValue instanceof Map)
                ? (Map<AdapterPropertyType, Object>) adapterInfoValue : new HashMap<AdapterPropertyType, Object>();

        for (AdapterPropertyType adaptPropType : adapterPropertiesFromClass.keySet()) {
            // If the invocation properties already set name and the class map also sets name, the
            // invocation value is kept.
            if (!adapterProperties.containsKey(adaptPropType)) {
                adapterProperties.put(adaptPropType, adapterPropertiesFromClass.get(adaptPropType));
            }
        }

        return this;
    }

    protected AdapterPropertiesBuilder adapterAnnotation(AdapterMetadata adapterMetadata) {

        for (AdapterPropertyType adaptPropType : AdapterPropertyType.values()) {

            // A null returned by the metadata is still stored, so that key then counts as present.
            if (!adapterProperties.containsKey(adaptPropType)) {

                switch (adaptPropType) {
                case author:
                    adapterProperties.put(adaptPropType, adapterMetadata.getAuthor());
                    break;
                case description:
                    adapterProperties.put(adaptPropType, adapterMetadata.getDescription());
                    break;
                case displayName:
                    adapterProperties.put(adaptPropType, adapterMetadata.getDisplayName());
                    break;
                case name:
                    adapterProperties.put(adaptPropType, adapterMetadata.getName());
                    break;
                case minMobileFabricSupportedVersion:
                    adapterProperties.put(adaptPropType, adapterMetadata.getMinMobileFabricSupportedVersion());
                    break;
                case supportedFeatureTypes:
                    adapterProperties.put(adaptPropType, adapterMetadata.getSupportedFeatureTypes());
                    break;
                // The other property types get no fallback from the metadata and stay absent
                // unless an earlier step supplied them.
                default:
                    break;
                }
            }
        }

        return this;
    }

}
