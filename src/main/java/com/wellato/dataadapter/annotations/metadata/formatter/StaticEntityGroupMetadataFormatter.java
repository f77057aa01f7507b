/*
 * Round-trips a static group. toJSON writes "groupName" and "groupQualifiedName" followed by child
 * metadata and descendant types through inherited helpers. fromJSON builds a fresh
 * StaticGroupMetadata from the same keys. No parent metadata is written, and isRuntimeInfoOnly is
 * not consulted, so both modes give identical JSON.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticGroupMetadata;

public class StaticEntityGroupMetadataFormatter extends AbstractMetadataFormatter<StaticGroupMetadata> {

    public StaticEntityGroupMetadataFormatter(AnnotationMetadataStore annotationMetadataStore) {
        super(annotationMetadataStore);
    }

    @Override
    public Metadata fromJSON(String metadataJson) throws DataAdapterException {
        JsonObject jsonObject = JsonParser.parseString(metadataJson).getAsJsonObject();
        // Both keys are required. A missing one makes get return null and getAsString throw
        // NullPointerException.
        String groupName = jsonObject.get("groupName").getAsString();
        String groupQualifiedName = jsonObject.get("groupQualifiedName").getAsString();
        StaticGroupMetadata staticGroupMetadata = StaticGroupMetadata.createStaticGroupMetadataInstance(groupName);
        staticGroupMetadata.setFullyQualifiedGroupName(groupQualifiedName);
        // Children are read before descendant types, the same order toJSON writes them.
        extractChildMetadataFromJSON(jsonObject, staticGroupMetadata);
        extractDescendantTypesFromJSON(jsonObject, staticGroupMetadata);
        return staticGroupMetadata;
    }

    @Override
    protected String toJSON(StaticGroupMetadata metadata, boolean isRuntimeInfoOnly) throws DataAdapterException {
        JsonObject json = new JsonObject();
        // "groupName" is the key MetadataFormatterFactory uses to send this JSON back to this
        // class.
        json.addProperty("groupName", metadata.getName());
        json.addProperty("groupQualifiedName", metadata.getFullyQualifiedGroupName());
        appendChildMetadataToJSON(metadata, json);
        addDescendantTypesToJSON(metadata, json);
        return json.toString();
    }
}
