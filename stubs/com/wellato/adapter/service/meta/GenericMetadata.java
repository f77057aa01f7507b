// Stand-in for the host's SDK service metadata.
package com.wellato.adapter.service.meta;

import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.service.constants.CollectionType;

import java.util.List;

/** A node of a service's param tree: its own params and nested records or datasets. */
public interface GenericMetadata extends Metadata {

    List<ServiceParamMetadata> getParamMetadataList();

    List<GenericMetadata> getGenericMetadata();

    void addParamMetadata(ServiceParamMetadata paramMetadata);

    void addGenericMetadata(GenericMetadata genericMetadata);

    CollectionType getType();
}
