/*
 * Bean for an entity type without a plural name, explored as "quote". Its @ServiceInput params, a
 * single STRING "sku", describe the request entity that CatalogQuoteController reads.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.service.ServiceInput;

import java.util.List;

/** An entity type served by a microservice (CatalogQuoteController); its inputs are @ServiceInput params. */
@EntityType
public class CatalogQuoteType {
    private String name;
    private List<CatalogParam> inputs;

    public CatalogQuoteType() {
    }

    public CatalogQuoteType(String name, List<CatalogParam> inputs) {
        this.name = name;
        this.inputs = inputs;
    }

    @Name
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @ServiceInput
    public List<CatalogParam> getInputs() { return inputs; }
    public void setInputs(List<CatalogParam> inputs) { this.inputs = inputs; }
}
