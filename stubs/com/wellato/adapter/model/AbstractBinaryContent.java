// Stand-in for the host's SDK binary content base class.
package com.wellato.adapter.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public abstract class AbstractBinaryContent implements BinaryContent {

    protected AbstractBinaryContent() {
    }

    /** Reads the whole stream and returns its bytes Base64-encoded; a null stream gives null. */
    protected String toBase64(InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** Decodes the Base64 text into a stream of the raw bytes. */
    protected InputStream toStream(String base64) throws IOException {
        try {
            return toStream(base64, true);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid Base64 content", e);
        }
    }

    /** With decode the raw bytes are streamed, otherwise the Base64 text itself. */
    protected InputStream toStream(String base64, boolean decode) {
        if (base64 == null) {
            return null;
        }
        byte[] bytes = decode ? Base64.getMimeDecoder().decode(base64) : base64.getBytes(StandardCharsets.US_ASCII);
        return new ByteArrayInputStream(bytes);
    }
}
