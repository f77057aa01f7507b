/*
 * Dataset-typed generic metadata over a dynamic object. Its type metadata is looked up from the
 * object's runtime class, so the object must not be null.
 */
package com.wellato.dataadapter.annotations.metadata.service.dynamic;

import com.wellato.adapter.service.constants.CollectionType;

public class DynamicDatasetMetadata extends AbstractGenericMetadata {

    public DynamicDatasetMetadata(Object dynamicMetadataObject, ServiceEntityTypeMetadata serviceEntityTypeMetadata) {
        super(dynamicMetadataObject, serviceEntityTypeMetadata,
                serviceEntityTypeMetadata.getDatasetTypeMetadata(dynamicMetadataObject.getClass()));
    }

    @Override
    public CollectionType getType() {
        return CollectionType.DATASET;
    }
}
