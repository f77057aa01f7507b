/*
 * Service output node that adds a header set to the generic metadata tree. It reports pass-through
 * from the shared binary flag. MicroserviceOperationsGenerator passes null headers.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.service.meta.ServiceHeadersMetadata;
import com.wellato.adapter.service.meta.ServiceOutputMetadata;

public class DefaultServiceOutputMetadata extends DefaultGenericMetadata implements ServiceOutputMetadata {

	private ServiceHeadersMetadata serviceHeadersMetadata;

	public DefaultServiceOutputMetadata(String name, ServiceHeadersMetadata serviceHeadersMetadata) {
		super(name);
		this.serviceHeadersMetadata = serviceHeadersMetadata;
	}

	public ServiceHeadersMetadata getServiceOutputHeaders() {
		return this.serviceHeadersMetadata;
	}

	public boolean isPassThrough() {
		return hasBinary();
	}
}
