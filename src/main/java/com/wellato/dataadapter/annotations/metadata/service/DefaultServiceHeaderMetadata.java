/*
 * Service header with a name, held by the base class, and a default value that stays null until
 * set.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.service.meta.ServiceHeaderMetadata;

public class DefaultServiceHeaderMetadata extends DefaultMetadata implements ServiceHeaderMetadata {

	private String defaultValue;

	public DefaultServiceHeaderMetadata(String name) {
		super(name);
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
