/*
 * Service metadata read from a dynamic service object's annotated properties. Input and output
 * metadata are rebuilt on every call: headers come from the Headers property, and the ServiceInput
 * and ServiceOutput elements are classified into parameters, records and datasets by a helper
 * bound to the service's type metadata. Each result then gets the pass-through-if-binary marking.
 * The qualified name falls back to the plain name when no QualifiedName value is set.
 */
package com.wellato.dataadapter.annotations.metadata.service.dynamic;

import com.wellato.adapter.annotations.meta.QualifiedName;
import com.wellato.adapter.annotations.service.Headers;
import com.wellato.adapter.annotations.service.ServiceInput;
import com.wellato.adapter.annotations.service.ServiceOutput;
import com.wellato.adapter.service.meta.ServiceHeadersMetadata;
import com.wellato.adapter.service.meta.ServiceInputMetadata;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.meta.ServiceOutputMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractDynamicMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceInputMetadata;
import com.wellato.dataadapter.annotations.metadata.service.DefaultServiceOutputMetadata;
import com.wellato.dataadapter.annotations.utilities.ClassUtil;

import org.apache.commons.lang3.StringUtils;

public class DynamicServiceMetadata extends AbstractDynamicMetadata implements ServiceMetadata {

    private final DynamicServiceMetadataHelper dynamicServiceMetadataHelper;

    public DynamicServiceMetadata(Object dynamicServiceObject, ServiceTypeMetadata serviceTypeMetadata) {
        super(dynamicServiceObject, serviceTypeMetadata);
        // The service type metadata also serves as the entity type metadata for element lookups,
        // so nested types resolve against the same service.
        this.dynamicServiceMetadataHelper = new DynamicServiceMetadataHelper(serviceTypeMetadata);
    }

    @Override
    public ServiceInputMetadata getInputParamMetadata() {
        Object listOfHeaders = getPropertyValue(Headers.class);
        ServiceHeadersMetadata headersMetadata = null;
        // Header values that are not a collection are ignored, leaving the input without headers
        // metadata.
        if (listOfHeaders != null && ClassUtil.isCollection(listOfHeaders)) {
            headersMetadata = dynamicServiceMetadataHelper.getServiceHeadersMetadata((Iterable<?>) listOfHeaders);
        }
        DefaultServiceInputMetadata defaultServiceInputMetadata = new DefaultServiceInputMetadata(getName(),
                headersMetadata);
        Object result = getPropertyValue(ServiceInput.class);
        // Non-iterable input values are ignored, so the input then holds only its name and
        // headers.
        if (result != null && result instanceof Iterable) {
            dynamicServiceMetadataHelper.handleServiceInput(defaultServiceInputMetadata, (Iterable<?>) result);
        }
        // Runs after the inputs are populated, since the binary check can only see parameters
        // already added.
        defaultServiceInputMetadata.markPassThroughIfBinary(defaultServiceInputMetadata);
        return defaultServiceInputMetadata;
    }

    @Override
    public ServiceOutputMetadata getOutputParamMetadata() {
        DefaultServiceOutputMetadata defaultServiceOutputMetadata = new DefaultServiceOutputMetadata(getName(), null);
        Object result = getPropertyValue(ServiceOutput.class);
        if (result != null && result instanceof Iterable) {
            dynamicServiceMetadataHelper.handleServiceOutput(defaultServiceOutputMetadata, (Iterable<?>) result);
        }
        defaultServiceOutputMetadata.markPassThroughIfBinary(defaultServiceOutputMetadata);
        return defaultServiceOutputMetadata;
    }

    public ServiceTypeMetadata getServiceTypeMetadata() {
        // The cast holds because the constructor received a ServiceTypeMetadata as the type
        // metadata.
        return (ServiceTypeMetadata) getAbstractTypeMetadata();
    }

    @Override
    public String getQualifiedName() {
        // A null or empty QualifiedName value gives the plain name.
        return StringUtils.defaultIfEmpty(getPropertyValueAsString(QualifiedName.class), getName());
    }

}
