// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** The flag field that marks a record as deleted without removing it. */
public interface SoftDeleteMetadata extends FieldMetadata {

    Object getActiveValue();

    Object getInactiveValue();
}
