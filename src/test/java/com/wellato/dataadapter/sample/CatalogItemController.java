/*
 * Handles CRUD for items of every explored item type using one in-memory map keyed by sku. Create
 * stamps each row with its type's name, and read filters rows on that name. Update and delete find
 * rows only by sku, without checking the type.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.entity.EntityTypeController;
import com.wellato.adapter.annotations.entity.operations.Create;
import com.wellato.adapter.annotations.entity.operations.Delete;
import com.wellato.adapter.annotations.entity.operations.Read;
import com.wellato.adapter.annotations.entity.operations.Update;
import com.wellato.adapter.model.DataEntity;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;

import java.util.LinkedHashMap;
import java.util.Map;

/** Items of every explored item type, kept in memory by "sku". */
@EntityTypeController(forEntityType = CatalogItemType.class)
public class CatalogItemController {
    /**
     * Static, so the map is shared by every instance and every item type; an item with the same
     * sku under another type replaces the earlier row. LinkedHashMap makes read return rows in the
     * order they were first created.
     */
    private static final Map<Object, Entity> ROWS = new LinkedHashMap<>();

    @Create
    public Entity create(Entity item, CatalogItemType type) {
        // This stamp is what read filters on; a row without it is never returned.
        item.setFieldValue("type", type.getName());
        ROWS.put(item.getFieldValue("sku"), item);
        return item;
    }

    @Read
    public EntityList read(CatalogItemType type) {
        EntityList list = new EntityList();
        for (Entity row : ROWS.values()) {
            if (type.getName().equals(row.getFieldValue("type"))) {
                list.addEntity(row);
            }
        }
        return list;
    }

    @Update
    public DataEntity update(Entity changes) {
        // An unknown sku returns null, and the loop below then throws a NullPointerException.
        DataEntity row = (DataEntity) ROWS.get(changes.getFieldValue("sku"));
        // Copies every field present in the changes, sku and type included, onto the stored row.
        for (String field : changes.getFieldNames()) {
            row.setFieldValue(field, changes.getFieldValue(field));
        }
        return row;
    }

    @Delete
    public Entity delete(Entity key) {
        // Returns the removed entity, or null if the sku was not stored.
        return ROWS.remove(key.getFieldValue("sku"));
    }
}
