/*
 * Holds the list of connection property descriptors that DefaultAdapterInvocationProperties stores
 * and hands on to the template service container.
 */
package com.wellato.dataadapter.annotations.adapter;

import com.wellato.adapter.metadata.model.ConnectionPropertyDescriptor;

import java.util.List;

public class ConnectionPropertyContainer {
	private List<ConnectionPropertyDescriptor> connectionProperties;

	public List<ConnectionPropertyDescriptor> getConnectionProperties() {
		return connectionProperties;
	}

	public void setConnectionProperties(List<ConnectionPropertyDescriptor> connectionProperties) {
		this.connectionProperties = connectionProperties;
	}
}
