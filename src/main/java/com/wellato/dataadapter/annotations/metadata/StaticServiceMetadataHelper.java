/*
 * Turns a service method into StaticServiceMetadata: the service name comes from the Service
 * annotation or the method name, then each parameter and the return type are mapped onto input and
 * output metadata. Types that ClassUtil.isCustomClass accepts for ServiceElement become records
 * built from the shared serviceElementMetadataMap, keyed by Java type. Other types become simple
 * params whose field type comes from MethodParameter. Names, display names and scopes come from
 * ServiceElement or ServiceReturnElement when present, else from generated defaults.
 */
package com.wellato.dataadapter.annotations.metadata;

import com.wellato.adapter.annotations.service.Service;
import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.annotations.service.ServiceReturnElement;
import com.wellato.adapter.annotations.service.TemplateElement;
import com.wellato.adapter.service.constants.ParamPropertyType;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceInputMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceOutputMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceParamMetadata;
import com.wellato.dataadapter.annotations.metadata.service.StaticServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.service.fixed.ServiceElementMetadata;
import com.wellato.dataadapter.annotations.metadata.service.fixed.StaticServiceRecordMetadata;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;
import com.wellato.dataadapter.annotations.utilities.AnnotationAdapterConstants;
import com.wellato.dataadapter.annotations.utilities.ClassUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Static Service metadata helper Class
 */
public class StaticServiceMetadataHelper {

    /**
     * Replaced by the constructor's argument, which is kept by reference; createRecord looks types
     * up here, and a type with no entry gives the record a null element.
     */
    private Map<Class<?>, ServiceElementMetadata> serviceElementMetadataMap = new HashMap<>();

    /**
     * Custom Constructor
     *
     * @param serviceElementMetadataMap Service Element Metadata Map
     */
    public StaticServiceMetadataHelper(final Map<Class<?>, ServiceElementMetadata> serviceElementMetadataMap) {
        this.serviceElementMetadataMap = serviceElementMetadataMap;
    }

    /**
     * Prepare Service Metadata
     *
     * @param methodmetadata  Method metadata instance
     * @param service         Service Instance
     * @return Static Service
     *         Metadata
     */
    public StaticServiceMetadata prepareServiceMetadata(final MethodMetadata methodmetadata,
                                                        final Service service) {
        // A blank or whitespace-only Service name falls back to the Java method name; for example,
        // method fetchOrders with name " " gives "fetchOrders".
        final String serviceName = StringUtils.isNotBlank(service.name()) ? service
                .name() : methodmetadata.getName();
        final DefaultServiceInputMetadata serviceInput = new DefaultServiceInputMetadata(serviceName, null);
        final DefaultServiceOutputMetadata serviceOutput = new DefaultServiceOutputMetadata(serviceName, null);
        // Both metadata objects are filled in place before being passed to StaticServiceMetadata
        // with the method metadata and the Service group.
        prepareInputParamMeta(methodmetadata, serviceInput);
        prepareOutputParamMeta(methodmetadata, serviceOutput);
        return new StaticServiceMetadata(methodmetadata, serviceName,
                service
                        .group(), serviceInput, serviceOutput);
    }

    private void prepareOutputParamMeta(final MethodMetadata methodmetadata,
                                        final DefaultServiceOutputMetadata serviceOutput) {
        final ServiceReturnElement serviceOutputElement = methodmetadata.getMethod().getAnnotation(
                ServiceReturnElement.class);
        final MethodParameter methodOutParam = methodmetadata.getMethodReturnParameter();
        // Without ServiceReturnElement the output is named AnnotationAdapterConstants.RESULT; with
        // it the annotation's name is used as given, even if blank, and only the display name
        // falls back to that name.
        final String paramName = serviceOutputElement != null ? serviceOutputElement.name() : AnnotationAdapterConstants.RESULT;
        final String paramDisplayName = serviceOutputElement != null
                && StringUtils.isNotBlank(serviceOutputElement.displayName()) ? serviceOutputElement
                .displayName() : paramName;
        // Three cases: a non-custom return type becomes one param; a custom type without
        // ServiceReturnElement goes to the createRecord overload that passes serviceOutput into
        // the record; a custom type with the annotation becomes a record added as generic
        // metadata.
        if (!ClassUtil.isCustomClass(methodOutParam.getParameterType(), ServiceElement.class)) {
            // Passing false means the "request" scope argument is not applied to output params.
            final DefaultServiceParamMetadata serviceOutputParam = createParam(methodOutParam, paramName,
                    paramDisplayName, "request", false);
            serviceOutput.addParamMetadata(serviceOutputParam);
        } else if (serviceOutputElement == null) {
            createRecord(methodOutParam, paramName, serviceOutput);
        } else {
            final StaticServiceRecordMetadata serviceOutputRecord = createRecord(methodOutParam, paramName);
            serviceOutput.addGenericMetadata(serviceOutputRecord);
        }
    }

