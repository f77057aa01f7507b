/*
 * Runs CRUD and a greeting microservice for Customer over one static map keyed by id. Create
 * stamps the "token" security attribute into owner, and update changes only the name. The public
 * STORE is shared by every instance and stays readable from outside the controller.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.entity.EntityController;
import com.wellato.adapter.annotations.entity.operations.Create;
import com.wellato.adapter.annotations.entity.operations.Delete;
import com.wellato.adapter.annotations.entity.operations.Microservice;
import com.wellato.adapter.annotations.entity.operations.Read;
import com.wellato.adapter.annotations.entity.operations.Update;
import com.wellato.adapter.annotations.security.SecurityAttribute;
import com.wellato.adapter.criteria.Criteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps customers in a static map by id. Create stamps the session token into owner. */
@EntityController(forEntity = Customer.class)
public class CustomerController {
    /**
     * ConcurrentHashMap rejects null keys and values, so create with a null id throws
     * NullPointerException.
     */
    public static final Map<String, Customer> STORE = new ConcurrentHashMap<>();

    @Create
    public Customer create(Customer customer, @SecurityAttribute(name = "token") String token) {
        customer.setOwner(token);
        // Storing an id that already exists replaces that customer.
        STORE.put(customer.getCustomerId(), customer);
        return customer;
    }

    @Read
    public List<Customer> read(Criteria criteria) {
        // Returns a copy, so changing the list does not change the store; the order is not
        // defined.
        return new ArrayList<>(STORE.values());
    }

    @Update
    public Customer update(Customer customer) {
        Customer stored = STORE.get(customer.getCustomerId());
        // Update never creates a customer: an unknown id throws IllegalArgumentException.
        if (stored == null) {
            throw new IllegalArgumentException("no customer " + customer.getCustomerId());
        }
        // Only the name is copied onto the stored customer; owner, issued and issuer keep their
        // stored values.
        stored.setName(customer.getName());
        return stored;
    }

    @Delete
    public Customer delete(Customer key) {
        // Returns the removed customer, or null if the id was absent; a null id throws
        // NullPointerException.
        return STORE.remove(key.getCustomerId());
    }

    @Microservice(displayName = "Greet")
    public String greet(Customer customer, @SecurityAttribute(name = "user") String user) {
        return "Hello " + customer.getName() + " from " + user;
    }
}
