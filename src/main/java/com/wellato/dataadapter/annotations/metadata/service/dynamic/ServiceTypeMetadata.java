/*
 * Extends the service entity metadata with the class's ServiceType annotation and with metadata
 * for its method annotated with Invoke. Both are resolved once in the constructor, after the type
 * maps are handed to the parent. A service's group is the plural name declared in that annotation.
 */
package com.wellato.dataadapter.annotations.metadata.service.dynamic;

import com.wellato.adapter.annotations.service.Invoke;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import java.lang.reflect.Method;
import java.util.Map;

public class ServiceTypeMetadata extends ServiceEntityTypeMetadata {

    private final ServiceType       serviceTypeAnnotation;
    private final MethodMetadata invokeOperationMetadata;

    public ServiceTypeMetadata(Class<?> serviceTypeClass, Map<Class<?>, ParamTypeMetadata> paramTypeMetadata,
            Map<Class<?>, RecordTypeMetadata> recordTypeMetadata,
            Map<Class<?>, DatasetTypeMetadata> datasetTypeMetadata) {
        super(serviceTypeClass, paramTypeMetadata, recordTypeMetadata, datasetTypeMetadata);
        serviceTypeAnnotation = AnnotationUtil.getAnnotation(serviceTypeClass, ServiceType.class);
        // Finds the invoke method by its Invoke annotation rather than by name, then wraps
        // whatever method comes back in MethodMetadata.
        final Method invokeMethod = AnnotationUtil.getMethodAnnotatedWith(serviceTypeClass, Invoke.class);
        invokeOperationMetadata = new MethodMetadata(invokeMethod);
    }

    public ServiceType getServiceTypeAnnotation() {
        return serviceTypeAnnotation;
    }

    public String getGroup() {
        // Dereferences the cached annotation on every call, so it needs serviceTypeAnnotation to
        // be non-null.
        return serviceTypeAnnotation.pluralName();
    }

    public Class<?> getServiceTypeClass() {
        return getTypeClass();
    }

    public MethodMetadata getInvokeOperationMetadata() {
        return invokeOperationMetadata;
    }

}
