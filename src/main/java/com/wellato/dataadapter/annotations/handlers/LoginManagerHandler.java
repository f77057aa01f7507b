/*
 * Turns a login-manager class into LoginManagerMetadata. The connection inputs are read from the
 * class by the inherited prepareConnectionInputMetadata, paired with the class, and set on the
 * store.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.adapter.metadata.model.ConnectionInputMetadata;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.LoginManagerMetadata;

public class LoginManagerHandler extends AbstractManagerHandler {
	public LoginManagerHandler() {
		super(AdapterAnnotationType.LOGIN_MANAGER.getAnnotationName());
	}

	@Override
	public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
		// Uses the single-metadata form of input preparation, unlike the runtime reconfiguration
		// handler, which takes an ordered list.
		ConnectionInputMetadata connectionInputMetadata = prepareConnectionInputMetadata(clazz);
		LoginManagerMetadata loginManagerMetadata = new LoginManagerMetadata(connectionInputMetadata, clazz);

		annotationMetadataStore.setLoginManagerMetadata(loginManagerMetadata);
	}

}
