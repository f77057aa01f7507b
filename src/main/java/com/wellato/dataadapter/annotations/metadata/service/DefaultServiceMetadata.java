/*
 * Named service description that pairs an input with an output, both fixed at construction. The
 * second constructor also sets a display name. The qualified name is the only other mutable state
 * and stays null until it is set.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.service.meta.ServiceInputMetadata;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.meta.ServiceOutputMetadata;

public class DefaultServiceMetadata extends DefaultMetadata implements ServiceMetadata {

	private String					qualifiedName;
	private final ServiceInputMetadata	serviceInputMetadata;
	private final ServiceOutputMetadata	serviceOutputMetadata;

	public DefaultServiceMetadata(String name, ServiceInputMetadata serviceInputMetadata, ServiceOutputMetadata serviceOutputMetadata) {
		super(name);
		this.serviceInputMetadata = serviceInputMetadata;
		this.serviceOutputMetadata = serviceOutputMetadata;
	}
	
	public DefaultServiceMetadata(String name, String displayName, ServiceInputMetadata serviceInputMetadata,
			ServiceOutputMetadata serviceOutputMetadata) {
		// Delegates first so that name, input and output are set before the display name is
		// applied.
		this(name, serviceInputMetadata, serviceOutputMetadata);
		setDisplayName(displayName);
	}

	public ServiceInputMetadata getInputParamMetadata() {
		return this.serviceInputMetadata;
	}

	public ServiceOutputMetadata getOutputParamMetadata() {
		return this.serviceOutputMetadata;
	}

	public void setQualifiedName(String qualifiedName) {
		this.qualifiedName = qualifiedName;
	}

	public String getQualifiedName() {
		return qualifiedName;
	}
}
