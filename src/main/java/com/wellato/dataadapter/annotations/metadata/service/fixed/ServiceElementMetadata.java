/*
 * Gathers reflective metadata for a service element class: its ServiceElement annotation, a
 * multimap from annotation type to annotated methods and fields, and property descriptors keyed by
 * property name. All of it is computed in the constructor and afterwards only read through
 * getters. StaticServiceRecordMetadata walks the properties map to build its parameters.
 */
package com.wellato.dataadapter.annotations.metadata.service.fixed;

import com.google.common.collect.ListMultimap;
import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.dataadapter.annotations.metadata.formatter.gson.PropertyDescriptor;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.Map;

public class ServiceElementMetadata {
    private final ServiceElement                                                serviceElementAnnotation;
    /**
     * A ListMultimap lets one annotation type map to several annotated methods or fields, each
     * kept in insertion order.
     */
    private ListMultimap<Class<? extends Annotation>, AnnotatedElement> annotationsLookUp;

    private Map<String, PropertyDescriptor>                             propertiesMap;

    /**
     * Stored so that fillPropertiesMap can read the class without taking a parameter.
     */
    private Class<?>                                                    serviceElementClass;

    @SuppressWarnings("rawtypes")
    public ServiceElementMetadata (Class<?> staticServiceElementTypeClass){
        serviceElementAnnotation = AnnotationUtil.getAnnotation(staticServiceElementTypeClass,
                ServiceElement.class);
        // Must be set before fillPropertiesMap, which reads this field.
        serviceElementClass = staticServiceElementTypeClass;
        fillAnnotationsLookUp(staticServiceElementTypeClass);
        fillPropertiesMap();
    }

    private void fillPropertiesMap() {
        // Keys are property names, and StaticServiceRecordMetadata looks up each descriptor by
        // these keys.
        propertiesMap = ReflectionUtil.getAllMethodsAndFieldsAsPropertyDescriptors(serviceElementClass);
    }

    private void fillAnnotationsLookUp(Class<?> staticServiceElementTypeClass) {
       annotationsLookUp = AnnotationUtil.getAllAnnotatedMethodsAndFields(staticServiceElementTypeClass);

    }

    public ServiceElement getServiceElementAnnotation() {
        return serviceElementAnnotation;
    }

    public Map<String, PropertyDescriptor> getPropertiesMap() {
        return propertiesMap;
    }

    public ListMultimap<Class<? extends Annotation>, AnnotatedElement> getAnnotationsLookUp() {
        return annotationsLookUp;
    }
}