    private void prepareInputParamMeta(final MethodMetadata methodmetadata,
                                       final DefaultServiceInputMetadata serviceInput) {
        // Parameters are visited in signature order, so generated names carry each parameter's
        // index.
        final int paramCount = methodmetadata.getParameterCount();
        for (int count = 0; count < paramCount; count++) {
            final MethodParameter methodInputParam = methodmetadata.getMethodParameter(count);
            final ServiceElement serviceInputElement = methodInputParam.getParameterAnnotation(
                    ServiceElement.class);
            // The two checks below are exclusive, and a custom-class parameter without
            // ServiceElement matches neither, so it is left out of the input metadata.
            if (!ClassUtil.isCustomClass(methodInputParam.getParameterType(), ServiceElement.class)) {
                prepareServiceInputListFromPrimitives(serviceInput, methodInputParam, serviceInputElement,
                        count);
            }
            if (ClassUtil.isCustomClass(methodInputParam.getParameterType(), ServiceElement.class)
                    && serviceInputElement != null) {
                prepareServiceInputListFromBeans(serviceInput, methodInputParam, serviceInputElement, count);
            }
        }
    }

    private void prepareServiceInputListFromBeans(final DefaultServiceInputMetadata serviceInput,
                                                  final MethodParameter methodInputParam,
                                                  final ServiceElement serviceInputElement, final int count) {
        // A record takes only the paramName from the map; the display name and scope computed with
        // it are not passed on.
        final Map<String, String> displayNameMap = returnParamNameAndDisplayName(serviceInputElement, count);
        final StaticServiceRecordMetadata serviceInputRecord = createRecord(methodInputParam, displayNameMap
                .get("paramName"));
        serviceInput.addGenericMetadata(serviceInputRecord);
    }

    private void prepareServiceInputListFromPrimitives(final DefaultServiceInputMetadata serviceInput,
                                                       final MethodParameter methodInputParam,
                                                       final ServiceElement serviceInputElement,
                                                       final int count) {
        // A non-custom, non-primitive parameter such as String is included only when it carries
        // ServiceElement, while primitives are included even without it.
        if (methodInputParam.getParameterType().isPrimitive() || serviceInputElement != null) {
            final Map<String, String> displayNameMap = returnParamNameAndDisplayName(serviceInputElement,
                    count);
            final DefaultServiceParamMetadata serviceInputParam = createParam(methodInputParam,
                    displayNameMap.get("paramName"), displayNameMap.get("paramDisplayName"), displayNameMap
                            .get("scope"), true);
            serviceInput.addParamMetadata(serviceInputParam);
        }
    }

    private Map<String, String> returnParamNameAndDisplayName(final ServiceElement serviceInputElement,
                                                              final int count) {
        final Map<String, String> paramNameAndDisplayNameMap = new HashMap<>();
        // Worked example: an unannotated int at index 2 gets the name
        // AnnotationAdapterConstants.ARG + 2, the same text as its display name, and scope
        // "request".
        final String paramName = serviceInputElement != null ? serviceInputElement.name() : AnnotationAdapterConstants.ARG + count;
        paramNameAndDisplayNameMap.put("paramName", paramName);
        final String paramDisplayName = serviceInputElement != null
                && StringUtils.isNotBlank(serviceInputElement.displayName()) ? serviceInputElement
                        .displayName() : paramName;
        paramNameAndDisplayNameMap.put("paramDisplayName", paramDisplayName);
        // Scope falls back to "request" when the annotation is missing or its scope is blank.
        final String scope = serviceInputElement != null
                && StringUtils.isNotBlank(serviceInputElement.scope()) ? serviceInputElement.scope()
                        : "request";
        paramNameAndDisplayNameMap.put("scope", scope);
        return paramNameAndDisplayNameMap;
    }

    private DefaultServiceParamMetadata createParam(final MethodParameter methodParam,
                                                    final String paramName, final String paramDisplayName,
                                                    final String scope,
                                                    final boolean isServiceInputElement) {
        // The field type comes from the MethodParameter; the remaining constructor arguments are
        // the same for every param built here.
        final DefaultServiceParamMetadata serviceParam = new DefaultServiceParamMetadata(paramName, true,
                methodParam.getFieldType(), 0L, 0L, null);
        serviceParam.setDisplayName(paramDisplayName);
        // Scope is set only when the flag is true, which holds for input params.
        if (isServiceInputElement) {
            serviceParam.setScope(scope);
        }

        processParameterPropertyType(serviceParam, methodParam);

        return serviceParam;
    }

    private void processParameterPropertyType(DefaultServiceParamMetadata serviceParam,
                                              final MethodParameter methodParam) {
        // A TemplateElement annotation on the parameter marks the param with
        // ParamPropertyType.TEMPLATE; no other property types are added here.
        if (methodParam.hasParameterAnnotation(TemplateElement.class)) {
            serviceParam.addParamProperties(ParamPropertyType.TEMPLATE);
        }

    }

    private StaticServiceRecordMetadata createRecord(final MethodParameter methodParam,
                                                     final String paramName) {
        // The lookup uses the parameter's exact type as the key, so a type absent from the map
        // yields null.
        final ServiceElementMetadata serviceElementRecordMeta = serviceElementMetadataMap.get(methodParam
                .getParameterType());
        // The record gets no parent here; the callers add it to the input or output metadata
        // themselves.
        return new StaticServiceRecordMetadata(
                serviceElementRecordMeta, paramName, null);
    }

    private void createRecord(final MethodParameter methodParam, final String paramName,
                              final DefaultServiceOutputMetadata serviceOutput) {
        final ServiceElementMetadata serviceElementRecordMeta = serviceElementMetadataMap.get(methodParam
                .getParameterType());
        // Unlike the overload above, the output metadata goes in as the record's third argument,
        // and the new record is neither returned nor stored here.
        new StaticServiceRecordMetadata(serviceElementRecordMeta, paramName, serviceOutput);
    }

}
