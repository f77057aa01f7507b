/*
 * Service input node that adds a header set, which may be null, to the generic metadata tree. It
 * reports pass-through from the shared binary flag.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.service.meta.ServiceHeadersMetadata;
import com.wellato.adapter.service.meta.ServiceInputMetadata;

public class DefaultServiceInputMetadata extends DefaultGenericMetadata implements ServiceInputMetadata {
	
	private ServiceHeadersMetadata serviceHeadersMetadata;

	public DefaultServiceInputMetadata(String name, ServiceHeadersMetadata serviceHeadersMetadata) {
		super(name);
		this.serviceHeadersMetadata = serviceHeadersMetadata;
	}

	public ServiceHeadersMetadata getServiceInputHeaders() {
		return this.serviceHeadersMetadata;
	}

	/**
	 * False until markPassThroughIfBinary has found a BINARY param.
	 */
	public boolean isPassThrough() {
		return hasBinary();
	}
}
