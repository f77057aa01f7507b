/*
 * Collects the explore, fetch-entity-details, fetch-service-metadata and recreate-metadata methods
 * of each metadata-explorer class into one MetadataExplorerMetadata held by the store. That object
 * is created when the first such class is handled.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.MetadataExplorerMetadata;

public class MetadataExplorerHandler extends AnnotationHandler {
	public MetadataExplorerHandler() {
		super(AdapterAnnotationType.METADATA_EXPLORER.getAnnotationName());
	}

	@Override
	public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
		MetadataExplorerMetadata metadataExplorerMetadata = annotationMetadataStore.getMetadataExplorerMetadata();
		// The object is created lazily and then read back from the store, so each later class
		// fills the same instance instead of replacing it.
		if (metadataExplorerMetadata == null) {
			annotationMetadataStore.setMetadataExplorerMetadata(new MetadataExplorerMetadata());
			metadataExplorerMetadata = annotationMetadataStore.getMetadataExplorerMetadata();
		}

		metadataExplorerMetadata.fillExploreMethods(clazz);
		metadataExplorerMetadata.fillFetchEntityDetailsMethods(clazz);
		metadataExplorerMetadata.fillFetchServiceMetadataMethods(clazz);
		metadataExplorerMetadata.fillRecreateMetadataMethods(clazz);
	}
}
