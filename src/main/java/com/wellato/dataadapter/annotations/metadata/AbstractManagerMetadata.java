/*
 * Holds a manager class with its connection input metadata. At construction it maps each Resource
 * type to the property name of the manager's field or method annotated with Resource. The resource
 * map is filled before the constructor returns, so getResources is complete for any caller.
 */
package com.wellato.dataadapter.annotations.metadata;

import com.wellato.adapter.annotations.connection.Resource;
import com.wellato.adapter.metadata.model.ConnectionInputMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractManagerMetadata {
    private final Class<?> managerClass;
    private final ConnectionInputMetadata connectionInputMetadata;
    private Map<Resource.ResourceType, String> resources = new HashMap<>();

    protected AbstractManagerMetadata(ConnectionInputMetadata connectionInputMetadata, Class<?> managerClass) {
        this.connectionInputMetadata = connectionInputMetadata;
        this.managerClass = managerClass;

        fillResources();
    }

    public ConnectionInputMetadata getConnectionInputMetadata() {
        return this.connectionInputMetadata;
    }

    protected Class<?> getManagerClass() {
        return this.managerClass;
    }

    private void fillResources() {
        AnnotationUtil.getFieldsAnnotatedWith(managerClass, Resource.class);
        List<AnnotatedElement> resourceElements = AnnotationUtil
                .getAllAnnotatedMethodsAndFields(managerClass).get(Resource.class);

        // A class with no member annotated with Resource gets an empty list from the multimap, so
        // the map stays empty.
        for (AnnotatedElement annotatedElement : resourceElements) {
            Resource.ResourceType resourceType = annotatedElement.getAnnotation(Resource.class).resourceType();
            // Stays null for an annotated element that is neither a Field nor a Method, and that
            // null is still stored under the resource type.
            String propertyName = null;

            if (annotatedElement instanceof Field) {
                propertyName = PropertyUtil.fieldToPropertyName((Field) annotatedElement);
            } else if (annotatedElement instanceof Method) {
                propertyName = PropertyUtil.methodToPropertyName((Method) annotatedElement);
            }

            // Two members with the same resource type leave only the one scanned last.
            resources.put(resourceType, propertyName);
        }
    }

    /**
     * Returns the map itself, so changes made by a caller alter this instance's resources.
     */
    public Map<Resource.ResourceType, String> getResources() {
        return this.resources;
    }
}
