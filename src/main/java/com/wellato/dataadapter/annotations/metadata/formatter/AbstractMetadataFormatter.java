/*
 * Base for formatters bound to one metadata class T; it holds the annotation metadata store and
 * offers helpers for nested JSON. The public toJSON calls funnel into the typed toJSON hook after
 * a cast to T. Child metadata and descendant types are written and read under the keys
 * "childMetadata" and "descendantTypes". Each child is handed to whatever formatter
 * MetadataFormatterFactory picks for it, so nesting recurses through the factory.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.MetadataFormatter;
import com.wellato.adapter.metadata.model.AbstractGroupMetadata;
import com.wellato.adapter.metadata.model.DescendantType;
import com.wellato.adapter.metadata.model.EntityGroupMetadata;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;

import java.util.List;
import java.util.Set;

public abstract class AbstractMetadataFormatter<T extends Metadata> implements MetadataFormatter {
    private final AnnotationMetadataStore annotationMetadataStore;

    public AbstractMetadataFormatter(final AnnotationMetadataStore annotationMetadataStore) {
        this.annotationMetadataStore = annotationMetadataStore;
    }

    protected AnnotationMetadataStore getAnnotationMetadataStore() {
        return annotationMetadataStore;
    }

    @Override
    public String toJSON(Metadata metadata) throws DataAdapterException {
        // The short form fixes depth 1 and full output rather than runtime-only output.
        return toJSON(metadata, 1, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toJSON(Metadata metadata, int maxDepth, boolean isRuntimeInfoOnly) throws DataAdapterException {
        // The cast is unchecked, so the caller must pass an instance of this formatter's T.
        return toJSON((T) metadata, isRuntimeInfoOnly);
    }

    protected abstract String toJSON(T metadata, boolean isRuntimeInfoOnly) throws DataAdapterException;

    protected void extractChildMetadataFromJSON(JsonObject jsonObject, AbstractGroupMetadata abstractGroupMetadata)
            throws DataAdapterException {
        if (jsonObject.has("childMetadata")) {
            JsonArray childMetadataArray = jsonObject.get("childMetadata").getAsJsonArray();
            for (JsonElement childJson : childMetadataArray) {
                // The formatter is chosen from the child's own JSON object. That object is then
                // turned back into a string, because fromJSON takes text.
                Metadata childMetadata = MetadataFormatterFactory
                        .getFormatter(childJson.getAsJsonObject(), getAnnotationMetadataStore())
                        .fromJSON(childJson.getAsJsonObject().toString());
                abstractGroupMetadata.addChildMetadata(childMetadata);
            }
        }
    }

    protected void appendChildMetadataToJSON(AbstractGroupMetadata metadata, JsonObject json)
            throws DataAdapterException {
        // With no children, whether null or empty, the "childMetadata" key is not written at all.
        // extractChildMetadataFromJSON in turn treats a missing key as no children.
        if (metadata.getChildObjects() == null || metadata.getChildObjects().isEmpty()) {
            return;
        }
        List<Metadata> childMetadataList = metadata.getChildObjects();
        JsonArray childEntries = new JsonArray();
        for (Metadata childMetadata : childMetadataList) {
            String childJSONString = MetadataFormatterFactory.getFormatter(childMetadata, getAnnotationMetadataStore())
                    .toJSON(childMetadata);
            // Reparsing the child's string lets it nest as a JSON object rather than as an escaped
            // string.
            JsonObject childJSON = JsonParser.parseString(childJSONString).getAsJsonObject();
            childEntries.add(childJSON);
        }
        json.add("childMetadata", childEntries);
    }

    protected void extractDescendantTypesFromJSON(JsonObject jsonObject, EntityGroupMetadata abstractGroupMetadata)
            throws DataAdapterException {
        if (jsonObject.has("descendantTypes")) {
            JsonArray descendantTypesJson = jsonObject.get("descendantTypes")
                    .getAsJsonArray();
            for (JsonElement descendantType : descendantTypesJson) {
                abstractGroupMetadata.getDescendantTypes()
                        .add(DescendantType.valueOf(descendantType.getAsString()));
            }
        }
    }

    protected void addDescendantTypesToJSON(EntityGroupMetadata metadata, JsonObject json)
            throws DataAdapterException {
        if (metadata.getDescendantTypes().isEmpty()) {
            return;
        }

        Set<DescendantType> descendantTypes = metadata.getDescendantTypes();
        JsonArray descendantTypesJson = new JsonArray();
        for (DescendantType descendantType : descendantTypes) {
            // Each type is stored by its enum constant name, the form that valueOf in
            // extractDescendantTypesFromJSON reads back.
            descendantTypesJson.add(descendantType.name());
        }

        json.add("descendantTypes", descendantTypesJson);
    }

}
