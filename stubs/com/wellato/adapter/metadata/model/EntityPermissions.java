// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** What the host may do with an entity; the framework only passes it through. */
public interface EntityPermissions {
}
