package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.metadata.model.Metadata;

/**
 * Base of the service metadata classes: a name fixed at construction, with a display name,
 * description and scope that may be set later.
 */
public class DefaultMetadata implements Metadata {

	private final String	name;
	private String			displayName;
	private String			description;
	private String			scope;

	/**
	 * The name may be null and cannot change. displayName, description and scope stay null until
	 * they are set.
	 */
	public DefaultMetadata(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Scope is not part of Metadata, so it is reachable only through this class.
	 */
	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
