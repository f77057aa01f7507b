// Stand-in for the host's SDK runtime reconfiguration handler interface.
package com.wellato.adapter.reconfigure;

import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.ConnectionInput;

import java.util.List;

public interface RuntimeReconfigurationHandler {

    RuntimeReconfigurationPropertiesHolder build(ConnectionProperties runtimeReconfigProps)
            throws DataAdapterException;

    String toJSON(RuntimeReconfigurationPropertiesHolder holder) throws DataAdapterException;

    RuntimeReconfigurationPropertiesHolder fromJSON(String json) throws DataAdapterException;

    boolean supportsRuntimeReconfiguration() throws DataAdapterException;

    List<ConnectionInput> getRuntimeReconfigurationInputMetadata() throws DataAdapterException;
}
