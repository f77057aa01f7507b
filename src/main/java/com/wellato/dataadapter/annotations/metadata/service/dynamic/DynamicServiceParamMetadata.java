/*
 * Adapts a dynamic service parameter object to ServiceParamMetadata. Nullability, field type and
 * the Default annotation value come from the lookup helpers inherited from
 * AbstractDynamicMetadata. Length, precision and format return fixed values, and parameter
 * properties live in a local list that callers fill.
 */
package com.wellato.dataadapter.annotations.metadata.service.dynamic;

import com.wellato.adapter.annotations.param.Default;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.service.constants.ParamPropertyType;
import com.wellato.adapter.service.meta.ServiceParamMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractDynamicMetadata;

import java.util.ArrayList;
import java.util.List;

public class DynamicServiceParamMetadata extends AbstractDynamicMetadata implements ServiceParamMetadata {

    /**
     * Starts empty and grows only through addParamProperties, which appends in call order and
     * keeps duplicates.
     */
    private List<ParamPropertyType> paramPropertyType = new ArrayList<ParamPropertyType>();

    public DynamicServiceParamMetadata(Object dynamicServiceParamObject, ParamTypeMetadata paramTypeMetadata) {
        super(dynamicServiceParamObject, paramTypeMetadata);
    }

    @Override
    public boolean isNullable() {
        // Reports the inverse of the mandatory flag, so a mandatory field is not nullable.
        return !isMandatoryField();
    }

    @Override
    public FieldType getType() {
        return getFieldType();
    }

    @Override
    public long getLength() {
        return 0;
    }

    @Override
    public long getPrecision() {
        return 0;
    }

    @Override
    public String getFormat() {
        return null;
    }

    public List<ParamPropertyType> getParameterProperties() {
        // Returns the field itself rather than a copy, so a caller's changes show up here.
        return paramPropertyType;
    }

    public void addParamProperties(ParamPropertyType inputparamPropertyType) {
        paramPropertyType.add(inputparamPropertyType);
    }

    public String getDefaultValue() {
        return getPropertyValueAsString(Default.class);
    }
}
