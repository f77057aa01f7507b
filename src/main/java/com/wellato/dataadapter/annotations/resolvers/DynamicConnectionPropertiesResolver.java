/*
 * Supplies connection properties as a plain map to Map-typed parameters, but only on methods
 * annotated with Initialize. The properties come from the ConnectionProperties object stored under
 * CONNECTION_PROPERTIES, which must be present when this runs.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.connection.Initialize;
import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.exception.DataAdapterException;

import java.util.HashMap;
import java.util.Map;

public class DynamicConnectionPropertiesResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        // Both tests must hold. A Map parameter on a method without Initialize fails here and is
        // left for later resolvers in the registry.
        return methodParameter.hasContainingMethodAnnotation(Initialize.class)
                && isMap(methodParameter);
    }

    private boolean isMap(MethodParameter methodParameter) {
        return methodParameter.isAssignableTo(Map.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        ConnectionProperties connectionProperties = (ConnectionProperties) content.get(MethodArgumentResolverType.CONNECTION_PROPERTIES);
        // Copying into a new HashMap gives the target method its own map, so changes it makes to
        // that map do not touch the map returned by getAll.
        Map<String, Object> dynamicProperties = new HashMap<>();
        dynamicProperties.putAll(connectionProperties.getAll());
        return dynamicProperties;
    }

}
