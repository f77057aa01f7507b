// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** Anything the host can show in its metadata tree. */
public interface Metadata {

    String getName();

    String getDisplayName();

    String getDescription();
}
