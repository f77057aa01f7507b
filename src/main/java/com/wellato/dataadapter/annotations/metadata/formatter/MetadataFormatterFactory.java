/*
 * Chooses the formatter class for a piece of metadata, either from the keys of its JSON or from
 * its Java class, and creates a fresh instance over the given store. A fixed list of FormatterInfo
 * entries ties a marker JSON key to a metadata class and a formatter class. Both lookups scan the
 * list in insertion order and stop at the first hit. Instances are made by reflection through a
 * public constructor taking AnnotationMetadataStore. No match or any reflective failure gives
 * null.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.JsonObject;
import com.wellato.adapter.metadata.MetadataFormatter;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.PluralGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.service.StaticServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;
import com.wellato.mobilefabric.temenos.Logger;

import java.util.ArrayList;
import java.util.List;

public final class MetadataFormatterFactory {

    private static final Logger LOGGER = Logger.getLogger(MetadataFormatterFactory.class);
    /**
     * Built once when the class loads. Order decides ties: JSON holding both "groupType" and
     * "entityType" resolves to DynamicEntityGroupMetadataFormatter.
     */
    private static final List<FormatterInfo> FORMATTERS = initializeInfo();
    
    private MetadataFormatterFactory() {
        
    }
    
    public static MetadataFormatter getFormatter(JsonObject jsonObject, AnnotationMetadataStore annotationMetadataStore) {
        Class<? extends MetadataFormatter> formatter = null;
        for(FormatterInfo info : FORMATTERS) {
            // Only the presence of the key counts, not its value.
            if(jsonObject.has(info.getJsonType())) {
                formatter = info.getFormatterType();
                break;
            }
        }
        // With no matching key, formatter stays null. getConstructor then throws
        // NullPointerException, which createInstance logs before returning null.
        return createInstance(formatter, annotationMetadataStore);
    }
    
    public static MetadataFormatter getFormatter(Metadata metadata, AnnotationMetadataStore annotationMetadataStore) {
        Class<? extends MetadataFormatter> formatter = null;
        for(FormatterInfo info : FORMATTERS) {
            // True only when the registered class equals or extends the runtime class. For
            // example, an object whose class is exactly StaticGroupMetadata matches the
            // "groupName" entry.
            if(metadata.getClass().isAssignableFrom(info.getMetadataType())) {
                formatter = info.getFormatterType();
                break;
            }
        }
        return createInstance(formatter, annotationMetadataStore);
    }
    
    private static MetadataFormatter createInstance(Class<? extends MetadataFormatter> formatter, AnnotationMetadataStore annotationMetadataStore) {
        try {
            // getConstructor finds only public constructors. An exception thrown inside the
            // constructor arrives wrapped in InvocationTargetException and is caught below.
            return formatter.getConstructor(AnnotationMetadataStore.class).newInstance(annotationMetadataStore);
        } catch (Exception e) {
            // Every failure is logged and turned into null rather than rethrown, so callers that
            // chain a method onto the result get NullPointerException instead.
            LOGGER.E().errorLog(Logger.T, "{}", e);  
            return null;
        }
    }

    private static List<FormatterInfo> initializeInfo() {
        List<FormatterInfo> formatters = new ArrayList<>();

        formatters.add(new FormatterInfo("groupType", DynamicEntityGroupMetadata.class, DynamicEntityGroupMetadataFormatter.class));
        formatters.add(new FormatterInfo("entityType", DynamicEntityMetadata.class, DynamicEntityMetadataFormatter.class));
        formatters.add(new FormatterInfo("pluralName", PluralGroupMetadata.class, PluralGroupMetadataFormatter.class));

        formatters.add(new FormatterInfo("entityName", StaticEntityMetadata.class, StaticEntityMetadataFormatter.class));
        formatters.add(new FormatterInfo("groupName", StaticGroupMetadata.class, StaticEntityGroupMetadataFormatter.class));

        formatters.add(new FormatterInfo("serviceType", DynamicServiceMetadata.class, DynamicServiceMetadataFormatter.class));
        formatters.add(new FormatterInfo("serviceName", StaticServiceMetadata.class, StaticServiceMetadataFormatter.class));

        return formatters;
    }

    private static class FormatterInfo {
        /**
         * The top-level key whose presence marks JSON as this formatter's. The matching toJSON
         * writes it, for example "entityName" for static entities.
         */
        private final String jsonType;
        private final Class<? extends Metadata> metadataType;
        private final Class<? extends MetadataFormatter> formatterType;

        FormatterInfo(String jsonType, Class<? extends Metadata> metadataType, Class<? extends MetadataFormatter> formatterType) {
            this.jsonType = jsonType;
            this.metadataType = metadataType;
            this.formatterType = formatterType;
        }

        public String getJsonType() {
            return jsonType;
        }

        public Class<? extends Metadata> getMetadataType() {
            return metadataType;
        }

        public Class<? extends MetadataFormatter> getFormatterType() {
            return formatterType;
        }
    }
}
