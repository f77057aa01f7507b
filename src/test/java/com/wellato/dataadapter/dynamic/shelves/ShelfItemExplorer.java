package com.wellato.dataadapter.dynamic.shelves;

import com.wellato.adapter.annotations.meta.Explore;
import com.wellato.adapter.annotations.meta.MetadataExplorer;

import java.util.Arrays;
import java.util.List;

/** The other root explorer: it gives entities only; it also gives a shelf's item. */
@MetadataExplorer
public class ShelfItemExplorer {

    /**
     * Root explore; its items sit at the root beside ShelfExplorer's shelves.
     */
    @Explore
    public List<ShelfItem> items() {
        return Arrays.asList(new ShelfItem("item-1"), new ShelfItem("item-2"));
    }

    /**
     * Runs when a shelf's Rows/Items group is explored; "shelf-1" yields "shelf-1-item".
     */
    @Explore(onGroupType = Shelf.class, forChild = ShelfItem.class)
    public List<ShelfItem> onShelf(Shelf shelf) {
        return Arrays.asList(new ShelfItem(shelf.getName() + "-item"));
    }
}
