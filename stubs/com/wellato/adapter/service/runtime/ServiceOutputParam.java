// Stand-in for the host's SDK runtime service data.
package com.wellato.adapter.service.runtime;

/** A single named value. */
public class ServiceOutputParam extends ServiceParamValue implements ServiceOutput {

    public ServiceOutputParam() {
        this(null, null);
    }

    public ServiceOutputParam(String name, Object value) {
        super(name, value);
    }
}
