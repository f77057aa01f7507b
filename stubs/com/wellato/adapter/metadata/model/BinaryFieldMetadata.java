// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import java.util.Map;

/** A field holding binary content. */
public interface BinaryFieldMetadata extends FieldMetadata {

    Map<String, String> getBinaryFieldAttributes();
}
