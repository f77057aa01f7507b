package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.service.ServiceElement;

/** A bean used as a static service's input and output record. */
@ServiceElement
public class CustomerAddress {
    @ServiceElement(name = "city", displayName = "City")
    private String city;

    /**
     * Integer rather than int, so an unset zip stays null.
     */
    @ServiceElement(name = "zip", displayName = "Zip")
    private Integer zip;

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public Integer getZip() { return zip; }
    public void setZip(Integer zip) { this.zip = zip; }
}
