/*
 * Converts dynamic service metadata between JSON text and objects. Each method parses the string
 * into a Gson JsonObject, or turns one back into a string, and hands the real work to a helper
 * built over the same annotation metadata store. fromJSON and getParamsMeta both need the text to
 * be a single JSON object.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.service.meta.ServiceInputMetadata;
import com.wellato.adapter.service.meta.ServiceOutputMetadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;

public class DynamicServiceMetadataFormatter extends AbstractMetadataFormatter<DynamicServiceMetadata> {

    private final DynamicServiceMetadataFormatterHelper dynamicServiceMetadataFormatterHelper;
    
    public DynamicServiceMetadataFormatter(AnnotationMetadataStore annotationMetadataStore) {
        super(annotationMetadataStore);
        // Instance methods cannot run before super(...), so the helper is built from the store the
        // superclass already holds, and both work against the same store.
        dynamicServiceMetadataFormatterHelper = new DynamicServiceMetadataFormatterHelper(getAnnotationMetadataStore());
    }

    /**
     * used to create DynamicServiceMetadata from JSON
     */
    @Override
    public Metadata fromJSON(String metadataJson) throws DataAdapterException {
        // Gson's parseString throws JsonSyntaxException on malformed text, and getAsJsonObject
        // throws IllegalStateException when the top level is an array or primitive. Both are
        // unchecked, so neither arrives as DataAdapterException.
        JsonObject jsonObject = JsonParser.parseString(metadataJson).getAsJsonObject();
        return dynamicServiceMetadataFormatterHelper.fromJSON(jsonObject);
    }

    /**
     * Serializes the service metadata; isRuntimeInfoOnly selects the Gson used
     * */
    @Override
    protected String toJSON(DynamicServiceMetadata metadata, boolean isRuntimeInfoOnly) {
        // The helper returns a tree, and this call turns it into compact JSON text. A null
        // metadata gives "{}".
        return dynamicServiceMetadataFormatterHelper.toJSON(metadata, isRuntimeInfoOnly).toString();
    }

    /**
     * fills the input and output parameter metadata of the service from JSON
     */
    @Override
    public void getParamsMeta(Metadata serviceMetadata, ServiceInputMetadata serviceInputMetadata,
            ServiceOutputMetadata serviceOutputMetadata, String metadataJson) throws DataAdapterException {
        JsonObject jsonObject = JsonParser.parseString(metadataJson).getAsJsonObject();
        // The cast throws ClassCastException if any other Metadata type is passed. The JSON must
        // hold "serviceInput" and "serviceOutput" arrays.
        dynamicServiceMetadataFormatterHelper.getParamsMetadata((DynamicServiceMetadata) serviceMetadata, serviceInputMetadata, serviceOutputMetadata, jsonObject);
    }
}
