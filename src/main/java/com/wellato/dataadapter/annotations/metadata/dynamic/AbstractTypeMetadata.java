/*
 * Builds, once per described class, the lookups that AbstractDynamicMetadata uses to find property
 * names by annotation. The constructor collects every annotated method and field through
 * AnnotationUtil. It moves RuntimeInfo-annotated elements into a set of property names, then maps
 * each remaining annotation to one property name. The resulting collections are returned directly,
 * so callers share them and can modify them.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

import com.google.common.collect.ListMultimap;
import com.wellato.adapter.annotations.meta.RuntimeInfo;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractTypeMetadata {
    private final Class<?>                                       typeClass;
    private final Map<Class<? extends Annotation>, String>       annotatedPropertiesLookUp   = new HashMap<Class<? extends Annotation>, String>();
    private final Set<String>                                    runtimeInfoProperties       = new HashSet<String>();
    private ListMultimap<Class<? extends Annotation>, AnnotatedElement> annotationsLookUp;

    protected AbstractTypeMetadata(Class<?> typeClass) {
        this.typeClass = typeClass;
        this.annotationsLookUp = AnnotationUtil.getAllAnnotatedMethodsAndFields(typeClass);
        // Must run before fillProperties, because it removes the RuntimeInfo key; as a result
        // RuntimeInfo never gets an entry in annotatedPropertiesLookUp.
        fillRuntimeInfoProperties();
        fillProperties();
    }

    protected Class<?> getTypeClass() {
        return typeClass;
    }

    private void fillRuntimeInfoProperties() {
        List<AnnotatedElement> annotatedElements = annotationsLookUp.get(RuntimeInfo.class);
        for (AnnotatedElement annotatedElement : annotatedElements) {
            runtimeInfoProperties.add(PropertyUtil.annotatedElementToPropertyName(annotatedElement));
        }

        // removeAll deletes the key entirely, so later getAnnotationsLookUp callers no longer see
        // any RuntimeInfo elements.
        annotationsLookUp.removeAll(RuntimeInfo.class);
    }

    private void fillProperties() {
        // Guava's ListMultimap keySet holds only keys with at least one value, so get(0) below
        // always finds an element; when an annotation sits on several members, whichever
        // AnnotationUtil listed first wins.
        for (Class<? extends Annotation> annotation : annotationsLookUp.keySet()) {
            // Only the first annotated element of each annotation is used
            AnnotatedElement annotatedElement = annotationsLookUp.get(annotation).get(0);
            String propertyName = PropertyUtil.annotatedElementToPropertyName(annotatedElement);
            annotatedPropertiesLookUp.put(annotation, propertyName);
        }
    }

    public Set<String> getRuntimeInfoProperties() {
        return runtimeInfoProperties;
    }

    public Map<Class<? extends Annotation>, String> getAnnotatedPropertiesLookUp() {
        return annotatedPropertiesLookUp;
    }

    public ListMultimap<Class<? extends Annotation>, AnnotatedElement> getAnnotationsLookUp() {
        return annotationsLookUp;
    }
}
