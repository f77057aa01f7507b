/*
 * Runs the adapter's login step: if login-manager metadata names a method of type Login, it
 * fetches the login manager, invokes that method reflectively by name and copies any Map it
 * returns into the context's session tokens. On each execute call, init reloads the store and
 * context from the base command.
 */
package com.wellato.dataadapter.connection;

import com.wellato.adapter.annotations.login.Login;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;
import com.wellato.dataadapter.annotations.utilities.ConnectionUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.util.Map;

public class LoginInvokerCommand extends BaseCommand<LoginInvokerCommand> {

	private AnnotationMetadataStore annotationMetadataStore;
	private Context context;

	private void init() {
		annotationMetadataStore = getMetadataStore();
		context = getContext();
	}

	@Override
	public void execute() throws DataAdapterException {
		init();
		// Without login-manager metadata there is no login step, so execute returns and nothing is
		// invoked.
		if (annotationMetadataStore.getLoginManagerMetadata() == null) {
			return;
		}

		MethodMetadata methodMetadata = annotationMetadataStore.getLoginManagerMetadata()
				.getLoginOperationOfType(Login.class);

		if (methodMetadata != null) {
			Object loginManager = ConnectionUtil.getLoginManager(annotationMetadataStore, context);
			if (loginManager != null) {
				Object result = ReflectionUtil.invokeMethod(loginManager, methodMetadata.getName());

				// A result other than a Map, null included, is ignored; each map entry becomes a
				// session token under its own key.
				if (result instanceof Map) {
					Map<String, Object> securityAttributes = (Map<String, Object>) result;
					for (String attribute : securityAttributes.keySet()) {
						context.putSessionToken(attribute, securityAttributes.get(attribute));
					}
				}
			}
		}
	}

}
