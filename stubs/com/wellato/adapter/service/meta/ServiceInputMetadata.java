// Stand-in for the host's SDK service metadata.
package com.wellato.adapter.service.meta;

/** The input side of a service. */
public interface ServiceInputMetadata extends GenericMetadata {

    ServiceHeadersMetadata getServiceInputHeaders();

    /** True when the input is handed over as is (e.g. binary content). */
    boolean isPassThrough();
}
