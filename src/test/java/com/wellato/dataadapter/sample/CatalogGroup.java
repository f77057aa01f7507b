/*
 * Holds a dynamic group's name and three @RuntimeInfo values: region, rate and stock. The explorer
 * sets name and region, and the tests set rate and stock, then expect all of them to survive a
 * JSON round trip through the formatter.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.meta.RuntimeInfo;

/** A dynamic group of the catalog: item types (under the plural groups "Catalog/Items"), quotes and price services. */
@GroupType(children = {CatalogItemType.class, CatalogQuoteType.class, CatalogPriceService.class})
public class CatalogGroup {
    private String name;
    private String region;
    private double rate;
    // A long, so values past the int range such as 5,000,000,000 fit; the test checks that this
    // one reads back exactly.
    private long stock;

    public CatalogGroup() {
    }

    public CatalogGroup(String name, String region) {
        this.name = name;
        this.region = region;
    }

    @Name
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @RuntimeInfo
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }

    @RuntimeInfo
    public double getRate() { return rate; }
    public void setRate(double rate) { this.rate = rate; }

    @RuntimeInfo
    public long getStock() { return stock; }
    public void setStock(long stock) { this.stock = stock; }
}
