/*
 * Dispatches each metadata call to the formatter that MetadataFormatterFactory chooses. When
 * reading, the choice comes from the parsed JSON; when writing or extracting parameter metadata,
 * it comes from the metadata object. The store given at construction is passed to the factory on
 * every call.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.MetadataFormatter;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.service.meta.ServiceInputMetadata;
import com.wellato.adapter.service.meta.ServiceOutputMetadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;

public class DefaultMetadataFormatter implements MetadataFormatter {

    private final AnnotationMetadataStore annotationMetadataStore;

    public DefaultMetadataFormatter(final AnnotationMetadataStore annotationMetadataStore) {
        this.annotationMetadataStore = annotationMetadataStore;
    }

    /**
     * Get the Metadata instance from the given JSON
     *
     * @param metadataJson JSON of metadata
     */
    @Override
    public Metadata fromJSON(String metadataJson) throws DataAdapterException {
        // The text is parsed here only to choose a formatter. The chosen formatter receives the
        // original string and parses it again.
        JsonObject jsonObject = JsonParser.parseString(metadataJson).getAsJsonObject();
        return MetadataFormatterFactory.getFormatter(jsonObject, annotationMetadataStore).fromJSON(metadataJson);
    }

    /**
     * Generate JSON for the given metadata.
     *
     * @param metadata Metadata object for which the JSON need to be
     * generated
     */
    @Override
    public String toJSON(final Metadata metadata) throws DataAdapterException {
        // The one-argument toJSON goes to the chosen formatter's own short form, so the depth and
        // runtime-only defaults are that formatter's.
        return MetadataFormatterFactory.getFormatter(metadata, annotationMetadataStore).toJSON(metadata);
    }

    @Override
    public String toJSON(final Metadata metadata, final int depth, final boolean isRuntimeInfoOnly)
            throws DataAdapterException {
        // Depth and the runtime-only flag are passed through as given.
        return MetadataFormatterFactory.getFormatter(metadata, annotationMetadataStore)
                .toJSON(metadata, depth, isRuntimeInfoOnly);
    }

    /**
     * Delegates parameter metadata extraction to the formatter of the given service metadata
     */
    @Override
    public void getParamsMeta(Metadata serviceMetadata, ServiceInputMetadata serviceInputMetadata,
            ServiceOutputMetadata serviceOutputMetadata, String metadataJson) throws DataAdapterException {
        // The formatter is chosen from the service metadata, and the JSON string is passed along
        // unchanged.
        MetadataFormatterFactory.getFormatter(serviceMetadata, annotationMetadataStore)
                .getParamsMeta(serviceMetadata, serviceInputMetadata, serviceOutputMetadata, metadataJson);
    }
}
