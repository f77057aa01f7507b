/*
 * Generic metadata backed by a dynamic object, whose child parameters and collections are read
 * from that object's ServiceElementTypeList property on every call rather than stored. A
 * DynamicServiceMetadataHelper bound to the service entity type metadata classifies each element
 * by its annotations. Because the children are derived this way, the add methods have nothing to
 * change and are no-ops.
 */
package com.wellato.dataadapter.annotations.metadata.service.dynamic;

import com.wellato.adapter.annotations.service.ServiceElementTypeList;
import com.wellato.adapter.service.meta.GenericMetadata;
import com.wellato.adapter.service.meta.ServiceParamMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractDynamicMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractTypeMetadata;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGenericMetadata extends AbstractDynamicMetadata implements GenericMetadata {

    /**
     * Gives nested records and datasets the same entity type metadata, so their own children are
     * resolved the same way, lazily, at each level.
     */
    private final DynamicServiceMetadataHelper dynamicServiceMetadataHelper;

    protected AbstractGenericMetadata(Object dynamicMetadataObject,
            ServiceEntityTypeMetadata serviceEntityTypeMetadata, AbstractTypeMetadata abstractTypeMetadata) {
        super(dynamicMetadataObject, abstractTypeMetadata);
        this.dynamicServiceMetadataHelper = new DynamicServiceMetadataHelper(serviceEntityTypeMetadata);
    }

    @Override
    public void addParamMetadata(ServiceParamMetadata paramMeta) {
        // Intentionally blank
    }

    @Override
    public void addGenericMetadata(GenericMetadata genericMetadata) {
        // Intentionally blank
    }

    /**
     * Builds a new list each call with dataset elements first, then record elements. A class
     * annotated as both would appear twice, once from each pass.
     */
    @Override
    public List<GenericMetadata> getGenericMetadata() {
        List<GenericMetadata> genericMetadataList = new ArrayList<>();
        Object result = getPropertyValue(ServiceElementTypeList.class);
        dynamicServiceMetadataHelper.handleDatasetType(genericMetadataList, result);
        dynamicServiceMetadataHelper.handleRecordType(genericMetadataList, result);
        return genericMetadataList;
    }

    /**
     * Only ParamType-annotated elements are kept; a null or non-iterable property gives an empty
     * list.
     */
    @Override
    public List<ServiceParamMetadata> getParamMetadataList() {
        List<ServiceParamMetadata> serviceParamMetadataList = new ArrayList<>();
        Object result = getPropertyValue(ServiceElementTypeList.class);
        dynamicServiceMetadataHelper.handleParamType(serviceParamMetadataList, result);
        return serviceParamMetadataList;
    }
}
