/*
 * Converts between a BinaryController method's BinaryData parameter or return value and the
 * BinaryField held under BINARY_FIELD in methodParams. resolveArgument builds a BinaryData from
 * the field's content stream, its name and its binary context. handleReturnValue works the other
 * way: it stores the returned stream as the field's new content and copies the byte range, mime
 * type, length and file name into the field's binary context. The stream choice is the same as in
 * BinaryContentResolver.
 */
package com.wellato.dataadapter.annotations.resolvers.binary;

import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.adapter.annotations.binary.BinaryData;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.BinaryContent;
import com.wellato.adapter.model.BinaryContextParamType;
import com.wellato.adapter.model.BinaryField;
import com.wellato.adapter.model.DefaultByteRange;
import com.wellato.dataadapter.annotations.adapter.DefaultBinaryContent;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolver;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;
import com.wellato.dataadapter.annotations.resolvers.MethodReturnValueResolver;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.Map;

public class BinaryDataResolver implements MethodArgumentResolver, MethodReturnValueResolver {

    @Override
    public boolean supportsReturnType(MethodParameter parameter) {
        return supportsParameter(parameter);
    }

    @Override
    public void handleReturnValue(Object returnValue, MethodParameter parameter,
            Map<MethodArgumentResolverType, Object> methodParams) throws DataAdapterException {
        BinaryField binaryField = (BinaryField) methodParams.get(MethodArgumentResolverType.BINARY_FIELD);
        BinaryData binaryData = (BinaryData) returnValue;
        DefaultBinaryContent binaryContent = new DefaultBinaryContent(binaryData.getInputStream());
        binaryField.setContent(binaryContent);

        // A range entry is written only when at least one bound is set. For example, start 0 with
        // end null still stores a range with start 0 and no end. When both are null, any earlier
        // SERVED_BYTE_RANGE entry is left as it was.
        if (binaryData.getStartPosition() != null || binaryData.getEndPosition() != null) {
            DefaultByteRange servedRanges = new DefaultByteRange();
            servedRanges.setStart(binaryData.getStartPosition());
            servedRanges.setEnd(binaryData.getEndPosition());

            binaryField.getBinaryContext().put(BinaryContextParamType.SERVED_BYTE_RANGE, servedRanges);
        }
        // The mime type, length and file name are put every time, even when the BinaryData value
        // is null.
        binaryField.getBinaryContext().put(BinaryContextParamType.MIMETYPE, binaryData.getMimeType());
        // BigInteger.valueOf takes a primitive long, so a null total would throw
        // NullPointerException on unboxing; the null check stores null instead. For example, 2048
        // total bytes is stored as BigInteger 2048.
        binaryField.getBinaryContext().put(BinaryContextParamType.CONTENT_LENGTH,
                (binaryData.getTotalBytes() == null) ? null : BigInteger.valueOf(binaryData.getTotalBytes()));
        binaryField.getBinaryContext().put(BinaryContextParamType.FILENAME, binaryData.getOriginalFileName());

        methodParams.put(MethodArgumentResolverType.BINARY_FIELD, binaryField);
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.isAssignableTo(BinaryData.class)
                && parameter.hasContainingClassAnnotation(BinaryController.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, Map<MethodArgumentResolverType, Object> methodParams)
            throws DataAdapterException {

        BinaryField binaryField = (BinaryField) methodParams.get(MethodArgumentResolverType.BINARY_FIELD);
        DefaultBinaryContent binaryContent = (DefaultBinaryContent) binaryField.getContent();
        // The stream is chosen the same way as in BinaryContentResolver: live streaming content
        // for STREAM, otherwise the base64 content read as a stream.
        InputStream binaryStream = binaryContent.getContentType().equals(BinaryContent.BINARY_CONTENT_TYPE.STREAM.name())
                ? binaryContent.getStreamingContent()
                : binaryContent.getBase64ContentAsStream();

        // Only the name, original file name and total bytes are copied onto the new BinaryData.
        // The mime type and positions are not set here.
        BinaryData binaryData = new BinaryData(binaryStream);

        binaryData.setName(binaryField.getName());

        Map<BinaryContextParamType, Object> binaryContextParams = binaryField.getBinaryContext();
        binaryData.setOriginalFileName((String) binaryContextParams.get(BinaryContextParamType.FILENAME));
        // The context entry must hold a Long or null; any other type makes the cast throw
        // ClassCastException.
        binaryData.setTotalBytes((Long) binaryContextParams.get(BinaryContextParamType.CONTENT_LENGTH));

        return binaryData;
    }
}
