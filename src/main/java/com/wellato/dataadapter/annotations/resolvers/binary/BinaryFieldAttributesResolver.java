/*
 * Gives a BinaryController handler's Map parameter the attribute map of the BinaryField held under
 * BINARY_FIELD in methodParams.
 */
package com.wellato.dataadapter.annotations.resolvers.binary;

import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.BinaryField;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolver;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;

import java.util.Map;

public class BinaryFieldAttributesResolver implements MethodArgumentResolver {

    @SuppressWarnings("rawtypes")
    @Override
    public boolean supportsParameter(MethodParameter parameter) {

        // Both conditions must hold. A Map parameter on a class without BinaryController is left
        // to other resolvers.
        return isMap(parameter) && parameter.hasContainingClassAnnotation(BinaryController.class);
    }

    @SuppressWarnings("rawtypes")
    private boolean isMap(MethodParameter parameter) {
        return parameter.isAssignableTo(Map.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, Map<MethodArgumentResolverType, Object> methodParams)
            throws DataAdapterException {

        BinaryField binaryField = (BinaryField) methodParams.get(MethodArgumentResolverType.BINARY_FIELD);
        // The isAssignableTo test in supportsParameter may accept types other than Map itself. The
        // attributes are returned only when getParameterType is exactly Map.class, and every other
        // accepted type gets null.
        if (parameter.getParameterType() == Map.class) {
            return binaryField.getAttributes();
        }

        return null;
    }
}
