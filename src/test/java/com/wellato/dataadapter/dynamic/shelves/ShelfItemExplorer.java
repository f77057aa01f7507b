package com.wellato.dataadapter.dynamic.shelves;

import com.wellato.adapter.annotations.meta.Explore;
import com.wellato.adapter.annotations.meta.MetadataExplorer;

import java.util.Arrays;
import java.util.List;

/** The other root explorer: it gives entities only. */
@MetadataExplorer
public class ShelfItemExplorer {

    @Explore
    public List<ShelfItem> items() {
        return Arrays.asList(new ShelfItem("item-1"), new ShelfItem("item-2"));
    }
}
