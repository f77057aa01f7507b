// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** Kind of node found below a group. */
public enum DescendantType {
    ENTITY,
    SERVICE,
    GROUP
}
