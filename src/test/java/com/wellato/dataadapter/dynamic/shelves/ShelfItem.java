package com.wellato.dataadapter.dynamic.shelves;

import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.adapter.annotations.meta.Name;

/** An entity type that ShelfItemExplorer returns at the root and on each shelf. */
@EntityType(pluralName = "/Rows/Items")
public class ShelfItem {
    private String name;

    public ShelfItem() {
    }

    public ShelfItem(String name) {
        this.name = name;
    }

    /**
     * Node name: item-1 and item-2 at the root, and "<shelf name>-item" under a shelf.
     */
    @Name
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
