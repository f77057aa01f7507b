/*
 * Builds the adapter metadata for the annotated class from the static group lookup, static
 * metadata and static service element metadata already gathered in the store, and sets it as the
 * store's adapter.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AdapterMetadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;

/**
 * 
 * It just adds the {@link AdapterMetadata} into the {@link AnnotationMetadataStore}.
 * 
 * 
 */
public class AdapterHandler extends AnnotationHandler {

    public AdapterHandler() {
	super(AdapterAnnotationType.ADAPTER.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
	// The three static collections are read at the moment this runs, so what they hold depends on
	// which handlers have already filled the store.
	AdapterMetadata adapterMetadata = new AdapterMetadata(clazz, annotationMetadataStore.getStaticGroupMetadataLookUp(),
		    annotationMetadataStore.getStaticMetadata(), annotationMetadataStore.getStaticServiceElementMetadata());
	annotationMetadataStore.setAdapter(adapterMetadata);
    }
}
