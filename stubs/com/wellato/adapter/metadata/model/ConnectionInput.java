// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import com.wellato.adapter.util.Ordered;

/** One entry of a connection form: a single property or a group of entries. */
public interface ConnectionInput extends Ordered {

    String getName();
}
