// Stand-in for the host's SDK service metadata.
package com.wellato.adapter.service.meta;

import com.wellato.adapter.metadata.model.Metadata;

/** A service the host can invoke, with its input and output descriptions. */
public interface ServiceMetadata extends Metadata {

    ServiceInputMetadata getInputParamMetadata();

    ServiceOutputMetadata getOutputParamMetadata();

    String getQualifiedName();
}
