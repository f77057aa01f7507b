/*
 * A static entity named Customer in group crm/people, with primary key customerId exposed as
 * attribute "id". The name, owner and issued fields are attributes, and issuer is declared as one
 * through its getter instead. CustomerController fills owner from the session token when a
 * customer is created.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.entity.Entity;
import com.wellato.adapter.annotations.entity.EntityAttribute;
import com.wellato.adapter.annotations.param.PrimaryKey;

/** A static entity in the group path crm/people. */
@Entity(name = "Customer", displayName = "Customer", group = "crm/people")
public class Customer {
    /**
     * The key is exposed as "id", so callers use "id", not "customerId".
     */
    @PrimaryKey
    @EntityAttribute(name = "id")
    private String customerId;

    @EntityAttribute
    private String name;

    @EntityAttribute(name = "owner")
    private String owner;

    @EntityAttribute
    private boolean issued;

    private String issuer;

    public Customer() {
    }

    public Customer(String customerId, String name) {
        this.customerId = customerId;
        this.name = name;
    }

    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public boolean isIssued() { return issued; }
    public void setIssued(boolean issued) { this.issued = issued; }
    @EntityAttribute
    public String getIssuer() { return issuer; }
    public void setIssuer(String issuer) { this.issuer = issuer; }
}
