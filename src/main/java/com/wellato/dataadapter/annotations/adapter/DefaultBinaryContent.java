package com.wellato.dataadapter.annotations.adapter;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.AbstractBinaryContent;
import com.wellato.adapter.model.BinaryContent;

import java.io.IOException;
import java.io.InputStream;

/**
 * Binary content that keeps whichever form it was built with and converts to the other form when
 * asked.
 */
public class DefaultBinaryContent extends AbstractBinaryContent {
	
	private final InputStream streamContent;
	private final String base64Content;
	
	/**
	 * Fixed at construction, it decides which field is used; the other field is always null.
	 */
	private final BinaryContent.BINARY_CONTENT_TYPE contentType; 
	
	// A binary content can be created from Stream or from a String(which is base64 encoded)
	public DefaultBinaryContent(InputStream streamContent) {
		this.streamContent = streamContent;
		this.base64Content = null;
		contentType = BinaryContent.BINARY_CONTENT_TYPE.STREAM;
	}
	
	public DefaultBinaryContent(String base64Content) {
		this.streamContent = null;
		this.base64Content = base64Content;
		contentType = BinaryContent.BINARY_CONTENT_TYPE.BASE_64;
	}

	//If the init was done with Stream and then getBase64Content is called, raw stream to base64 conversion will be done. 
	public String getBase64Content() throws DataAdapterException {
		String base64ContentToReturn = null;
		switch (contentType) {
		case BASE_64:
			base64ContentToReturn = base64Content;
			break;
		case STREAM:
			try {
				// Reading the stream to build base64 consumes it, so a later getStreamingContent
				// call may return an exhausted stream.
				base64ContentToReturn = super.toBase64(streamContent);
			} catch (IOException e) {
				throw new DataAdapterException("Error while converting the raw stream to Base64 ", e);
			}
			break;
		default:
			break;
		}
		return base64ContentToReturn;
	}
	
	/*If the init was done with String(which means the content is base64 encoded), then getStreamingContent will be calling super.toStream() resulting into 
	 * base64 to raw stream conversion
	 * In case of Streaming content, it simply returns the stream */
	public InputStream getStreamingContent() throws DataAdapterException {
		InputStream streamToReturn = null;
		switch (contentType) {
		case BASE_64:
			try {
				streamToReturn = super.toStream(this.base64Content);
			} catch (IOException e) {
				throw new DataAdapterException("Error while converting base64 content to stream. ", e);
			}
			break;
		case STREAM:
			// The original stream is returned as is; it is not copied.
			streamToReturn = this.streamContent;
			break;
		default:
			break;
		}
		return streamToReturn;
	}

	public String getContentType() {
		return contentType.name();
	}
	
	/**
	 * Works only for content built from base64; stream-built content returns null here.
	 */
	public InputStream getBase64ContentAsStream(){
		return base64Content != null ? super.toStream(base64Content,false) : null;
	}

}
