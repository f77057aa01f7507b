/*
 * Fills handler parameters annotated @StartPosition or @EndPosition with the bounds of the first
 * byte range on the BinaryField held under BINARY_FIELD. Unlike the other resolvers in this
 * package, its support test does not check for BinaryController on the containing class.
 */
package com.wellato.dataadapter.annotations.resolvers.binary;

import com.wellato.adapter.annotations.binary.EndPosition;
import com.wellato.adapter.annotations.binary.StartPosition;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.BinaryField;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolver;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;

import java.util.Map;

public class ByteRangeResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return isStartPosition(parameter) || isEndPosition(parameter);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, Map<MethodArgumentResolverType, Object> methodParams)
            throws DataAdapterException {

        BinaryField binaryField = (BinaryField) methodParams.get(MethodArgumentResolverType.BINARY_FIELD);

        // A null or empty range list resolves both the start and the end parameter to null.
        if (binaryField.getByteRange() == null || binaryField.getByteRange().size() == 0) {
            return null;
        }

        // Only the first range is used. With ranges 0-99 and 200-299, a start parameter gets 0 and
        // an end parameter gets 99. A parameter carrying both annotations gets the start.
        if (isStartPosition(parameter)) {
            return binaryField.getByteRange().get(0).getStartPosition();
        } else {
            return binaryField.getByteRange().get(0).getEndPosition();
        }

    }

    private boolean isStartPosition(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(StartPosition.class);
    }

    private boolean isEndPosition(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(EndPosition.class);
    }
}
