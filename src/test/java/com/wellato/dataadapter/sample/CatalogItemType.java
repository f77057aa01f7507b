/*
 * Bean for an item type explored at run time. Its plural name "Catalog/Items" puts it under the
 * groups Catalog and then Items, the path the tests walk. The attributes and verbs fields stay
 * null until CatalogExplorer's describe and recreate methods set them.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.entity.EntityAttributeTypeList;
import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.adapter.annotations.entity.operations.SupportedVerbs;
import com.wellato.adapter.annotations.meta.DisplayName;
import com.wellato.adapter.annotations.meta.Name;

import java.util.List;

/** An item type explored at run time; its attributes are filled in by CatalogExplorer's @DescribeEntity. */
@EntityType(pluralName = "Catalog/Items")
public class CatalogItemType {
    private String name;
    /**
     * Set only by recreateItem, from the "label" key of its input map.
     */
    private String label;
    private List<CatalogAttribute> attributes;
    private List<String> verbs;

    public CatalogItemType() {
    }

    public CatalogItemType(String name) {
        this.name = name;
    }

    @Name
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @DisplayName
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    @EntityAttributeTypeList
    public List<CatalogAttribute> getAttributes() { return attributes; }
    public void setAttributes(List<CatalogAttribute> attributes) { this.attributes = attributes; }

    /**
     * When set, this list narrows which CRUD services the type offers: ["read", "delete",
     * "readBinary", "archive"] leaves the services read, delete and readBinary.
     */
    @SupportedVerbs
    public List<String> getVerbs() { return verbs; }
    public void setVerbs(List<String> verbs) { this.verbs = verbs; }
}
