/*
 * Classifies the objects held by dynamic service properties into service metadata by their
 * annotations. ParamType objects become parameter metadata, while RecordType and DatasetType
 * objects become record and dataset generic metadata. Every wrapper is bound to the one
 * ServiceEntityTypeMetadata given at construction, which supplies each object's type metadata by
 * runtime class. Service inputs and outputs go through one precedence-ordered classifier. The
 * separate param, dataset and record handlers each filter a raw element list for a single
 * annotation. Header objects are turned into header metadata.
 */
package com.wellato.dataadapter.annotations.metadata.service.dynamic;

import com.wellato.adapter.annotations.service.DatasetType;
import com.wellato.adapter.annotations.service.ParamType;
import com.wellato.adapter.annotations.service.RecordType;
import com.wellato.adapter.commons.custom.CustomHeader;
import com.wellato.adapter.service.meta.GenericMetadata;
import com.wellato.adapter.service.meta.ServiceHeadersMetadata;
import com.wellato.adapter.service.meta.ServiceParamMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultGenericMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceHeaderMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceHeadersMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceInputMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceOutputMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import java.util.List;

public class DynamicServiceMetadataHelper {

    /**
     * Supplies param, record and dataset type metadata for each element's runtime class and is
     * passed on to nested wrappers.
     */
    private final ServiceEntityTypeMetadata serviceEntityTypeMetadata;

    public DynamicServiceMetadataHelper(ServiceEntityTypeMetadata serviceEntityTypeMetadata) {
        this.serviceEntityTypeMetadata = serviceEntityTypeMetadata;
    }

    /**
     * Adds Dynamic Service Inputs as param meta and generic meta to
     * given DefaultGenericMetadata based on their types
     */
    public void handleServiceInput(DefaultServiceInputMetadata defaultServiceInputMetadata,
            Iterable<?> serviceInputTypeObjects) {

        // Elements carrying none of the three annotations are skipped without error. A null
        // element would fail on getClass.
        for (Object serviceInputTypeObject : serviceInputTypeObjects) {
            handleGenericMetadata(defaultServiceInputMetadata, serviceInputTypeObject);
        }
    }

    /**
     * Adds Service Element Param Type Objects as param meta
     */
    public void handleParamType(List<ServiceParamMetadata> dynamicServiceParamMetadataList,
            Object serviceElementTypeList) {
        // A null or non-iterable value leaves the list unchanged, so callers get an empty result
        // rather than an error.
        if (serviceElementTypeList != null && serviceElementTypeList instanceof Iterable) {
            Iterable<?> serviceElementTypeObjects = (Iterable<?>) serviceElementTypeList;
            for (Object serviceElementTypeObject : serviceElementTypeObjects) {
                if (AnnotationUtil.isAnnotationPresent(serviceElementTypeObject.getClass(), ParamType.class)) {
                    dynamicServiceParamMetadataList.add(prepareParamMetadata(serviceElementTypeObject));
                }
            }
        }
    }

    /**
     * Adds Service Element Dataset Type Objects as generic meta
     */
    public void handleDatasetType(List<GenericMetadata> genericMetadataList, Object serviceElementTypeList) {
        if (serviceElementTypeList != null && serviceElementTypeList instanceof Iterable) {
            Iterable<?> serviceElementTypeObjects = (Iterable<?>) serviceElementTypeList;
            for (Object serviceElementTypeObject : serviceElementTypeObjects) {
                if (AnnotationUtil.isAnnotationPresent(serviceElementTypeObject.getClass(), DatasetType.class)) {
                    genericMetadataList.add(prepareDatasetMetadata(serviceElementTypeObject));
                }
            }
        }
    }

