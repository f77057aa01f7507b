// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** One allowed value of a field or connection input. */
public interface PicklistValue {

    String getName();

    String getDisplayName();

    String getDescription();

    boolean isDefault();
}
