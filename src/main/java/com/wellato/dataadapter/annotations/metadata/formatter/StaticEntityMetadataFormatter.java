/*
 * Stores a static entity by name only. fromJSON ignores every other field and fetches the existing
 * entity from the annotation metadata store instead of building one.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;

public class StaticEntityMetadataFormatter extends AbstractMetadataFormatter<Metadata> {

    public StaticEntityMetadataFormatter(AnnotationMetadataStore annotationMetadataStore) {
        super(annotationMetadataStore);
    }

    @Override
    public Metadata fromJSON(String metadataJson) {
        JsonObject jsonObject = JsonParser.parseString(metadataJson).getAsJsonObject();
        String entityName = jsonObject.get("entityName").getAsString();
        // The result is whatever the store holds under that name. A written displayName or
        // description is never read back.
        return getAnnotationMetadataStore().getStaticEntityMetadata(entityName);
    }

    @Override
    protected String toJSON(Metadata metadata, boolean isRuntimeInfoOnly) {
        JsonObject json = new JsonObject();
        json.addProperty("entityName", metadata.getName());
        // Runtime-only JSON carries just the name, which is all fromJSON needs.
        if (!isRuntimeInfoOnly) {
            json.addProperty("displayName", metadata.getDisplayName());
            json.addProperty("description", metadata.getDescription());
        }
        return json.toString();
    }
}
