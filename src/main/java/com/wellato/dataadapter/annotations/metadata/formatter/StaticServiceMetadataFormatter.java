/*
 * Stores a static service by name only. toJSON adds display name and description unless only
 * runtime info is wanted. fromJSON reads back just "serviceName" and returns the existing service
 * from the store's adapter metadata rather than creating one.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;

public class StaticServiceMetadataFormatter extends AbstractMetadataFormatter<Metadata> {

    public StaticServiceMetadataFormatter(AnnotationMetadataStore annotationMetadataStore) {
        super(annotationMetadataStore);
    }

    @Override
    public Metadata fromJSON(String metadataJson) {
        JsonObject jsonObject = JsonParser.parseString(metadataJson).getAsJsonObject();
        String serviceName = jsonObject.get("serviceName").getAsString();
        // A missing "serviceName" key throws NullPointerException. Any other field in the JSON has
        // no effect on the result.
        return getAnnotationMetadataStore().getAdapterMetadata().getStaticServiceMetadata(serviceName);
    }

    @Override
    protected String toJSON(Metadata metadata, boolean isRuntimeInfoOnly) {
        JsonObject json = new JsonObject();
        json.addProperty("serviceName", metadata.getName());
        // Runtime-only JSON holds only the name, which is enough for fromJSON.
        if (!isRuntimeInfoOnly) {
            json.addProperty("displayName", metadata.getDisplayName());
            json.addProperty("description", metadata.getDescription());
        }
        return json.toString();
    }
}
