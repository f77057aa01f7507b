/*
 * Serves an item type's binary attribute content.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.adapter.annotations.entity.operations.Read;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** Binary content of an item type's BINARY attribute. */
@BinaryController(forEntityorEntityType = CatalogItemType.class)
public class CatalogImageController {

    @Read
    public InputStream readImage() {
        // Each call returns a new, empty stream of zero bytes.
        return new ByteArrayInputStream(new byte[0]);
    }
}
