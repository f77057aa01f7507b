/*
 * Converts an entity group between its metadata wrapper and a JSON object. Reading resolves the
 * group type class named in the JSON and creates an instance of it reflectively. The entity helper
 * then fills design-time and then runtime properties, and the instance is wrapped with the store's
 * type metadata. Writing emits the name fields, the class name under "groupType", runtime
 * properties and descendant types.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.GroupTypeMetadata;
import com.wellato.dataadapter.annotations.utilities.ClassUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

public class DynamicEntityGroupMetadataFormatter extends AbstractMetadataFormatter<DynamicEntityGroupMetadata> {
    private final DynamicEntityMetadataFormatterHelper dynamicMetadataFormatterHelper;

    public DynamicEntityGroupMetadataFormatter(final AnnotationMetadataStore annotationMetadataStore) {
        super(annotationMetadataStore);
        dynamicMetadataFormatterHelper = new DynamicEntityMetadataFormatterHelper(annotationMetadataStore);
    }

    @Override
    public Metadata fromJSON(String metadataJson) throws DataAdapterException {
        JsonObject jsonObject = JsonParser.parseString(metadataJson).getAsJsonObject();
        // "groupType" must be present. It holds the class name that toJSON writes, and that name
        // is resolved through the store's class loader.
        String entityGroupTypeClassString = jsonObject.get("groupType").getAsString();
        ClassLoader classloader = getAnnotationMetadataStore().getClassloader();
        Class<?> entityGroupTypeClass = ClassUtil.forName(entityGroupTypeClassString, classloader);
        GroupTypeMetadata entityGroupTypeMetadata = getAnnotationMetadataStore().getGroupTypeMetadata(entityGroupTypeClass);
        // The instance is created empty and only then populated, so its property values come from
        // the JSON keys read below.
        Object entityGroupTypeInstance = ReflectionUtil.newInstance(entityGroupTypeClass);
        dynamicMetadataFormatterHelper.extractDesignTimeInfoFromJSON(jsonObject, entityGroupTypeMetadata, entityGroupTypeInstance);
        dynamicMetadataFormatterHelper.extractRuntimeInfoFromJSON(jsonObject, entityGroupTypeMetadata, entityGroupTypeInstance);
        return new DynamicEntityGroupMetadata(entityGroupTypeInstance, entityGroupTypeMetadata);
    }

    @Override
    protected String toJSON(DynamicEntityGroupMetadata metadata, boolean isRuntimeInfoOnly) throws DataAdapterException {
        JsonObject dynamicEntityGroupMetadataJson = new JsonObject();
        // With isRuntimeInfoOnly set, only "name" is written here. The runtime properties added
        // below are written whatever the flag.
        dynamicMetadataFormatterHelper.addDesignTimeInfoToJSON(dynamicEntityGroupMetadataJson, metadata, isRuntimeInfoOnly);
        dynamicEntityGroupMetadataJson.addProperty("groupType", metadata.getDynamicMetadataObjectClassName());
        dynamicMetadataFormatterHelper.addRuntimeInfoToJSON(dynamicEntityGroupMetadataJson, metadata);
        // Skipped when the group has no descendant types, so the key may be absent from the
        // output.
        addDescendantTypesToJSON(metadata, dynamicEntityGroupMetadataJson);
        return dynamicEntityGroupMetadataJson.toString();
    }

}
