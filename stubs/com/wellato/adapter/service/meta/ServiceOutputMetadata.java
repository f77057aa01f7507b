// Stand-in for the host's SDK service metadata.
package com.wellato.adapter.service.meta;

/** The output side of a service. */
public interface ServiceOutputMetadata extends GenericMetadata {

    ServiceHeadersMetadata getServiceOutputHeaders();

    /** True when the output is handed back as is (e.g. binary content). */
    boolean isPassThrough();
}
