/*
 * Tears down the connection managers chosen by getConnectionManagerKeysToDestroy, either the
 * context's key or every key of the first base package. execute calls each cached manager's
 * DESTROY_CONNECTION method by name. performDestroy then runs a LogoutCommand with the same store
 * and context and drops the keys from the shared cache. Callers supply the store (and usually a
 * context) through the with-methods and call performDestroy.
 */
package com.wellato.dataadapter.connection;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

/**
 * Runs destroy, then logout, then cache removal, so managers are still cached while their destroy
 * method runs. All three hold the store's lock, as InitializeCommand does, so an initialize waits
 * until the destroyed managers have left the cache.
 */
public class DestroyCommand extends BaseCommand<DestroyCommand> {

    /**
     * Copies that execute reads, so init (run by performDestroy) must come before execute.
     */
    private AnnotationMetadataStore annotationMetadataStore;
    private Context context;

    private void init() {
        annotationMetadataStore = getMetadataStore();
        context = getContext();
    }

    public final void performDestroy() throws DataAdapterException {
        init();
        // execute locks the same store again. Java monitors are reentrant, so the nested block
        // does not block this thread.
        synchronized (annotationMetadataStore) {
            execute();
            executeLogoutCommand();
            removeEntriesFromCache();
        }
    }

    private void executeLogoutCommand() throws DataAdapterException {
        new LogoutCommand().withStore(annotationMetadataStore).withContext(context).execute();

    }

    private void removeEntriesFromCache() {
        // The keys are recomputed after logout, so a context key still present selects just that
        // one entry.
        String[] keys = getConnectionManagerKeysToDestroy();
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            annotationMetadataStore.getConnectionPoolCache().removeConnectionManager(key,
                    annotationMetadataStore.getBasePackageList().get(0));
        }

    }

    /**
     * Does nothing when no destroy method is declared or the key is not cached. The method is
     * invoked by name on the connection manager alone, not on the login manager.
     */
    private void invokeDestroy(MethodMetadata methodMetadata, String connectionInfoKey) throws DataAdapterException {

        if (methodMetadata != null) {

            ConnectionManagerContainer managerContainer = annotationMetadataStore.getConnectionPoolCache()
                    .getConnectionManager(connectionInfoKey);
            if (managerContainer != null) {
                Object connectionManager = managerContainer.getConnectionManager();
                ReflectionUtil.invokeMethod(connectionManager, methodMetadata.getName());
            }
        }
    }

    @Override
    public void execute() throws DataAdapterException {

        // Looked up once, then applied to every selected key.
        MethodMetadata methodMetadata = annotationMetadataStore
                .getMethodMetadata(AdapterAnnotationType.DESTROY_CONNECTION.getAnnotation());

        synchronized (annotationMetadataStore) {
            String[] connectionInfoKeys = getConnectionManagerKeysToDestroy();

            if (connectionInfoKeys != null) {
                for (String connectionInfoKey : connectionInfoKeys) {
                    invokeDestroy(methodMetadata, connectionInfoKey);
                }
            }
        }
    }

}
