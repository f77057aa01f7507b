// Stands in for the host's integration adapter connection manager.
package com.wellato.integration;

import com.wellato.adapter.annotations.connection.ConnectionInputProperty;
import com.wellato.adapter.annotations.connection.ConnectionManager;
import com.wellato.adapter.annotations.connection.Initialize;
import com.wellato.adapter.commons.utils.events.AbstractConnectionManager;

import java.util.Map;

/**
 * Takes the adapter zip under zipName; every connection property becomes a dynamic connection
 * property, so a binary template can read properties.json's connection values.
 */
@ConnectionManager
public class IntegrationConnectionManager extends AbstractConnectionManager {

    @ConnectionInputProperty(displayName = "Adapter zip", description = "The adapter zip")
    private String zipName;

    public String getZipName() {
        return zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    @Initialize
    public void initialize(Map<String, Object> connectionProperties) {
        setDynamicConnectionProperties(connectionProperties);
    }
}
