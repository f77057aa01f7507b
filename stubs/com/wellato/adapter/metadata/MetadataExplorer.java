// Stand-in for the host's SDK metadata explorer interface.
package com.wellato.adapter.metadata;

import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.handler.AsyncHandler;
import com.wellato.adapter.metadata.model.ConnectionInputMetadata;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.model.Context;

import java.util.List;
import java.util.Map;

public interface MetadataExplorer {

    ConnectionInputMetadata getConnectionInputMetadata();

    MetadataFormatter getMetadataFormatter();

    ConnectionInputMetadata getLoginInputMetadata();

    void explore(Context context, Criteria criteria, AsyncHandler<List<Metadata>> handler)
            throws DataAdapterException;

    void explore(Context context, Criteria criteria, Metadata node, AsyncHandler<List<Metadata>> handler)
            throws DataAdapterException;

    void fetchDetails(Context context, Metadata node, AsyncHandler<Metadata> handler) throws DataAdapterException;

    void exploreEntities(Context context, Criteria criteria, AsyncHandler<List<EntityMetadata>> handler)
            throws DataAdapterException;

    void recreateMetadata(Context context, Criteria criteria, Metadata node, Map<Object, Object> input,
            AsyncHandler<Metadata> handler);
}
