/*
 * Builds a login manager from the class named in the store's login manager metadata, using the
 * connection properties, and then copies adapter resources onto it. When the store has no login
 * manager metadata, nothing is built and getLoginManager returns null. InitializeCommand runs this
 * command and attaches the result to the connection container it caches.
 */
package com.wellato.dataadapter.connection;

import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.LoginManagerMetadata;
import com.wellato.dataadapter.annotations.utilities.ConnectionUtil;

public class LoginCommand extends BaseCommand<LoginCommand> {

    private AnnotationMetadataStore annotationMetadataStore;
    private ConnectionProperties properties;
    private Object loginManager;

    private void init() {
        annotationMetadataStore = getMetadataStore();
        properties = getProperties();
    }

    @Override
    public void execute() throws DataAdapterException {
        // Unlike the other commands, init runs inside execute, so calling execute directly after
        // the with-methods is enough.
        init();

        LoginManagerMetadata loginManagerMetadata = annotationMetadataStore.getLoginManagerMetadata();

        if (loginManagerMetadata != null) {
            Class<?> loginManagerClass = loginManagerMetadata.getLoginManagerClass();

            loginManager = ConnectionUtil.prepareLoginManagerObject(loginManagerClass, properties,
                    annotationMetadataStore);
            
            // Needs withResources when the metadata lists resources. InitializeCommand passes its
            // own resources through.
            setResourceProperties(loginManager, loginManagerMetadata);
        }
    }

    public Object getLoginManager() {
        return loginManager;
    }

}
