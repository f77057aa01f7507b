// Stand-in for the host's SDK metadata formatter interface.
package com.wellato.adapter.metadata;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.service.meta.ServiceInputMetadata;
import com.wellato.adapter.service.meta.ServiceOutputMetadata;

public interface MetadataFormatter {

    Metadata fromJSON(String metadataJson) throws DataAdapterException;

    String toJSON(Metadata metadata) throws DataAdapterException;

    String toJSON(Metadata metadata, int depth, boolean isRuntimeInfoOnly) throws DataAdapterException;

    /** Fills the service's input and output parameter metadata from JSON; most formatters don't, so a no-op. */
    default void getParamsMeta(Metadata serviceMetadata, ServiceInputMetadata serviceInputMetadata,
            ServiceOutputMetadata serviceOutputMetadata, String metadataJson) throws DataAdapterException {
    }
}
