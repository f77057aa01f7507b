// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** Cardinality of a relationship. */
public enum RelationType {
    ONE_TO_ONE,
    ONE_TO_MANY,
    MANY_TO_ONE,
    MANY_TO_MANY
}
