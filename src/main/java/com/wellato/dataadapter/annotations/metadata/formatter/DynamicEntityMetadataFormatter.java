/*
 * Formats single dynamic entities by parsing or serializing the outer JSON text, leaving all field
 * handling to DynamicEntityMetadataFormatterHelper.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;

public class DynamicEntityMetadataFormatter extends AbstractMetadataFormatter<DynamicEntityMetadata> {
    private final DynamicEntityMetadataFormatterHelper dynamicMetadataFormatterHelper;

    public DynamicEntityMetadataFormatter(final AnnotationMetadataStore annotationMetadataStore) {
        super(annotationMetadataStore);
        // Each formatter builds its own helper bound to the same store.
        dynamicMetadataFormatterHelper = new DynamicEntityMetadataFormatterHelper(annotationMetadataStore);
    }

    @Override
    public Metadata fromJSON(final String metadataJson) throws DataAdapterException {
        JsonObject jsonObject = JsonParser.parseString(metadataJson).getAsJsonObject();
        // The parsed object goes to the helper, which reads "entityType" to pick the class to
        // build.
        return dynamicMetadataFormatterHelper.fromJSON(jsonObject);
    }

    @Override
    protected String toJSON(DynamicEntityMetadata metadata, boolean isRuntimeInfoOnly) throws DataAdapterException {
        // A null entity gives "{}", since the helper returns an empty JsonObject for it.
        return dynamicMetadataFormatterHelper.toJSON(metadata, isRuntimeInfoOnly).toString();
    }
}
