/*
 * Writes a plural group's name and qualified name under "pluralName" and "pluralQualifiedName",
 * and rebuilds a new PluralGroupMetadata from them. "pluralName" is the key the factory uses to
 * route JSON back here. An optional ancestor group is nested under "parentMetadata" through
 * whichever formatter the factory picks for it, so nesting recurses through other formatters.
 * Parent, children and descendant types are handled in the same order in both directions, the last
 * two by inherited helpers.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.PluralGroupMetadata;

public class PluralGroupMetadataFormatter extends AbstractMetadataFormatter<PluralGroupMetadata> {

    public PluralGroupMetadataFormatter(AnnotationMetadataStore annotationMetadataStore) {
        super(annotationMetadataStore);
    }

    @Override
    public Metadata fromJSON(String metadataJson) throws DataAdapterException {
        JsonObject jsonObject = JsonParser.parseString(metadataJson).getAsJsonObject();
        // Both name keys are required. A missing one makes get return null and getAsString throw
        // NullPointerException.
        String pluralName = jsonObject.get("pluralName").getAsString();
        String pluralQualifiedName = jsonObject.get("pluralQualifiedName").getAsString();
        PluralGroupMetadata pluralGroupMetadata = PluralGroupMetadata.createPluralGroupMetadataInstance(pluralName);
        pluralGroupMetadata.setFullyQualifiedGroupName(pluralQualifiedName);
        // The parent is attached before children and descendant types are read, matching the order
        // toJSON writes them.
        extractParentMetadataFromJSON(jsonObject, pluralGroupMetadata);
        extractChildMetadataFromJSON(jsonObject, pluralGroupMetadata);
        extractDescendantTypesFromJSON(jsonObject, pluralGroupMetadata);
        return pluralGroupMetadata;
    }

    @Override
    protected String toJSON(PluralGroupMetadata metadata, boolean isRuntimeInfoOnly) throws DataAdapterException {
        JsonObject json = new JsonObject();
        json.addProperty("pluralName", metadata.getName());
        json.addProperty("pluralQualifiedName", metadata.getFullyQualifiedGroupName());
        appendParentMetadataToJSON(metadata, json);
        appendChildMetadataToJSON(metadata, json);
        addDescendantTypesToJSON(metadata, json);
        return json.toString();
    }

    private void appendParentMetadataToJSON(PluralGroupMetadata metadata, JsonObject json) throws DataAdapterException {
        // Without an ancestor, no "parentMetadata" key is written, and
        // extractParentMetadataFromJSON then leaves the ancestor unset.
        if (metadata.getAncestorDynamicEntityGroupMetadata() == null)
            return;

        Metadata parentMetadata = metadata.getAncestorDynamicEntityGroupMetadata();
        // The parent's formatter is chosen from its runtime class, and the one-argument toJSON
        // overload is used.
        String parentJSONString = MetadataFormatterFactory.getFormatter(parentMetadata, getAnnotationMetadataStore()).toJSON(parentMetadata);
        // The returned string is parsed again so the parent nests as a JSON object, not as an
        // escaped string.
        JsonObject parentJSON = JsonParser.parseString(parentJSONString).getAsJsonObject();
        json.add("parentMetadata", parentJSON);
    }

    private void extractParentMetadataFromJSON(JsonObject jsonObject, PluralGroupMetadata pluralGroupMetadata) throws DataAdapterException {
        if (jsonObject.has("parentMetadata")) {
            JsonObject parentJSON = jsonObject.get("parentMetadata").getAsJsonObject();
            // The nested object's own keys select its formatter, so any parent type the factory
            // knows can be read here.
            Metadata parentMetadata = MetadataFormatterFactory.getFormatter(parentJSON, getAnnotationMetadataStore()).fromJSON(parentJSON.toString());
            // The cast throws ClassCastException if the nested JSON held anything but a
            // DynamicEntityGroupMetadata.
            pluralGroupMetadata.setAncestorDynamicEntityGroupMetadata((DynamicEntityGroupMetadata) parentMetadata);
        }
    }
}
