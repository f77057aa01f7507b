// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** A set of fields whose values are unique together; the framework only passes it through. */
public interface UniqueKeyMetaData {
}
