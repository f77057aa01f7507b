/*
 * Lists each kind of value a resolver can read from or write to the shared content map, paired
 * with the Java type that value must have. ResolverContentBuilder's map checks every non-null
 * value put under a key against getArgumentType and throws IllegalArgumentException on a mismatch.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.metadata.model.EntityGroupMetadata;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.model.BinaryField;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.runtime.ServiceInput;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.template.TemplateServiceContainer;

import java.util.Map;

public enum MethodArgumentResolverType {
    ENTITY(Entity.class),
    ENTITY_METADATA(EntityMetadata.class),
    SERVICE_METADATA(ServiceMetadata.class),
    ENTITY_GROUP_METADATA(EntityGroupMetadata.class),
    CONTEXT(Context.class),
    METADATA_STORE(AnnotationMetadataStore.class),
    CRITERIA(Criteria.class),
    ENTITY_LIST(EntityList.class),
    /**
     * The three type-list keys share Iterable.class, so the check only requires some Iterable and
     * cannot tell their element types apart.
     */
    ENTITY_TYPE_LIST(Iterable.class),
    SERVICE_TYPE_LIST(Iterable.class),
    GROUP_TYPE_LIST(Iterable.class),
    SERVICE_INPUT(ServiceInput.class),
    SERVICE_OUTPUT(ServiceOutput.class),
    BINARY_FIELD(BinaryField.class),
    CONNECTION_PROPERTIES(ConnectionProperties.class),
    TEMPLATE_SERVICE(TemplateServiceContainer.class),
    /**
     * Any Map implementation passes the check here.
     */
    CUSTOM_MAP(Map.class),
    ;

    private final Class<?> argumentType;

    private MethodArgumentResolverType(Class<?> argumentType) {
        this.argumentType = argumentType;
    }

    public Class<?> getArgumentType() {
        return argumentType;
    }
}
