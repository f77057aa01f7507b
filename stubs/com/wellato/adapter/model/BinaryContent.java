// Stand-in for the host's SDK binary content interface.
package com.wellato.adapter.model;

import com.wellato.adapter.exception.DataAdapterException;

import java.io.InputStream;

public interface BinaryContent {

    enum BINARY_CONTENT_TYPE { BASE_64, STREAM }

    String getBase64Content() throws DataAdapterException;

    InputStream getStreamingContent() throws DataAdapterException;
}
