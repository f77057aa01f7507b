/*
 * Type metadata for a dataset class. It looks up the DatasetType annotation once, at construction,
 * and keeps it. getDatasetTypeClass returns the same class as getTypeClass.
 */
package com.wellato.dataadapter.annotations.metadata.service.dynamic;

import com.wellato.adapter.annotations.service.DatasetType;
import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractTypeMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

public class DatasetTypeMetadata extends AbstractTypeMetadata {

    private final DatasetType datasetTypeAnnotation;

    public DatasetTypeMetadata(Class<?> datasetTypeClass) {
        super(datasetTypeClass);
        datasetTypeAnnotation = AnnotationUtil.getAnnotation(datasetTypeClass, DatasetType.class);
    }

    public DatasetType getDatasetTypeAnnotation() {
        return datasetTypeAnnotation;
    }

    public Class<?> getDatasetTypeClass() {
        return getTypeClass();
    }
}
