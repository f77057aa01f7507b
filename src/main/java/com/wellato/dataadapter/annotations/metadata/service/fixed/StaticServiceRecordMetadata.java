/*
 * Builds record metadata from a ServiceElementMetadata. In the constructor it visits every
 * property descriptor and turns each one carrying a ServiceElement annotation into a
 * DefaultServiceParamMetadata with name, type, display name, scope and JSON/XML properties. Each
 * result goes either into a given service output or into this record's own parameter list. The
 * record and dataset child lists start empty and change only through their setters, since the add
 * methods ignore their argument.
 */
package com.wellato.dataadapter.annotations.metadata.service.fixed;

import com.wellato.adapter.annotations.service.JsonElement;
import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.annotations.service.XMLElement;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.service.constants.CollectionType;
import com.wellato.adapter.service.constants.ParamPropertyType;
import com.wellato.adapter.service.meta.GenericMetadata;
import com.wellato.adapter.service.meta.ServiceParamMetadata;
import com.wellato.dataadapter.annotations.metadata.formatter.gson.PropertyDescriptor;
import com.wellato.dataadapter.annotations.metadata.service.DefaultMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceOutputMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceParamMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.TypeUtils;

public class StaticServiceRecordMetadata extends DefaultMetadata implements GenericMetadata {

    private ServiceElementMetadata serviceElementMetadata;

    /**
     * Filled at construction only when no service output is given; otherwise it stays empty unless
     * the setter replaces it.
     */
    private List<ServiceParamMetadata>       defaultServiceParamMetadataList = new ArrayList<>();
    private List<GenericMetadata>            defaultRecordMetadataList       = new ArrayList<>();
    private List<StaticServiceDataSetMetadata>   defaultServiceDataSetMetadataList = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public StaticServiceRecordMetadata(ServiceElementMetadata serviceElementRecordMetadata, String name,
            DefaultServiceOutputMetadata serviceOutput) {
        super(name);
        serviceElementMetadata = serviceElementRecordMetadata;
        // Must run after serviceElementMetadata is assigned, because the fill reads that field.
        fillServiceElementParamMetadata(serviceOutput);
    }

    @SuppressWarnings("rawtypes")
    private void fillServiceElementParamMetadata(DefaultServiceOutputMetadata serviceOutput) {

        Map<String, PropertyDescriptor> servicePropertyMetadatamap = serviceElementMetadata.getPropertiesMap();

        Set<String> propertyNames = servicePropertyMetadatamap.keySet();

        for (String propertyName : propertyNames) {

            PropertyDescriptor propertyDescriptor = servicePropertyMetadatamap.get(propertyName);

            // Gives null for properties without a ServiceElement annotation, so those are skipped
            // and only annotated fields or methods become parameters.
            ServiceElement serviceElement = getServiceElementFromPropertyDescriptor(propertyDescriptor);
            if (serviceElement != null) {

                // Uses the annotation's name unless it is blank, in which case the property name
                // is used: name " " on property amount gives "amount". The type is the raw class
                // of the generic type, so a List<String> property is looked up as List.
                DefaultServiceParamMetadata serviceParamMetadata = new DefaultServiceParamMetadata(
                    StringUtils.isBlank(serviceElement.name()) ? propertyDescriptor.getPropertyName() : serviceElement.name(),
                    true, FieldType.fromJavaOrPrimitiveType(TypeUtils.getRawType(propertyDescriptor.getGenericType(), null)), 0, 0, null);
                serviceParamMetadata.setDisplayName(serviceElement.displayName());
                serviceParamMetadata.setScope(serviceElement.scope());
                // The JSON and XML checks are independent, so a property carrying both annotations
                // gets JSON and then XML.
                fillParamPropertyType(serviceParamMetadata, propertyDescriptor);
                fillServiceOutputList(serviceOutput, serviceParamMetadata);
            }
        }
    }

    private void fillServiceOutputList(DefaultServiceOutputMetadata serviceOutput,
            DefaultServiceParamMetadata serviceParamMetadata) {
        // A non-null output takes every parameter instead of this record, so the same parameters
        // never end up in both places.
        if (serviceOutput != null) {
            serviceOutput.addParamMetadata(serviceParamMetadata);
        } else {
            defaultServiceParamMetadataList.add(serviceParamMetadata);
        }
    }

    @SuppressWarnings("rawtypes")
    private void fillParamPropertyType(DefaultServiceParamMetadata serviceParamMetadata,
            PropertyDescriptor propertyDescriptor) {
        if (propertyDescriptor.getAnnotations().containsKey(JsonElement.class)) {
            serviceParamMetadata.addParamProperties(ParamPropertyType.JSON);
        }
        if (propertyDescriptor.getAnnotations().containsKey(XMLElement.class)) {
            serviceParamMetadata.addParamProperties(ParamPropertyType.XML);
        }
    }

    @SuppressWarnings("rawtypes")
    public ServiceElement getServiceElementFromPropertyDescriptor(PropertyDescriptor propertyDescriptor) {
        // Casts whatever is stored under the ServiceElement key; the caller treats a null result
        // as "not a service element".
        return (ServiceElement) propertyDescriptor.getAnnotations()
                .get(ServiceElement.class);
    }

    public List<ServiceParamMetadata> getDefaultServiceParamMetadata() {
        return defaultServiceParamMetadataList;
    }

    public void setDefaultServiceParamMetadata(List<ServiceParamMetadata> defaultServiceParamMetadataAsList) {
        // Stores the given list itself, which drops any parameters filled from the properties at
        // construction.
        defaultServiceParamMetadataList = defaultServiceParamMetadataAsList;
    }

    public List<GenericMetadata> getDefaultRecordMetadata() {
        return defaultRecordMetadataList;
    }

    public void setDefaultRecordMetadata(List<GenericMetadata> defaultRecordMetadataAsList) {
        defaultRecordMetadataList = defaultRecordMetadataAsList;
    }

    public List<StaticServiceDataSetMetadata> getDefaultServiceDataSetMetadata() {
        return defaultServiceDataSetMetadataList;
    }

    public void setDefaultServiceDataSetMetadata(List<StaticServiceDataSetMetadata> defaultServiceDataSetMetadataAsList) {
        defaultServiceDataSetMetadataList = defaultServiceDataSetMetadataAsList;
    }

    public void addParamMetadata(ServiceParamMetadata paramMeta) {

    }

    public void addGenericMetadata(GenericMetadata recordMeta) {

    }

    @Override
    public List<ServiceParamMetadata> getParamMetadataList() {
        // Returns the same list as getDefaultServiceParamMetadata, so a change made through either
        // getter shows in both.
        return defaultServiceParamMetadataList;
    }

    @Override
    public List<GenericMetadata> getGenericMetadata() {
        return defaultRecordMetadataList;
    }

    public CollectionType getType() {
        return CollectionType.RECORD;
    }

}
