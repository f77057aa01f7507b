/*
 * Supplies the dynamic catalog tree through annotated methods. The root explore returns one
 * CatalogGroup, and three explore methods on that group return its children: one item type, one
 * quote type and one price service. The describe methods later fill in the item type's attributes
 * and the service's parameters. recreateItem copies a label and a verb list onto an item type from
 * an input map.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.meta.DescribeEntity;
import com.wellato.adapter.annotations.meta.Explore;
import com.wellato.adapter.annotations.meta.MetadataExplorer;
import com.wellato.adapter.annotations.meta.RecreateMetadata;
import com.wellato.adapter.annotations.service.DescribeService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.wellato.adapter.metadata.model.FieldType.BINARY;
import static com.wellato.adapter.metadata.model.FieldType.DOUBLE;
import static com.wellato.adapter.metadata.model.FieldType.INT;
import static com.wellato.adapter.metadata.model.FieldType.STRING;

/** Explores the catalog: one group "shop", and under it item types (in "Catalog/Items"), a quote type and a price service. */
@MetadataExplorer
public class CatalogExplorer {

    /**
     * The root explore takes no parent, and it returns the group "shop" in region "eu".
     */
    @Explore
    public List<CatalogGroup> groups() {
        return Collections.singletonList(new CatalogGroup("shop", "eu"));
    }

    /**
     * The child name is built from the group's name, so "shop" gives the item type "shopItem".
     */
    @Explore(onGroupType = CatalogGroup.class, forChild = CatalogItemType.class)
    public List<CatalogItemType> items(CatalogGroup group) {
        return Collections.singletonList(new CatalogItemType(group.getName() + "Item"));
    }

    /**
     * Takes no group parameter, so every group gets the same "quote" type, with one STRING "sku"
     * input.
     */
    @Explore(onGroupType = CatalogGroup.class, forChild = CatalogQuoteType.class)
    public List<CatalogQuoteType> quotes() {
        return Collections.singletonList(new CatalogQuoteType("quote",
                Collections.singletonList(new CatalogParam("sku", STRING))));
    }

    @Explore(onGroupType = CatalogGroup.class, forChild = CatalogPriceService.class)
    public List<CatalogPriceService> services(CatalogGroup group) {
        // For "shop" this gives the service "shopPrice", priced at 2.5 per unit.
        return Collections.singletonList(new CatalogPriceService(group.getName() + "Price", 2.5));
    }

    @DescribeEntity(onEntityType = CatalogItemType.class)
    public void describeItem(CatalogItemType type) {
        // The tests expect sku, the only attribute with its first flag set, as the key, and
        // created, the only one with its last flag set, to be left out of create and update
        // inputs.
        type.setAttributes(Arrays.asList(new CatalogAttribute("sku", STRING, true, false),
                new CatalogAttribute("price", DOUBLE, false, false), new CatalogAttribute("image", BINARY, false, false),
                new CatalogAttribute("created", STRING, false, true)));
    }

    @DescribeService(onServiceType = CatalogPriceService.class)
    public void describePrice(CatalogPriceService service) {
        // These names must match the keys CatalogPriceService.price reads: "sku" and "quantity"
        // in, "total" out.
        service.setInputs(Arrays.asList(new CatalogParam("sku", STRING), new CatalogParam("quantity", INT)));
        service.setOutputs(Collections.singletonList(new CatalogParam("total", DOUBLE)));
    }

    @RecreateMetadata(ofClass = CatalogItemType.class)
    @SuppressWarnings("unchecked")
    public void recreateItem(CatalogItemType type, Map<Object, Object> input) {
        // A missing key sets label or verbs to null, and a "verbs" value that is not a List throws
        // ClassCastException.
        type.setLabel((String) input.get("label"));
        type.setVerbs((List<String>) input.get("verbs"));
    }
}