    /**
     * Adds Service Element Record Type Objects as generic meta
     */
    public void handleRecordType(List<GenericMetadata> genericMetadataList, Object serviceElementTypeList) {
        if (serviceElementTypeList != null && serviceElementTypeList instanceof Iterable) {
            Iterable<?> serviceElementTypeObjects = (Iterable<?>) serviceElementTypeList;
            for (Object serviceElementTypeObject : serviceElementTypeObjects) {
                if (AnnotationUtil.isAnnotationPresent(serviceElementTypeObject.getClass(), RecordType.class)) {
                    genericMetadataList.add(prepareRecordMetadata(serviceElementTypeObject));
                }
            }
        }
    }

    /**
     * Adds Dynamic Service Out Types param metadata and record or dataset metadata
     * based on their types
     */
    public void handleServiceOutput(DefaultServiceOutputMetadata defaultServiceOutputMetadata,
            Iterable<?> serviceOutputTypeObjects) {
        for (Object serviceOutputTypeObject : serviceOutputTypeObjects) {
            handleGenericMetadata(defaultServiceOutputMetadata, serviceOutputTypeObject);
        }
    }

    /**
     * Returns the service headers metadata built from the given headers list
     */
    public ServiceHeadersMetadata getServiceHeadersMetadata(Iterable<?> headersList) {
        // A new headers container is returned even for an empty list.
        ServiceHeadersMetadata serviceHeadersMetadata = new DefaultServiceHeadersMetadata();
        for (Object serviceHeaderEntry : headersList) {
            handleHeader(serviceHeaderEntry, serviceHeadersMetadata);
        }
        return serviceHeadersMetadata;
    }

    private void handleHeader(Object serviceHeaderEntry, ServiceHeadersMetadata serviceHeadersMetadata) {
        // Every entry must be a CustomHeader; any other type makes the cast throw
        // ClassCastException.
        CustomHeader customHeader = (CustomHeader) serviceHeaderEntry;
        DefaultServiceHeaderMetadata serviceHeaderMetadata = new DefaultServiceHeaderMetadata(customHeader.getName());
        // The header name also serves as its description and display name, because no separate
        // values are read.
        serviceHeaderMetadata.setDescription(customHeader.getName());
        serviceHeaderMetadata.setDisplayName(customHeader.getName());
        serviceHeaderMetadata.setDefaultValue(customHeader.getDefaultValue());
        serviceHeadersMetadata.addServiceHeader(serviceHeaderMetadata);
    }

    /**
     * Precedence is ParamType, then RecordType, then DatasetType, so a class with several
     * annotations is classified once by the first match. This differs from the separate
     * handleDatasetType and handleRecordType passes.
     */
    private void handleGenericMetadata(DefaultGenericMetadata defaultGenericMetadata, Object serviceElementTypeObject) {
        if (AnnotationUtil.isAnnotationPresent(serviceElementTypeObject.getClass(), ParamType.class)) {
            defaultGenericMetadata.addParamMetadata(prepareParamMetadata(serviceElementTypeObject));
        } else if (AnnotationUtil.isAnnotationPresent(serviceElementTypeObject.getClass(), RecordType.class)) {
            defaultGenericMetadata.addGenericMetadata(prepareRecordMetadata(serviceElementTypeObject));
        } else if (AnnotationUtil.isAnnotationPresent(serviceElementTypeObject.getClass(), DatasetType.class)) {
            defaultGenericMetadata.addGenericMetadata(prepareDatasetMetadata(serviceElementTypeObject));
        }
    }

    /**
     * The param's type metadata is looked up by the object's runtime class, so the object must not
     * be null.
     */
    public DynamicServiceParamMetadata prepareParamMetadata(Object paramObject) {
        return new DynamicServiceParamMetadata(paramObject,
                serviceEntityTypeMetadata.getParamTypeMetadata(paramObject.getClass()));
    }

    public DynamicRecordMetadata prepareRecordMetadata(Object recordObject) {
        // Only the entity type metadata is passed; the record resolves its own type metadata and
        // reads its children lazily when asked.
        return new DynamicRecordMetadata(recordObject, serviceEntityTypeMetadata);
    }

    public DynamicDatasetMetadata prepareDatasetMetadata(Object datasetObject) {
        return new DynamicDatasetMetadata(datasetObject, serviceEntityTypeMetadata);
    }
}
