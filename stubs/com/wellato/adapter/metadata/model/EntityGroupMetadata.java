// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import java.util.List;
import java.util.Set;

/** A group node of the metadata tree. */
public interface EntityGroupMetadata extends Metadata {

    /** The kinds of descendants below this group; the set is live and callers add to it. */
    Set<DescendantType> getDescendantTypes();

    List<Metadata> getChildObjects();
}
