/*
 * Resolves a BinaryController handler parameter annotated @EntityAttribute to the value stored
 * under the annotation's name in the attribute map of the BinaryField held under BINARY_FIELD.
 */
package com.wellato.dataadapter.annotations.resolvers.binary;

import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.adapter.annotations.entity.EntityAttribute;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.BinaryField;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolver;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;

import java.util.Map;

public class EntityAttributeResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(EntityAttribute.class)
                && parameter.hasContainingClassAnnotation(BinaryController.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, Map<MethodArgumentResolverType, Object> methodParams)
            throws DataAdapterException {
        BinaryField binaryField = (BinaryField) methodParams.get(MethodArgumentResolverType.BINARY_FIELD);

        EntityAttribute entityAttribute = parameter.getParameterAnnotation(EntityAttribute.class);

        // The value is returned exactly as stored, with no conversion to the parameter type. For
        // example, @EntityAttribute(name = "title") yields attributes.get("title"), so the stored
        // value must already fit the parameter.
        return binaryField.getAttributes().get(entityAttribute.name());
    }

}
