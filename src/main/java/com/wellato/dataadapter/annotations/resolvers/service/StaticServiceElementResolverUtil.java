/*
 * Helpers that connect reflected method parameters and bean properties to the service runtime
 * objects. They pick parameter names from ServiceElement or ServiceReturnElement annotations, with
 * "arg"-plus-index or "result" as fallbacks. They build a record object from an input dataset, and
 * turn annotated properties into ServiceOutputParam entries. All members are static and hold no
 * shared state.
 */
package com.wellato.dataadapter.annotations.resolvers.service;

import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.annotations.service.ServiceReturnElement;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.service.constants.CollectionType;
import com.wellato.adapter.service.runtime.ServiceData;
import com.wellato.adapter.service.runtime.ServiceInputObject;
import com.wellato.adapter.service.runtime.ServiceInputParam;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.adapter.service.runtime.ServiceOutputList;
import com.wellato.adapter.service.runtime.ServiceOutputParam;
import com.wellato.dataadapter.annotations.metadata.formatter.gson.PropertyDescriptor;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;
import com.wellato.dataadapter.annotations.utilities.AnnotationAdapterConstants;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class StaticServiceElementResolverUtil {

    private StaticServiceElementResolverUtil() {
    }

    /**
     * 
     * Gets the ServiceReturnElement annotation of the parameter's method.
     * 
     * @param methodParameter
     * @return the serviceReturnElement
     */
    public static ServiceReturnElement getServiceReturnElement(final MethodParameter methodParameter) {
        // Returns null when the method lacks the annotation; getParamNameFromServiceReturnElement
        // relies on that null to fall back to "result".
        return methodParameter.getMethod().
            getAnnotation(ServiceReturnElement.class);
    }

    /**
     * handle the service input parameters of service runtime params
     * 
     * @param serviceInputParam
     */
    public static Object handleServiceInputParam(final ServiceInputParam serviceInputParam) {
        // The runtime value is returned as is, with no conversion to the target parameter type.
        return serviceInputParam.getValue();
    }

    /**
     * handle the service output parameters of service runtime params
     * 
     * @param name
     * @param value
     */
    public static ServiceOutput handleServiceOutputParam(final String name, final Object value) {
        return new ServiceOutputParam(name, value);
    }

    /**
     * Get service parameter name from the service element annotation or else args name
     * 
     * @param methodParameter
     * @return the parameter name
     */
    public static String getParamNameFromServiceElement(final MethodParameter methodParameter) {
        final ServiceElement serviceElement = methodParameter.getParameterAnnotation(ServiceElement.class);
        // Without the annotation the name is built from the position, so parameter index 2 becomes
        // "arg2"; with the annotation its name is used even when blank.
        final String paramName = serviceElement != null ? serviceElement
            .name() : AnnotationAdapterConstants.ARG + methodParameter.getParameterIndex();
        return paramName;
    }

    /**
     * Gets the display name from the property descriptor
     * 
     * @param propertyDescriptor
     */
    public static String getDisplayNameFromPropertyDescriptor(final PropertyDescriptor propertyDescriptor) {
        final ServiceElement serviceElement = (ServiceElement) propertyDescriptor.getAnnotations()
            .get(ServiceElement.class);
        // Precedence is displayName, then name, then the Java property name, so displayName "" and
        // name "acct" gives "acct". The ServiceElement must be present in the descriptor's
        // annotation map, which both callers below check first.
        final String displayName = StringUtils.isBlank(serviceElement.displayName()) ? (StringUtils
            .isBlank(serviceElement.name()) ? propertyDescriptor.getPropertyName() : serviceElement
            .name()) : serviceElement.displayName();
        return displayName;
    }

    /**
     * Get service parameter name from the service return element annotation or else "result"
     * 
     * @param methodParameter
     * @return the parameter name
     */
    @SuppressWarnings("null")
    public static String getParamNameFromServiceReturnElement(final MethodParameter methodParameter) {
        final ServiceReturnElement serviceReturnElement = getServiceReturnElement(methodParameter);
        // A missing annotation and a blank name are treated alike, and both yield "result".
        final String paramName = (serviceReturnElement != null && StringUtils.isNotBlank(serviceReturnElement.name())) ? serviceReturnElement
            .name() : AnnotationAdapterConstants.RESULT;
        return paramName;
    }

    /**
     * Creates a fresh instance of the parameter class and copies each PARAM entry onto the
     * property of the same name; entries of any other collection type are skipped. If two entries
     * share a name, the later one is written last and wins.
     */
    @SuppressWarnings({
        "rawtypes", "unchecked"
    })
    public static Object handleServiceRecordParam(final ServiceInputObject serviceInputObject,
            final Class<?> methodParameterClass) throws DataAdapterException {

        final List<ServiceData> serviceDataRuntimeValues = serviceInputObject.getParamRecordDataset();
        final Object recordObject = ReflectionUtil.newInstance(methodParameterClass);
        for (final ServiceData serviceData : serviceDataRuntimeValues) {
            if (serviceData.getType().equals(CollectionType.PARAM)) {
                final ServiceInputParam serviceInputParam = (ServiceInputParam) serviceData;
                PropertyUtil.setSimpleProperty(recordObject, serviceInputParam.getName(),
                    serviceInputParam.getValue());
            }
        }

        return recordObject;
    }

    /**
     * Adds at most one output parameter to the list, and only for properties carrying
     * ServiceElement; other properties leave the list unchanged.
     */
    public static void fillObjectParams(final PropertyDescriptor propertyDescriptor, final Object paramObject,
            final ServiceOutputList serviceOutputList) throws DataAdapterException {
        try {
            if (propertyDescriptor.getAnnotations().containsKey(ServiceElement.class)) {
                final String displayName = getDisplayNameFromPropertyDescriptor(propertyDescriptor);
                serviceOutputList.addParamRecordDataset(new ServiceOutputParam(displayName, PropertyUtil
                    .getSimpleProperty(paramObject, propertyDescriptor.getPropertyName())));
            }
        } catch (final DataAdapterException e) {
            // The failure is rewrapped so the caller sees which stage failed, with the original
            // kept as the cause.
            throw new DataAdapterException("Error while preparing service output parameters.", e);
        }
    }
    
    /**
     * The value is cast to PropertyDescriptor, so any other type throws ClassCastException. The
     * result is null for a property without ServiceElement, and callers must allow for that.
     */
    public static ServiceOutput handleObject(final Object value, final Object paramObject) throws DataAdapterException {
        final PropertyDescriptor propertyDescriptor = (PropertyDescriptor) value;
        ServiceOutput serviceOutput = null;
        try {
            if (propertyDescriptor.getAnnotations().containsKey(ServiceElement.class)) {
                final String displayName = getDisplayNameFromPropertyDescriptor(propertyDescriptor);
                serviceOutput = new ServiceOutputParam(displayName, PropertyUtil
                    .getSimpleProperty(paramObject, propertyDescriptor.getPropertyName()));
            }
        } catch (final DataAdapterException e) {
            throw new DataAdapterException("Error while preparing service output parameters.", e);
        }

        return serviceOutput;
    }

}
