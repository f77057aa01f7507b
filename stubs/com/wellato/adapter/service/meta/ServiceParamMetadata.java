// Stand-in for the host's SDK service metadata.
package com.wellato.adapter.service.meta;

import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.service.constants.ParamPropertyType;

import java.util.List;

/** One scalar param of a service. */
public interface ServiceParamMetadata extends Metadata {

    boolean isNullable();

    FieldType getType();

    long getLength();

    long getPrecision();

    String getFormat();

    List<ParamPropertyType> getParameterProperties();

    void addParamProperties(ParamPropertyType paramPropertyType);
}
