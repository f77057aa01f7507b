// Stand-in for the host's SDK runtime service data.
package com.wellato.adapter.service.runtime;

import com.wellato.adapter.service.constants.CollectionType;

/** A named value passed to or from a service: a param, a record or a dataset. */
public interface ServiceData {

    String getName();

    CollectionType getType();
}
