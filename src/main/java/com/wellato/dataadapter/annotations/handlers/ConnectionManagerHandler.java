/*
 * Turns the annotated connection class into connection-manager metadata: the inherited preparation
 * collects its ConnectionInputProperty fields, nests grouped ones under their root groups and
 * sorts them by order, and the result is stored together with the class.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.adapter.metadata.model.ConnectionInputMetadata;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.ConnectionManagerMetadata;

/**
 * 
 * It processes the user defined class into {@link ConnectionManagerMetadata} for Connection Manager.
 * 
 * 
 * 
 */
public class ConnectionManagerHandler extends AbstractManagerHandler {

    public ConnectionManagerHandler() {
	super(AdapterAnnotationType.CONNECTION_MANAGER.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
	// Fields without ConnectionInputProperty do not become inputs.
	ConnectionInputMetadata connectionInputMetadata = prepareConnectionInputMetadata(clazz);
	ConnectionManagerMetadata connectionInfoMetadata = new ConnectionManagerMetadata(connectionInputMetadata, clazz);
	annotationMetadataStore.setConnectionInfoMetadata(connectionInfoMetadata);
    }

}
