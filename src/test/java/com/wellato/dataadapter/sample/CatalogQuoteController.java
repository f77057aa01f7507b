/*
 * Handles quote entities with only a microservice that echoes the sku; any other operation, such
 * as create, reaches onError.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.entity.EntityTypeController;
import com.wellato.adapter.annotations.entity.operations.Microservice;
import com.wellato.adapter.model.Entity;

@EntityTypeController(forEntityType = CatalogQuoteType.class)
public class CatalogQuoteController {

    @Microservice
    public String quote(Entity request) {
        return "quote for " + request.getFieldValue("sku");
    }
}
