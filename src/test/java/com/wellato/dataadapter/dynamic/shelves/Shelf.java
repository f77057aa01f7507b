package com.wellato.dataadapter.dynamic.shelves;

import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.annotations.meta.Name;

/** A group type that ShelfExplorer returns at the root; its items sit in the plural groups "/Rows/Items". */
@GroupType(children = ShelfItem.class)
public class Shelf {
    private String name;

    public Shelf() {
    }

    public Shelf(String name) {
        this.name = name;
    }

    /**
     * The node name that explore lists and find matches, such as "shelf-1".
     */
    @Name
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
