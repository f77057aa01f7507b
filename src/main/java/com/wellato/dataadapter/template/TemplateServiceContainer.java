/*
 * A mutable bean that groups a group name, a list of TemplateService entries and a
 * ConnectionPropertyContainer; setters store the given references and getters return them
 * unchanged, with no validation or copying.
 */
package com.wellato.dataadapter.template;

import com.wellato.dataadapter.annotations.adapter.ConnectionPropertyContainer;

import java.util.List;

public class TemplateServiceContainer {
	private String groupName;
	/**
	 * No constructor sets this or the other fields, so each one stays null until its setter is
	 * called.
	 */
	private List<TemplateService> binaryService;
	private ConnectionPropertyContainer connectionPropertyContainer;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<TemplateService> getBinaryService() {
		return binaryService;
	}

	public void setBinaryService(List<TemplateService> binaryService) {
		this.binaryService = binaryService;
	}

	public void setConnectionPropertyContainer(ConnectionPropertyContainer connectionPropertyContainer) {
		this.connectionPropertyContainer = connectionPropertyContainer;
	}

	public ConnectionPropertyContainer getConnectionPropertyContainer() {
		return connectionPropertyContainer;
	}
}
