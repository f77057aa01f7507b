// Stand-in for the host's SDK runtime service data.
package com.wellato.adapter.service.runtime;

/** A single named value. */
public class ServiceInputParam extends ServiceParamValue implements ServiceInput {

    public ServiceInputParam() {
        this(null, null);
    }

    public ServiceInputParam(String name, Object value) {
        super(name, value);
    }
}
