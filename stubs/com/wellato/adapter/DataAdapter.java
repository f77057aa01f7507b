// Stand-in for the host's SDK data adapter interface.
package com.wellato.adapter;

import com.wellato.adapter.annotations.Adapter;
import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.criteria.BatchContext;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.handler.AsyncHandler;
import com.wellato.adapter.metadata.MetadataExplorer;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;
import com.wellato.adapter.model.Key;
import com.wellato.adapter.model.UserProfile;
import com.wellato.adapter.reconfigure.RuntimeReconfigurationHandler;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.runtime.ServiceInput;
import com.wellato.adapter.service.runtime.ServiceOutput;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface DataAdapter {

    void initialize(ConnectionProperties properties, Context context, AsyncHandler<DataAdapter> handler)
            throws DataAdapterException;

    void testConnection(AsyncHandler<DataAdapter> handler, Context context) throws DataAdapterException;

    void destroy(Context context, AsyncHandler<DataAdapter> handler) throws DataAdapterException;

    void login(String username, String password, Context context, AsyncHandler<UserProfile> handler)
            throws DataAdapterException;

    void login(Map<String, Object> credentials, Context context, AsyncHandler<UserProfile> handler)
            throws DataAdapterException;

    void logout(Context context, AsyncHandler<DataAdapter> handler) throws DataAdapterException;

    void beginTransaction(Context context, AsyncHandler<DataAdapter> handler) throws DataAdapterException;

    void commitTransaction(Context context, AsyncHandler<DataAdapter> handler) throws DataAdapterException;

    void rollbackTransaction(Context context, AsyncHandler<DataAdapter> handler) throws DataAdapterException;

    MetadataExplorer getMetaDataExplorer() throws DataAdapterException;

    BinaryAdapter getBinaryAdapter() throws DataAdapterException;

    void create(Entity entity, Context context, AsyncHandler<Entity> handler) throws DataAdapterException;

    void update(Entity entity, Context context, AsyncHandler<Entity> handler) throws DataAdapterException;

    void partialUpdate(Entity entity, Context context, AsyncHandler<Entity> handler) throws DataAdapterException;

    void delete(EntityMetadata metadata, Key key, Context context, AsyncHandler<Entity> handler)
            throws DataAdapterException;

    void read(EntityMetadata metadata, Key key, Context context, AsyncHandler<Entity> handler)
            throws DataAdapterException;

    void read(EntityMetadata metadata, Criteria criteria, Context context, AsyncHandler<EntityList> handler)
            throws DataAdapterException;

    void bulkCreate(EntityList entities, Context context, AsyncHandler<EntityList> handler)
            throws DataAdapterException;

    void bulkUpdate(EntityList entities, Context context, AsyncHandler<EntityList> handler)
            throws DataAdapterException;

    void bulkDelete(EntityList entities, Context context, AsyncHandler<EntityList> handler)
            throws DataAdapterException;

    void getServerCurrentTime(AsyncHandler<Date> handler, Context context) throws DataAdapterException;

    Entity createEntity(EntityMetadata metadata);

    void invokeService(ServiceMetadata serviceMetadata, ServiceInput payload, Context context, Criteria criteria,
            AsyncHandler<ServiceOutput> handler) throws DataAdapterException;

    void executeMicroservice(EntityMetadata metadata, Entity entity, Context context, AsyncHandler<Object> handler)
            throws DataAdapterException;

    Map<AdapterPropertyType, Object> getAdapterProperties() throws DataAdapterException;

    Set<Adapter.CriteriaParamType> getSupportedCriteriaParams();

    BatchContext.BATCHTYPE getPreferredBatchingType();

    RuntimeReconfigurationHandler getRuntimeReconfigurationHandler() throws DataAdapterException;
}
