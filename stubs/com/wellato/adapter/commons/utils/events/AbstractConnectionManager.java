// Stand-in for the host's connection manager base class.
package com.wellato.adapter.commons.utils.events;

import java.util.Map;

/**
 * A subclass fills the dynamic connection properties, typically from an @Initialize method that takes the
 * connection properties as a Map, by calling setDynamicConnectionProperties.
 */
public abstract class AbstractConnectionManager {

    private Map<String, Object> dynamicConnectionProperties;

    public Map<String, Object> getDynamicConnectionProperties() {
        return dynamicConnectionProperties;
    }

    public void setDynamicConnectionProperties(Map<String, Object> dynamicConnectionProperties) {
        this.dynamicConnectionProperties = dynamicConnectionProperties;
    }
}
