/*
 * Runs the adapter's logout step: for each connection-manager key the base command reports for
 * destruction, it finds that manager's container in the store's connection pool cache and
 * reflectively invokes the Logout-typed method on its login manager.
 */
package com.wellato.dataadapter.connection;

import com.wellato.adapter.annotations.login.Logout;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

public class LogoutCommand extends BaseCommand<LogoutCommand> {

	private AnnotationMetadataStore annotationMetadataStore;

	private void init() {
		annotationMetadataStore = getMetadataStore();
	}

	/**
	 * execute has already checked that login-manager metadata is non-null before this is reached.
	 */
	private void invokeLogout(String connectionInfoKey) throws DataAdapterException {
		MethodMetadata methodMetadata = annotationMetadataStore.getLoginManagerMetadata()
				.getLoginOperationOfType(Logout.class);
		if (methodMetadata != null) {
			ConnectionManagerContainer managerContainer = annotationMetadataStore.getConnectionPoolCache()
					.getConnectionManager(connectionInfoKey);
			// A key with no cached container is skipped without error.
			if (managerContainer != null) {
				Object loginManager = managerContainer.getLoginManager();
				ReflectionUtil.invokeMethod(loginManager, methodMetadata.getName());
			}
		}
	}

	@Override
	public void execute() throws DataAdapterException {
		init();
		if (annotationMetadataStore.getLoginManagerMetadata() == null) {
			return;
		}

		// The whole loop holds the store's monitor, so it cannot interleave with other code
		// synchronized on the same store.
		synchronized (annotationMetadataStore) {
			String[] connectionInfoKeys = getConnectionManagerKeysToDestroy();
			if (connectionInfoKeys != null) {
				for (String connectionInfoKey : connectionInfoKeys) {
					invokeLogout(connectionInfoKey);
				}
			}
		}
	}

}
