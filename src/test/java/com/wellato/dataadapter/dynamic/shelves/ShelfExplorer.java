package com.wellato.dataadapter.dynamic.shelves;

import com.wellato.adapter.annotations.meta.Explore;
import com.wellato.adapter.annotations.meta.MetadataExplorer;

import java.util.Arrays;
import java.util.List;

/** One of two root explorers: it gives groups only. */
@MetadataExplorer
public class ShelfExplorer {

    /**
     * Has no onGroupType, so it runs at the root and gives shelf-1 and shelf-2 once each.
     */
    @Explore
    public List<Shelf> shelves() {
        return Arrays.asList(new Shelf("shelf-1"), new Shelf("shelf-2"));
    }
}
