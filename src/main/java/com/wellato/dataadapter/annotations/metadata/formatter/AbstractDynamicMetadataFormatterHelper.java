/*
 * Moves the name, display name, description and runtime properties of a dynamic metadata object
 * between JSON and a plain type instance. It uses the type metadata to learn which bean property
 * holds each value. Writers add fields to a JsonObject, and readers set properties on the instance
 * through PropertyUtil. Design-time fields use the fixed JSON keys "name", "displayName" and
 * "description", while runtime fields reuse the property names as keys. Subclasses also get a Gson
 * instance configured by the runtime-only flag.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellato.adapter.annotations.meta.Description;
import com.wellato.adapter.annotations.meta.DisplayName;
import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractDynamicMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractTypeMetadata;
import com.wellato.dataadapter.annotations.metadata.formatter.gson.DynamicMetadataTypeAdapterFactory;
import com.wellato.dataadapter.annotations.metadata.formatter.gson.PropertyExclusionStrategy;
import com.wellato.dataadapter.annotations.utilities.MetadataFormatterUtil;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;

import java.lang.annotation.Annotation;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractDynamicMetadataFormatterHelper {
    protected AbstractDynamicMetadataFormatterHelper() {
    }

    // Returns Gson instance for JSON de/serialization with excluded properties
    protected Gson getGson(final boolean isRuntimeInfoOnly) {
        // A new builder and Gson are made on every call. The isRuntimeInfoOnly flag is handed to
        // the exclusion strategy inside the type adapter factory, so one setup serves both full
        // and runtime-only output.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(new DynamicMetadataTypeAdapterFactory(
                new PropertyExclusionStrategy(isRuntimeInfoOnly)));
        return gsonBuilder.create();
    }

    protected void addDesignTimeInfoToJSON(final JsonObject jsonObject,
            final AbstractDynamicMetadata abstractDynamicMetadata, final boolean isRuntimeInfoOnly) {
        // "name" is written in every mode. "displayName" and "description" are added only for full
        // output, and only when the type maps that annotation to a property.
        jsonObject.addProperty("name", abstractDynamicMetadata.getName());
        if (!isRuntimeInfoOnly) {
            if (hasProperty(abstractDynamicMetadata.getAbstractTypeMetadata(), DisplayName.class)) {
                jsonObject.addProperty("displayName", abstractDynamicMetadata.getDisplayName());
            }

            if (hasProperty(abstractDynamicMetadata.getAbstractTypeMetadata(), Description.class)) {
                jsonObject.addProperty("description", abstractDynamicMetadata.getDescription());
            }
        }
    }

    protected boolean hasProperty(final AbstractTypeMetadata abstractTypeMetadata,
            final Class<? extends Annotation> annotation) {
        String property = getProperty(abstractTypeMetadata, annotation);
        // A missing mapping (null) and an empty property name both count as absent.
        return StringUtils.isNotEmpty(property);
    }

    protected String getProperty(final AbstractTypeMetadata abstractTypeMetadata,
            final Class<? extends Annotation> annotation) {
        // Returns the bean property name tied to the annotation, not the property's value.
        return abstractTypeMetadata.getAnnotatedPropertiesLookUp().get(annotation);
    }

    public void extractDesignTimeInfoFromJSON(JsonObject jsonObject, AbstractTypeMetadata abstractTypeMetadata,
            Object typeInstance) throws DataAdapterException {
        String nameProperty = getProperty(abstractTypeMetadata, Name.class);
        // "name" must be present in the JSON, because its value is read without a has check. The
        // two optional keys below are read only when present.
        PropertyUtil.setSimpleProperty(typeInstance, nameProperty, jsonObject.get("name").getAsString());
        if (jsonObject.has("displayName")) {
            String displayNameProperty = getProperty(abstractTypeMetadata, DisplayName.class);
            PropertyUtil.setSimpleProperty(typeInstance, displayNameProperty, jsonObject.get("displayName").getAsString());
        }

        if (jsonObject.has("description")) {
            String descriptionProperty = getProperty(abstractTypeMetadata, Description.class);
            PropertyUtil.setSimpleProperty(typeInstance, descriptionProperty, jsonObject.get("description").getAsString());
        }
    }

    public void addRuntimeInfoToJSON(final JsonObject jsonObject,
            final AbstractDynamicMetadata abstractDynamicMetadata) {
        Set<String> properties = abstractDynamicMetadata.getRuntimeInfoProperties();
        // When the conversion returns null, the property is left out of the JSON entirely.
        for (String property : properties) {
            Object value = abstractDynamicMetadata.getPropertyValue(property);
            JsonElement jsonValue = MetadataFormatterUtil.fromJavaBeanToJsonElement(value);
            if (jsonValue != null) {
                jsonObject.add(property, jsonValue);
            }
        }
    }

    public void extractRuntimeInfoFromJSON(final JsonObject jsonObject,
            final AbstractTypeMetadata abstractTypeMetadata, final Object typeInstance) throws DataAdapterException {
        Set<String> properties = abstractTypeMetadata.getRuntimeInfoProperties();
        // Only properties the type lists as runtime info are read. A key absent from the JSON
        // leaves that property of the instance as it was.
        for (String property : properties) {
            if (jsonObject.has(property)) {
                JsonElement jsonElement = jsonObject.get(property);
                Object value = MetadataFormatterUtil.fromJsonValueToJavaBean(jsonElement);
                PropertyUtil.setSimpleProperty(typeInstance, property, value);
            }
        }
    }
}
