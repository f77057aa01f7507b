/*
 * Collects the runtime values for one resolver invocation into a map keyed by
 * MethodArgumentResolverType. Each add stores its argument under the matching key and returns the
 * builder for chaining; a later call replaces an earlier value for the same key. The private map
 * subclass checks every put, so a value whose class does not fit the key's declared type fails at
 * once with IllegalArgumentException. build returns that same map rather than a copy, so any later
 * puts on it, such as those from return value resolvers, go through the same check.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.metadata.model.EntityGroupMetadata;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.model.BinaryField;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.runtime.ServiceInput;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.template.TemplateServiceContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResolverContentBuilder {

    private final Map<MethodArgumentResolverType, Object> resolvableContent = new ResolverContent();

    public ResolverContentBuilder() {}

    public ResolverContentBuilder add(Context context) {
        resolvableContent.put(MethodArgumentResolverType.CONTEXT, context);
        return this;
    }

    public ResolverContentBuilder add(AnnotationMetadataStore annotationMetadataStore) {
        resolvableContent.put(MethodArgumentResolverType.METADATA_STORE, annotationMetadataStore);
        return this;
    }

    public ResolverContentBuilder add(Criteria criteria) {
        resolvableContent.put(MethodArgumentResolverType.CRITERIA, criteria);
        return this;
    }

    public ResolverContentBuilder add(EntityList entityList) {
        resolvableContent.put(MethodArgumentResolverType.ENTITY_LIST, entityList);
        return this;
    }

    /**
     * Also records the entity's metadata through the add overload that matches its type, so an
     * entity fills its metadata key without a separate call; the entity must not be null, since
     * its metadata is read.
     */
    public ResolverContentBuilder add(Entity entity) {
        resolvableContent.put(MethodArgumentResolverType.ENTITY, entity);
        add(entity.getEntityMetaData());
        return this;
    }

    public ResolverContentBuilder add(EntityGroupMetadata metadata) {
        resolvableContent.put(MethodArgumentResolverType.ENTITY_GROUP_METADATA, metadata);
        return this;
    }

    public ResolverContentBuilder add(EntityMetadata entityMetadata) {
        resolvableContent.put(MethodArgumentResolverType.ENTITY_METADATA, entityMetadata);
        return this;
    }

    public ResolverContentBuilder add(ServiceMetadata serviceMetadata) {
        resolvableContent.put(MethodArgumentResolverType.SERVICE_METADATA, serviceMetadata);
        return this;
    }

    public ResolverContentBuilder add(ServiceInput serviceInput) {
        resolvableContent.put(MethodArgumentResolverType.SERVICE_INPUT, serviceInput);
        return this;
    }

    /**
     * Overwrites ENTITY_METADATA with the binary field's metadata, so if add(Entity) or
     * add(EntityMetadata) ran earlier, the last call decides which metadata resolvers see.
     */
    public ResolverContentBuilder add(BinaryField binaryField) {
        resolvableContent.put(MethodArgumentResolverType.BINARY_FIELD, binaryField);
        resolvableContent.put(MethodArgumentResolverType.ENTITY_METADATA, binaryField.getEntityMetadata());
        return this;
    }

    public ResolverContentBuilder add(Map<Object, Object> customMap) {
        resolvableContent.put(MethodArgumentResolverType.CUSTOM_MAP, customMap);
        return this;
    }

    /**
     * Dispatches on the runtime subtype; a Metadata that is none of the three is ignored and the
     * builder is returned unchanged.
     */
    public ResolverContentBuilder add(Metadata metadata) {
        if (metadata instanceof EntityMetadata) {
            add((EntityMetadata) metadata);
        } else if (metadata instanceof EntityGroupMetadata) {
            add((EntityGroupMetadata) metadata);
        } else if (metadata instanceof ServiceMetadata) {
            add((ServiceMetadata) metadata);
        }
        return this;
    }

    /**
     * Stored under ENTITY_TYPE_LIST, whose declared type is Iterable, so the list passes the type
     * check whatever its elements.
     */
    public ResolverContentBuilder addEntityTypeList(List<Metadata> metadataList) {
        resolvableContent.put(MethodArgumentResolverType.ENTITY_TYPE_LIST, metadataList);
        return this;
    }

    public ResolverContentBuilder addGroupTypeList(List<Metadata> metadataList) {
        resolvableContent.put(MethodArgumentResolverType.GROUP_TYPE_LIST, metadataList);
        return this;
    }

    public ResolverContentBuilder add(ConnectionProperties connectionProperties) {
        resolvableContent.put(MethodArgumentResolverType.CONNECTION_PROPERTIES, connectionProperties);
        return this;
    }

    public ResolverContentBuilder add(TemplateServiceContainer templateService) {
        resolvableContent.put(MethodArgumentResolverType.TEMPLATE_SERVICE, templateService);
        return this;
    }

    /**
     * Returns the live map, not a copy; adding more through this builder afterwards changes the
     * map already handed out.
     */
    public Map<MethodArgumentResolverType, Object> build() {
        return resolvableContent;
    }

    /**
     * HashMap that validates values on put; null is always accepted, because the check only runs
     * for non-null values.
     */
    private static class ResolverContent extends HashMap<MethodArgumentResolverType, Object> {

        private static final long serialVersionUID = 1L;

        @Override
        public Object put(MethodArgumentResolverType key, Object value) {
            // For example, put(CONTEXT, aString) throws "String is not assignable to Context",
            // while put(CONTEXT, null) stores null.
            if (value != null && !key.getArgumentType().isAssignableFrom(value.getClass())) {
                throw new IllegalArgumentException(value.getClass().getSimpleName() + " is not assignable to "
                        + key.getArgumentType().getSimpleName());
            }
            return super.put(key, value);
        }
    }
}
