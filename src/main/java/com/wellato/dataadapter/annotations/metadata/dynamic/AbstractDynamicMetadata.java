/*
 * Wraps a runtime object together with its AbstractTypeMetadata and exposes Metadata values read
 * from that object. Each annotation-based lookup first maps the annotation class to a property
 * name through the type metadata's annotatedPropertiesLookUp. It then reads that property from the
 * wrapped object through PropertyUtil, casting the result where a typed value is needed. Name,
 * display name and description form a fallback chain, and equality and hashing depend only on the
 * name.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

import com.google.common.collect.ListMultimap;
import com.wellato.adapter.annotations.meta.Description;
import com.wellato.adapter.annotations.meta.DisplayName;
import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.param.Mandatory;
import com.wellato.adapter.annotations.param.Type;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.exception.DataAdapterRuntimeException;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;
import com.wellato.mobilefabric.temenos.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Dynamic wrapper class implementing the {@link com.wellato.adapter.metadata.model.Metadata} interface to get Entity
 * Metadata details like 'name' 'displayName','description' etc. dynamically
 */
public abstract class AbstractDynamicMetadata implements Metadata {

    private static final Logger LOGGER = Logger.getLogger(AbstractDynamicMetadata.class);

    /**
     * Property names are resolved against abstractTypeMetadata, but values are read from this
     * object, so both must describe the same type for lookups to resolve.
     */
    private final Object                 dynamicMetadataObject;
    private final AbstractTypeMetadata   abstractTypeMetadata;

    protected AbstractDynamicMetadata(Object dynamicMetadataObject, AbstractTypeMetadata abstractTypeMetadata) {
        this.dynamicMetadataObject = dynamicMetadataObject;
        this.abstractTypeMetadata = abstractTypeMetadata;
    }

    @Override
    public String getName() {
        return getPropertyValueAsString(Name.class);
    }

    @Override
    public String getDisplayName() {
        // A null or empty display-name value falls back to the name, e.g. a display-name property
        // holding "" returns the value of the Name-annotated property.
        return StringUtils.defaultIfEmpty(getPropertyValueAsString(DisplayName.class), getName());
    }

    @Override
    public String getDescription() {
        // Falls back to getDisplayName, so an empty description together with an empty display
        // name ends up returning the name.
        return StringUtils.defaultIfEmpty(getPropertyValueAsString(Description.class), getDisplayName());
    }

    public String getPropertyName(AbstractTypeMetadata abstractTypeMetadataObj, Class<? extends Annotation> annotation) {
        return abstractTypeMetadataObj.getAnnotatedPropertiesLookUp().get(annotation);
    }

    public Object getPropertyValue(Class<? extends Annotation> annotation) {
        String property = getPropertyName(abstractTypeMetadata, annotation);
        return getPropertyValue(property);
    }

    public <T> T getPropertyValueAs(Class<? extends Annotation> annotation, Class<T> type) {
        Object value = getPropertyValue(annotation);
        // A non-null value must already be an instance of type, otherwise Class.cast throws
        // ClassCastException; e.g. an Integer stored in the Name property makes getName fail.
        return value != null ? type.cast(value) : null;
    }

    public Object getPropertyValue(String property) {
        return getPropertyValue(dynamicMetadataObject, property);
    }

    protected Object getPropertyValue(Object object, String property) {
        // The checked DataAdapterException is logged and rethrown unchecked, so getters such as
        // getName need not declare it; callers get the original exception as the cause.
        try {
            return PropertyUtil.getSimpleProperty(object, property);
        } catch (DataAdapterException e) {
            LOGGER.E().errorLog(Logger.T, e.getMessage(), e);
            throw new DataAdapterRuntimeException(e.getMessage(), e);
        }
    }

    protected String getPropertyValueAsString(Class<? extends Annotation> annotation) {
        return getPropertyValueAs(annotation, String.class);
    }

    protected Boolean getPropertyValueAsBoolean(Class<? extends Annotation> annotation) {
        return getPropertyValueAs(annotation, Boolean.class);
    }

    public Set<String> getRuntimeInfoProperties() {
        return abstractTypeMetadata.getRuntimeInfoProperties();
    }

    public ListMultimap<Class<? extends Annotation>, AnnotatedElement> getAnnotationsLookUp() {
        return abstractTypeMetadata.getAnnotationsLookUp();
    }

    public Object getDynamicMetadataObject() {
        return dynamicMetadataObject;
    }

    public String getDynamicMetadataObjectClassName() {
        // Reports the class recorded in the type metadata, not the runtime class of the wrapped
        // object.
        return abstractTypeMetadata.getTypeClass().getName();
    }

    public AbstractTypeMetadata getAbstractTypeMetadata(){
        return this.abstractTypeMetadata;
    }

    protected boolean isMandatoryField() {
        Boolean isMandatory = getPropertyValueAsBoolean(Mandatory.class);
        // An absent (null) Mandatory value counts as not mandatory.
        return (isMandatory != null && isMandatory);
    }

    protected FieldType getFieldType() {
        // Default type as String
        FieldType fieldType = FieldType.STRING;
        Object fieldTypeObject = getPropertyValue(Type.class);
        // A missing value, or a value of any other type, leaves the STRING default in place.
        if (fieldTypeObject!=null && (fieldTypeObject instanceof FieldType)){
            fieldType = (FieldType) fieldTypeObject;
        }
        return fieldType;
    }

    @Override
    public boolean equals(Object obj) {
        // Class equality is checked before the cast below, so the cast always succeeds.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        final Metadata other = (Metadata) obj;
        // Only names are compared, so two wrappers of the same class with equal names are equal
        // even when their other properties differ.
        return Objects.equals(getName(), other.getName());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on the name, matching equals; a null or empty name gives 31 * 1 +
        // 0 = 31, while the name "a" gives 31 + 97 = 128.
        result = prime * result + ((StringUtils.isEmpty(getName())) ? 0 : getName().hashCode());
        return result;
    }

}
