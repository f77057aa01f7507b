// Stand-in for the host's SDK service metadata.
package com.wellato.adapter.service.meta;

import java.util.List;

/** The headers of a service, in the order they were added. */
public interface ServiceHeadersMetadata {

    void addServiceHeader(ServiceHeaderMetadata serviceHeaderMetadata);

    List<ServiceHeaderMetadata> getServiceHeaders();

    /** The first header with that name, or null. */
    ServiceHeaderMetadata getServiceHeader(String headerName);
}
