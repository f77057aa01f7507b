/*
 * Serializes a dynamic entity's wrapped object with Gson and records its class name under
 * "entityType". Reading reverses this: the class is resolved through the store's class loader, and
 * Gson rebuilds an instance of it.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityTypeMetadata;
import com.wellato.dataadapter.annotations.utilities.ClassUtil;

public final class DynamicEntityMetadataFormatterHelper extends AbstractDynamicMetadataFormatterHelper {
    private final AnnotationMetadataStore annotationMetadataStore;

    public DynamicEntityMetadataFormatterHelper(final AnnotationMetadataStore annotationMetadataStore) {
        this.annotationMetadataStore = annotationMetadataStore;
    }

    public JsonObject toJSON(final DynamicEntityMetadata dynamicEntityMetadata, final boolean isRuntimeInfoOnly)
            throws DataAdapterException {
        if (dynamicEntityMetadata == null) {
            return new JsonObject();
        }

        Object actualObject = dynamicEntityMetadata.getDynamicMetadataObject();
        // The flag goes to the exclusion strategy set up in getGson, so it shapes which of the
        // object's fields Gson writes.
        Gson gson = getGson(isRuntimeInfoOnly);

        // Construct object JSON
        JsonObject dynamicEntityMetadataJson = gson.toJsonTree(actualObject).getAsJsonObject();
        // The class name is added after Gson builds the tree, so fromJSON can find the concrete
        // type; any field already named "entityType" is replaced.
        dynamicEntityMetadataJson.addProperty("entityType", dynamicEntityMetadata.getDynamicMetadataObjectClassName());
        return dynamicEntityMetadataJson;
    }

    public DynamicEntityMetadata fromJSON(final JsonObject jsonObject) throws DataAdapterException {
        String entityTypeClassString = jsonObject.get("entityType").getAsString();
        ClassLoader classloader = annotationMetadataStore.getClassloader();
        Class<?> entityTypeClass = ClassUtil.forName(entityTypeClassString, classloader);
        EntityTypeMetadata entityTypeMetadata = annotationMetadataStore.getEntityTypeMetadata(entityTypeClass);
        // Reading always uses the full, non-runtime-only configuration, whatever flag the JSON was
        // written with.
        Gson gson = getGson(false);
        Object entityTypeInstance = gson.fromJson(jsonObject, entityTypeClass);
        // Pairs the rebuilt instance with the store's type metadata for its class.
        return new DynamicEntityMetadata(entityTypeInstance, entityTypeMetadata);
    }
}
