/*
 * Moves a binary field's content between a BinaryController handler method and the BinaryField
 * held under BINARY_FIELD in methodParams. For an argument, resolveArgument gives the handler an
 * InputStream taken from the field's DefaultBinaryContent. For a return value, handleReturnValue
 * wraps the returned stream in a new DefaultBinaryContent and sets it on the same field. Both
 * directions need a BinaryField to be in methodParams already.
 */
package com.wellato.dataadapter.annotations.resolvers.binary;

import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.BinaryContent;
import com.wellato.adapter.model.BinaryField;
import com.wellato.dataadapter.annotations.adapter.DefaultBinaryContent;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolver;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;
import com.wellato.dataadapter.annotations.resolvers.MethodReturnValueResolver;

import java.io.InputStream;
import java.util.Map;

public class BinaryContentResolver implements MethodArgumentResolver, MethodReturnValueResolver {

    @Override
    public boolean supportsReturnType(MethodParameter parameter) {
        // Return values are matched by the same test as arguments, so an InputStream return from a
        // BinaryController method is routed to handleReturnValue.
        return supportsParameter(parameter);
    }

    @Override
    public void handleReturnValue(Object returnValue, MethodParameter parameter,
            Map<MethodArgumentResolverType, Object> methodParams) throws DataAdapterException {
        // The return value must be an InputStream or the cast below throws ClassCastException. A
        // missing BINARY_FIELD entry leaves binaryField null, and setContent then throws
        // NullPointerException.
        BinaryField binaryField = (BinaryField) methodParams.get(MethodArgumentResolverType.BINARY_FIELD);
        DefaultBinaryContent binaryContent = new DefaultBinaryContent((InputStream) returnValue);
        binaryField.setContent(binaryContent);
        // The same object is put back under the same key, so callers already holding the map see
        // the content change either way.
        methodParams.put(MethodArgumentResolverType.BINARY_FIELD, binaryField);
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return isInputStream(parameter) && parameter.hasContainingClassAnnotation(BinaryController.class);
    }

    private boolean isInputStream(MethodParameter parameter) {
        return parameter.isAssignableTo(InputStream.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, Map<MethodArgumentResolverType, Object> methodParams)
            throws DataAdapterException {
        BinaryField binaryField = (BinaryField) methodParams.get(MethodArgumentResolverType.BINARY_FIELD);
        DefaultBinaryContent binaryContent = (DefaultBinaryContent) binaryField.getContent();
        // If the content type string equals the STREAM constant's name, the live streaming content
        // is handed out. Any other type is read through getBase64ContentAsStream. A null content
        // type throws NullPointerException at equals.
        return binaryContent.getContentType().equals(BinaryContent.BINARY_CONTENT_TYPE.STREAM.name())
                ? binaryContent.getStreamingContent()
                : binaryContent.getBase64ContentAsStream();
    }
}
