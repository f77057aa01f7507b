/*
 * Adapter class of the sample: @Adapter fixes its name, features, criteria params and batching,
 * the @AdapterInfo map adds property values, and each @Service method becomes a named service
 * whose result is published under its @ServiceReturnElement name. countCustomers counts
 * CustomerController.STORE and keeps the Criteria it received in a static field for tests to
 * inspect.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.annotations.Adapter;
import com.wellato.adapter.annotations.AdapterInfo;
import com.wellato.adapter.annotations.service.Service;
import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.annotations.service.ServiceReturnElement;
import com.wellato.adapter.criteria.BatchContext;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.model.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The sample's one adapter class, with its static services. */
@Adapter(name = "sample", displayName = "Sample Adapter", description = "Annotated sample", author = "Wellato",
        version = "1.0", supportedFeatures = {Adapter.SupportedFeatureType.CRUD, Adapter.SupportedFeatureType.SERVICES},
        supportedCriteriaParams = {Adapter.CriteriaParamType.FILTER, Adapter.CriteriaParamType.TOP},
        preferredBatchingType = BatchContext.BATCHTYPE.NONE)
public class SampleAdapter {
    /** The Criteria the last countCustomers call received. */
    public static volatile Criteria lastCriteria;

    // These entries take precedence over the annotation, so version reads "2.0-info" rather than
    // "1.0"; keys missing here, such as displayName, still come from @Adapter.
    @AdapterInfo
    private Map<AdapterPropertyType, Object> info = defaultInfo();

    private static Map<AdapterPropertyType, Object> defaultInfo() {
        Map<AdapterPropertyType, Object> map = new EnumMap<>(AdapterPropertyType.class);
        map.put(AdapterPropertyType.version, "2.0-info");
        map.put(AdapterPropertyType.description, "From AdapterInfo");
        return map;
    }

    public Map<AdapterPropertyType, Object> getInfo() { return info; }
    public void setInfo(Map<AdapterPropertyType, Object> info) { this.info = info; }

    @Service(name = "greeting")
    @ServiceReturnElement(name = "message", displayName = "Message")
    public String greeting(@ServiceElement(name = "who", displayName = "Who") String who, int times) {
        StringBuilder sb = new StringBuilder();
        // At least one greeting is built even when times is zero or below; a space follows each
        // greeting but the last, so "Bo" with times 2 gives "Hi Bo Hi Bo".
        for (int i = 0; i < Math.max(times, 1); i++) {
            sb.append("Hi ").append(who).append(i + 1 < times ? " " : "");
        }
        return sb.toString();
    }

    @Service(name = "countCustomers", group = "crm/reports")
    @ServiceReturnElement(name = "count")
    public Integer countCustomers(Criteria criteria, Context context) {
        lastCriteria = criteria;
        // The result is the number of stored customers plus one when the context holds an "extra"
        // entry, for example 1 for an empty store with extra set.
        return CustomerController.STORE.size() + (context != null && context.get("extra") != null ? 1 : 0);
    }

    @Service(name = "normalizeAddress")
    @ServiceReturnElement(name = "address")
    public CustomerAddress normalizeAddress(@ServiceElement(name = "address") CustomerAddress address) {
        CustomerAddress out = new CustomerAddress();
        // A new address is returned, leaving the input untouched; a null city stays null.
        out.setCity(address.getCity() == null ? null : address.getCity().toUpperCase());
        out.setZip(address.getZip());
        return out;
    }

    @Service(name = "splitAddresses")
    @ServiceReturnElement(name = "address")
    public List<CustomerAddress> splitAddresses(@ServiceElement(name = "cities") String cities) {
        List<CustomerAddress> out = new ArrayList<>();
        for (String city : cities.split(",")) {
            CustomerAddress address = new CustomerAddress();
            address.setCity(city);
            // The zip is the item's index, read before the add: "rome,oslo" gives rome with zip 0
            // and oslo with zip 1.
            address.setZip(out.size());
            out.add(address);
        }
        return out;
    }

    @Service(name = "splitCities")
    @ServiceReturnElement(name = "city")
    public List<String> splitCities(@ServiceElement(name = "cities") String cities) {
        // split drops trailing empty strings, so "a,b," yields two cities.
        return Arrays.asList(cities.split(","));
    }
}
