/*
 * Ordered list of service headers with lookup by name. Headers keep insertion order and duplicates
 * are allowed.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.service.meta.ServiceHeaderMetadata;
import com.wellato.adapter.service.meta.ServiceHeadersMetadata;

import java.util.ArrayList;
import java.util.List;

public class DefaultServiceHeadersMetadata implements ServiceHeadersMetadata {
	
	private List<ServiceHeaderMetadata> serviceHeaderMetadataList = new ArrayList<>();

	@Override
	public void addServiceHeader(ServiceHeaderMetadata serviceHeaderMetadata) {
		serviceHeaderMetadataList.add(serviceHeaderMetadata);
	}

	public List<ServiceHeaderMetadata> getServiceHeaders() {
		return serviceHeaderMetadataList;
	}

	/**
	 * Returns the first header whose name matches, or null if none does. headerName must not be
	 * null, because equals is called on it.
	 */
	public ServiceHeaderMetadata getServiceHeader(String headerName) {
		ServiceHeaderMetadata serviceHeaderMetadata = null;
		for(ServiceHeaderMetadata header : serviceHeaderMetadataList) {
			if(headerName.equals(header.getName())){
				serviceHeaderMetadata = header;
				break;
			}
		}
		return serviceHeaderMetadata;
	}
}
