/*
 * Bean for a dynamic price service, created per group with a name and a unit price. describePrice
 * fills inputs and outputs, and @Invoke computes the price from the input map. unitPrice is
 * @RuntimeInfo, so a service rebuilt from JSON still prices at the same rate.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.meta.RuntimeInfo;
import com.wellato.adapter.annotations.service.Invoke;
import com.wellato.adapter.annotations.service.ServiceInput;
import com.wellato.adapter.annotations.service.ServiceOutput;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.criteria.Criteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A dynamic service: prices a quantity of an item at the service's unit price. */
@ServiceType
public class CatalogPriceService {
    private String name;
    /**
     * A rebuilt service must carry 2.5 here to produce the test's total of 5.0.
     */
    private double unitPrice;
    private List<CatalogParam> inputs;
    private List<CatalogParam> outputs;

    public CatalogPriceService() {
    }

    public CatalogPriceService(String name, double unitPrice) {
        this.name = name;
        this.unitPrice = unitPrice;
    }

    @Name
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @RuntimeInfo
    public double getUnitPrice() { return unitPrice; }
    public void setUnitPrice(double unitPrice) { this.unitPrice = unitPrice; }

    @ServiceInput
    public List<CatalogParam> getInputs() { return inputs; }
    public void setInputs(List<CatalogParam> inputs) { this.inputs = inputs; }

    @ServiceOutput
    public List<CatalogParam> getOutputs() { return outputs; }
    public void setOutputs(List<CatalogParam> outputs) { this.outputs = outputs; }

    @Invoke
    public Map<String, Object> price(Map<String, Object> input, Criteria criteria) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("sku", input.get("sku"));
        // Accepts any Number through doubleValue; a null quantity throws NullPointerException and
        // a non-Number throws ClassCastException, which the test expects to reach onError.
        line.put("total", unitPrice * ((Number) input.get("quantity")).doubleValue());
        // LinkedHashMap keeps the keys in order: service, lines, tags, criteria.
        Map<String, Object> output = new LinkedHashMap<>();
        output.put("service", name);
        output.put("lines", Collections.singletonList(line));
        output.put("tags", Arrays.asList("net", "eur"));
        // The criteria object goes into the output unchanged.
        output.put("criteria", criteria);
        return output;
    }
}
