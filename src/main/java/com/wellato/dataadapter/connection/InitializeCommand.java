/*
 * Creates or reuses a connection manager for one set of connection properties and caches it, with
 * a login manager, under a hash of those properties. performInitialize copies the builder values
 * and computes the hash. Under the store's lock, it then runs execute, a LoginCommand, and finally
 * the cache put and context update. This keeps the check for a cached manager and the put in one
 * critical section. The hash written to the context is what DestroyCommand later reads to find
 * this entry.
 */
package com.wellato.dataadapter.connection;

import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.ConnectionManagerMetadata;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.ResolverContentBuilder;
import com.wellato.dataadapter.annotations.utilities.AnnotationAdapterConstants;
import com.wellato.dataadapter.annotations.utilities.ConnectionUtil;
import com.wellato.dataadapter.annotations.utilities.HashUtil;
import com.wellato.dataadapter.annotations.utilities.MethodUtil;

import java.util.Map;

public class InitializeCommand extends BaseCommand<InitializeCommand> {

    private AnnotationMetadataStore annotationMetadataStore;
    private ConnectionProperties properties;
    private Context context;

    /**
     * Digest of the properties' string form after the base package is added. Equal properties
     * under the same base package give the same key.
     */
    private String hash;

    /**
     * Stays null when there is no connection manager metadata and no login manager, and then
     * nothing is cached.
     */
    private ConnectionManagerContainer connectionWrapper = null;

    public final void performInitialize() throws DataAdapterException {
        init();
        computeHash();
        synchronized (annotationMetadataStore) {
            execute();
            executeLoginCommand();
            addHashToContext();
        }
    }

    private void addHashToContext() {

        // With no container, neither the cache nor the context is touched.
        if (connectionWrapper != null) {
            annotationMetadataStore.getConnectionPoolCache().putConnectionManager(hash,
                    annotationMetadataStore.getBasePackageList().get(0), connectionWrapper);
            // Recorded so that a later DestroyCommand with this context acts only on this entry.
            context.put("ConnectionInfoKey", hash);
        }
    }

    private void executeLoginCommand() throws DataAdapterException {
        LoginCommand loginCommand = new LoginCommand().withConnectionProperties(properties).withContext(context)
                .withResources(getResources())
                .withStore(annotationMetadataStore);
        loginCommand.execute();

        // A new login manager is attached to the current container. That container may be the
        // cached one, whose login manager is then replaced. With no login manager, the wrapper is
        // left as it is.
        connectionWrapper = loginCommand.getLoginManager() != null
                ? connectionWrapper != null
                        ? connectionWrapper.withLoginManager(loginCommand.getLoginManager())
                        : new ConnectionManagerContainer().withLoginManager(loginCommand.getLoginManager())
                : connectionWrapper;
    }

    private void init() {
        annotationMetadataStore = getMetadataStore();
        properties = getProperties();
        context = getContext();
    }

    private void computeHash() {
        // The base package becomes part of the hashed text, so identical properties under two base
        // packages get different keys. This also adds the property to the caller's properties
        // object.
        properties.addProperty(AnnotationAdapterConstants.DATA_ADAPTER_BASE_PACKAGE, annotationMetadataStore.getBasePackageList().get(0));
        hash = HashUtil.digest(properties.toString());
    }

    @Override
    public void execute() throws DataAdapterException {

        ConnectionManagerMetadata connectionManagerMetadata = getMetadataStore().getConnectionInfoMetadata();
        Object connectionManager;
        MethodMetadata methodMetadata;
        if (connectionManagerMetadata != null) {

            // A hash already in the cache skips construction and the initialize method entirely.
            if (!annotationMetadataStore.getConnectionPoolCache().hasConnectionManager(hash)) {

                Class<?> connectionManagerClass = connectionManagerMetadata.getConnectionManagerClass();

                connectionManager = ConnectionUtil.prepareConnectionManagerObject(connectionManagerClass, properties,
                        annotationMetadataStore);

                // Resources are set before the initialize method runs, so that method can use
                // them.
                setResourceProperties(connectionManager, connectionManagerMetadata);

                methodMetadata = annotationMetadataStore
                        .getMethodMetadata(AdapterAnnotationType.INITIALIZE_CONNECTION.getAnnotation());

                if (methodMetadata != null) {
                    // The initialize method's arguments are resolved from the connection
                    // properties and the store.
                    Map<MethodArgumentResolverType, Object> resolvableInput = new ResolverContentBuilder()
                            .add(properties).add(annotationMetadataStore).build();

                    MethodUtil.executeOperation(connectionManager, methodMetadata, resolvableInput);
                }

                connectionWrapper = new ConnectionManagerContainer().withConnectionManager(connectionManager);
            } else {
                // Reuses the cached container, including any login manager it already holds.
                connectionWrapper = annotationMetadataStore.getConnectionPoolCache().getConnectionManager(hash);
            }
        }
    }
    

}
