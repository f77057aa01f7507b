/*
 * Maps dynamic service metadata to and from Gson trees whose Java classes are named inside the
 * JSON itself. toJSON serializes the wrapped service-type object and stamps its class name under
 * "serviceType". fromJSON reads that name back, loads the class through the store's class loader,
 * looks up its ServiceTypeMetadata and deserializes the object into it. getParamsMetadata walks
 * the "serviceInput" and "serviceOutput" arrays, loads each element's "paramClass" the same way,
 * and sorts the resulting instance by its annotation into the param list or the generic list of
 * the target metadata.
 */
package com.wellato.dataadapter.annotations.metadata.formatter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellato.adapter.annotations.service.DatasetType;
import com.wellato.adapter.annotations.service.ParamType;
import com.wellato.adapter.annotations.service.RecordType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.service.meta.GenericMetadata;
import com.wellato.adapter.service.meta.ServiceInputMetadata;
import com.wellato.adapter.service.meta.ServiceOutputMetadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicDatasetMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicRecordMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceParamMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.ServiceTypeMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.ClassUtil;

public class DynamicServiceMetadataFormatterHelper extends AbstractDynamicMetadataFormatterHelper {

    /**
     * Supplies the class loader for every class named in JSON, and the ServiceTypeMetadata lookup.
     */
    private final AnnotationMetadataStore annotationMetadataStore;
    
    public DynamicServiceMetadataFormatterHelper(AnnotationMetadataStore annotationMetadataStore) {
        this.annotationMetadataStore = annotationMetadataStore;
    }
    
    /**
     * Serializes the service metadata and records its service type class name
     */
    public JsonObject toJSON(DynamicServiceMetadata dynamicServiceMetadata, boolean isRuntimeInfoOnly) {
        // A null argument yields an empty object, which has no "serviceType" key for fromJSON to
        // read back.
        if (dynamicServiceMetadata == null)
            return new JsonObject();

        Object actualObject = dynamicServiceMetadata.getDynamicMetadataObject();
        // The flag picks which Gson instance is used, so the set of fields written can differ
        // between the two modes. The wrapped object must serialize to a JSON object, or
        // getAsJsonObject throws.
        Gson gson = getGson(isRuntimeInfoOnly);
        JsonObject dynamicServiceMetadataJson = gson.toJsonTree(actualObject).getAsJsonObject();
        // Added after serialization, so it replaces any "serviceType" field the object produced
        // itself. MetadataFormatterFactory routes JSON that has this key back to
        // DynamicServiceMetadataFormatter.
        dynamicServiceMetadataJson.addProperty("serviceType", dynamicServiceMetadata.getDynamicMetadataObjectClassName());
        return dynamicServiceMetadataJson;
    }
    
    public DynamicServiceMetadata fromJSON(JsonObject jsonObject) throws DataAdapterException {
        // JsonObject.get returns null for an absent key, so JSON without "serviceType" fails here
        // with NullPointerException.
        String serviceTypeClassString = jsonObject.get("serviceType").getAsString();
        ClassLoader classloader = annotationMetadataStore.getClassloader();
        Class<?> serviceTypeClass = ClassUtil.forName(serviceTypeClassString, classloader);
        ServiceTypeMetadata serviceTypeMetadata = annotationMetadataStore.getServiceTypeMetadata(serviceTypeClass);
        Gson gson = getGson(false);
        // Always reads with getGson(false), whichever mode wrote the JSON. The extra "serviceType"
        // property is ignored by Gson unless the class declares such a field.
        Object serviceTypeInstance = gson.fromJson(jsonObject, serviceTypeClass);
        return new DynamicServiceMetadata(serviceTypeInstance, serviceTypeMetadata);
    }

    public void getParamsMetadata(DynamicServiceMetadata serviceMetadata, ServiceInputMetadata serviceInputMetadata,
            ServiceOutputMetadata serviceOutputMetadata, JsonObject metadataJson) throws DataAdapterException {

        JsonArray paramsArray = null;
        // Relies on the metadata carrying a ServiceTypeMetadata, as fromJSON builds it.
        ServiceTypeMetadata serviceTypeMetadata = (ServiceTypeMetadata) serviceMetadata.getAbstractTypeMetadata();

        // Input is filled before output. Both keys must exist and hold arrays, otherwise get
        // returns null or Gson throws.
        paramsArray = metadataJson.get("serviceInput").getAsJsonArray();
        populateParamsMetadata(serviceInputMetadata, paramsArray, serviceTypeMetadata);

        paramsArray = metadataJson.get("serviceOutput").getAsJsonArray();
        populateParamsMetadata(serviceOutputMetadata, paramsArray, serviceTypeMetadata);
    }
    
    private void populateParamsMetadata(GenericMetadata paramsMetadata, JsonArray paramsArray, ServiceTypeMetadata serviceTypeMetadata) throws DataAdapterException {
        for (JsonElement paramJson : paramsArray) {
            // Elements without "paramClass" are skipped. A non-object element makes
            // getAsJsonObject throw.
            if (paramJson.getAsJsonObject().has("paramClass")) {
                prepareParamsMetadata(paramsMetadata, serviceTypeMetadata, paramJson);
            }
        }
    }

    private void prepareParamsMetadata(GenericMetadata paramsMetadata, ServiceTypeMetadata serviceTypeMetadata, JsonElement paramJson)
            throws DataAdapterException {
        String paramClassName = paramJson.getAsJsonObject().get("paramClass").getAsString();
        ClassLoader classloader = annotationMetadataStore.getClassloader();
        Class<?> paramClass = ClassUtil.forName(paramClassName, classloader);
        Gson gson = getGson(false);
        Object paramInstance = gson.fromJson(paramJson, paramClass);

        // The checks run in order ParamType, RecordType, DatasetType and the first match wins. A
        // class with none of these annotations adds nothing.
        if (AnnotationUtil.isAnnotationPresent(paramInstance.getClass(), ParamType.class)) {
            prepareServiceParamMetadata(serviceTypeMetadata, paramsMetadata, paramInstance);
        } else if (AnnotationUtil.isAnnotationPresent(paramInstance.getClass(), RecordType.class)) {
            prepareServiceRecordMetadata(serviceTypeMetadata, paramsMetadata, paramInstance);
        } else if (AnnotationUtil.isAnnotationPresent(paramInstance.getClass(), DatasetType.class)) {
            prepareServiceDatasetMetadata(serviceTypeMetadata, paramsMetadata, paramInstance);
        }
    }
    
    private void prepareServiceDatasetMetadata(ServiceTypeMetadata serviceMetadata, GenericMetadata paramsMetadata, Object paramInstance) {
        // Datasets and records both go to the generic list with the whole service type metadata.
        // Plain params instead get per-class metadata looked up from it.
        paramsMetadata.getGenericMetadata().add(new DynamicDatasetMetadata(paramInstance, serviceMetadata));
    }

    private void prepareServiceRecordMetadata(ServiceTypeMetadata serviceMetadata, GenericMetadata paramsMetadata, Object paramInstance) {
        paramsMetadata.getGenericMetadata().add(new DynamicRecordMetadata(paramInstance, serviceMetadata));
    }

    private void prepareServiceParamMetadata(ServiceTypeMetadata serviceMetadata, GenericMetadata paramsMetadata, Object paramInstance) {
        // The param metadata is looked up by the instance's exact runtime class.
        paramsMetadata.getParamMetadataList().add(new DynamicServiceParamMetadata(paramInstance,
                serviceMetadata.getParamTypeMetadata(paramInstance.getClass())));
    }
}
