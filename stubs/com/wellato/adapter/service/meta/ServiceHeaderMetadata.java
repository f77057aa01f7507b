// Stand-in for the host's SDK service metadata.
package com.wellato.adapter.service.meta;

import com.wellato.adapter.metadata.model.Metadata;

/** One header a service accepts. */
public interface ServiceHeaderMetadata extends Metadata {

    String getDefaultValue();
}
