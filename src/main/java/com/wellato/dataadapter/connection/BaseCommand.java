/*
 * Base for the connection commands. It collects connection properties, context, the annotation
 * metadata store and adapter resources through chained with-methods, then subclasses implement
 * execute. Each subclass copies the values it needs from the getters in its own init step. The
 * base also supplies two shared helpers: copying resources onto a manager object, and choosing
 * which cached connection managers a command acts on.
 */
package com.wellato.dataadapter.connection;

import com.wellato.adapter.annotations.connection.Resource.ResourceType;
import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.annotations.metadata.AbstractManagerMetadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;

import java.util.Map;

/**
 * The self-referencing type parameter lets each with-method return the concrete subclass, so
 * chains such as new LoginCommand().withContext(c).withStore(s) keep LoginCommand's own methods.
 */
public abstract class BaseCommand<T extends BaseCommand<T>> {

    private ConnectionProperties properties;
    private Context context;

    private AnnotationMetadataStore annotationMetadataStore;
    
    private Map<ResourceType,Object> resources;

    public T withContext(final Context ctx) {
        context = ctx;
        return genericThis();
    }

    public T withStore(final AnnotationMetadataStore metadataStore) {
        annotationMetadataStore = metadataStore;
        return genericThis();
    }

    public T withConnectionProperties(final ConnectionProperties connectionProperties) {
        properties = connectionProperties;
        return genericThis();
    }
    
    public T withResources(final Map<ResourceType,Object> adapterResources) {
        resources = adapterResources;
        return genericThis();
    }

    /**
     * Overwrites only the context and the store. A key missing from the map sets that field to
     * null, and properties and resources are left as they were.
     */
    public T withResolvableInput(final Map<MethodArgumentResolverType, Object> resolvableInput) {
        context = (Context)resolvableInput.get(MethodArgumentResolverType.CONTEXT);
        annotationMetadataStore = (AnnotationMetadataStore)resolvableInput.get(MethodArgumentResolverType.METADATA_STORE);
        return genericThis();
    }
    
    public Map<ResourceType,Object> getResources(){
    	return resources;
    }

    protected abstract void execute() throws DataAdapterException;

    public ConnectionProperties getProperties() {
        return properties;
    }

    public Context getContext() {
        return context;
    }

    public AnnotationMetadataStore getMetadataStore() {
        return annotationMetadataStore;
    }
    
    /**
     * For each resource type that the manager metadata maps to a property name, the value passed
     * to withResources is written to that property. A type with no supplied resource writes null.
     * withResources must have been called when the metadata lists any entry.
     */
    protected void setResourceProperties(Object connectionManager, AbstractManagerMetadata connectionManagerMetadata)
			throws DataAdapterException {
		Map<ResourceType, String> resourcesMetadata = connectionManagerMetadata.getResources();
		for (ResourceType resourceType : resourcesMetadata.keySet()) {
			String propertyName = resourcesMetadata.get(resourceType);
			Object propertyValue = resources.get(resourceType);
			PropertyUtil.setSimpleProperty(connectionManager, propertyName, propertyValue);
		}
	}

    // Uses the key stored in the context if present, otherwise all keys of the base package.
    protected String[] getConnectionManagerKeysToDestroy() {
        // When the context has no key, the result comes straight from the cache for the first base
        // package. It may be null, and callers check for that.
        return context != null && context.get("ConnectionInfoKey") != null
                ? new String[] { (String) context.get("ConnectionInfoKey") }
                : annotationMetadataStore.getConnectionPoolCache()
                .getAllConnectionManagerKeys(annotationMetadataStore.getBasePackageList().get(0));
    }

    private T genericThis() {
        // Unchecked cast that holds because every subclass passes itself as T.
        return (T) this;
    }

}
