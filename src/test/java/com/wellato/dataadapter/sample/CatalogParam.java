/*
 * Describes one parameter as a name plus a FieldType, for quote inputs and for the price service's
 * inputs and outputs.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.param.Type;
import com.wellato.adapter.annotations.service.ParamType;
import com.wellato.adapter.metadata.model.FieldType;

/** A service (or microservice) input or output parameter. */
@ParamType
public class CatalogParam {
    private String name;
    private FieldType type;

    public CatalogParam() {
    }

    public CatalogParam(String name, FieldType type) {
        this.name = name;
        this.type = type;
    }

    /**
     * For service inputs, this name is the key the invoke method reads from its input map, for
     * example "quantity".
     */
    @Name
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Type
    public FieldType getType() { return type; }
    public void setType(FieldType type) { this.type = type; }
}
