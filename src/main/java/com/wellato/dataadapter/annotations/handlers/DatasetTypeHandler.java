/*
 * Registers each dataset-type class in the store's lookup map keyed by class, creating that map on
 * first use.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DatasetTypeMetadata;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Class level handler for {@link DatasetType}.
 * 
 * 
 */
public class DatasetTypeHandler extends AnnotationHandler {

    public DatasetTypeHandler() {
	super(AdapterAnnotationType.DATASET_TYPE.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
	Map<Class<?>, DatasetTypeMetadata> datasetTypeMetadataMap = annotationMetadataStore.getDatasetTypeMetadataLookUp();
	// The store may hold no map yet; a new one is made here and written back below.
	if(datasetTypeMetadataMap == null) {
	    datasetTypeMetadataMap = new HashMap<>();
	}
	// Handling the same class twice replaces its earlier entry, since the key is the class itself.
	datasetTypeMetadataMap.put(clazz, new DatasetTypeMetadata(clazz));
	annotationMetadataStore.setDatasetTypeMetadataLookUp(datasetTypeMetadataMap);
    }

}
