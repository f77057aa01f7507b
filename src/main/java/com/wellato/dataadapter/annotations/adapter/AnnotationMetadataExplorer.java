/*
 * Answers metadata-explorer requests for an annotation-driven adapter from a shared
 * AnnotationMetadataStore. Connection and login input descriptions come straight from the store.
 * When the invocation properties name a zip key, the connection inputs are cloned, the matching
 * entry is dropped and connection-manager properties are appended. Exploration, detail fetching
 * and metadata recreation each pack their arguments, the store and a template service into a
 * resolver map and delegate to AnnotationMetadataExplorerHelper. Results and wrapped errors go
 * back through the caller's AsyncHandler, and node-based explore and fetchDetails run a
 * LoginInvokerCommand before delegating.
 */
package com.wellato.dataadapter.annotations.adapter;

import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.handler.AsyncHandler;
import com.wellato.adapter.metadata.MetadataExplorer;
import com.wellato.adapter.metadata.MetadataFormatter;
import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.adapter.metadata.model.ConnectionInputMetadata;
import com.wellato.adapter.metadata.model.ConnectionInputPropertyMetadata;
import com.wellato.adapter.metadata.model.ConnectionPropertyDescriptor;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.formatter.DefaultMetadataFormatter;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.ResolverContentBuilder;
import com.wellato.dataadapter.annotations.utilities.AdapterUtil;
import com.wellato.dataadapter.connection.LoginInvokerCommand;
import com.wellato.mobilefabric.temenos.Logger;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AnnotationMetadataExplorer implements MetadataExplorer {

    private static final Logger LOGGER = Logger.getLogger(AnnotationMetadataExplorer.class);

    private final AnnotationMetadataStore annotationMetadataStore;

    private final DefaultMetadataFormatter defaultMetadataFormatter;

    private final AnnotationMetadataExplorerHelper annotationMetadataExplorerHelper;

    /**
     * The formatter and the helper are both built once from the same store passed in here, so all
     * three work against one shared set of metadata.
     */
    public AnnotationMetadataExplorer(AnnotationMetadataStore annotationMetadataStore) {
        this.annotationMetadataStore = annotationMetadataStore;
        defaultMetadataFormatter = new DefaultMetadataFormatter(annotationMetadataStore);
        annotationMetadataExplorerHelper = new AnnotationMetadataExplorerHelper(annotationMetadataStore);
    }

    @Override
    public ConnectionInputMetadata getConnectionInputMetadata() {

        // The zip-key path applies only when invocation properties exist and carry a non-empty zip
        // key name; otherwise the stored connection input metadata is returned as is, or null when
        // no connection info metadata exists.
        if (annotationMetadataStore.getAdapterInvocationProperties() != null &&
                !StringUtils.isEmpty(annotationMetadataStore.getAdapterInvocationProperties().getZipKeyName())) {

            List<ConnectionInput> originalList = annotationMetadataStore.getConnectionInfoMetadata()
                    .getConnectionInputMetadata().getConnectionInputList();
            String zipKeyName = annotationMetadataStore.getAdapterInvocationProperties().getZipKeyName();
            // Edits are applied to the object returned by clone() rather than to the stored
            // metadata, while originalList still refers to the stored list and is what
            // processConnectionInputMeta scans.
            ConnectionInputMetadata connectionInputMetadata = annotationMetadataStore.getConnectionInfoMetadata()
                    .getConnectionInputMetadata().clone();

            connectionInputMetadata = processConnectionInputMeta(connectionInputMetadata, originalList, zipKeyName);

            // The cast assumes the store's invocation properties are
            // DefaultAdapterInvocationProperties; another implementation would throw
            // ClassCastException here.
            DefaultAdapterInvocationProperties invocationProperties = (DefaultAdapterInvocationProperties)
                    annotationMetadataStore.getAdapterInvocationProperties();

            ConnectionPropertyContainer connectionPropertyContainer = invocationProperties.getConnectionManager();
            // When a connection manager is present, each of its property descriptors is appended
            // as an extra ConnectionInputPropertyMetadata entry after the zip-key entry has been
            // removed.
            if (connectionPropertyContainer != null) {
                List<ConnectionPropertyDescriptor> inputProperties = connectionPropertyContainer.getConnectionProperties();

                for (ConnectionPropertyDescriptor connectionInputPropertyBean : inputProperties) {
                    connectionInputMetadata.addConnectionInput(new ConnectionInputPropertyMetadata()
                            .withConnectionInputPropertyBean(connectionInputPropertyBean));
                }
            }

            return connectionInputMetadata;
        }

        // returns either connection input metadata or null
        return annotationMetadataStore.getConnectionInfoMetadata() != null ? annotationMetadataStore
                .getConnectionInfoMetadata().getConnectionInputMetadata() : null;
    }

    /**
     * Walks the stored list and removes from the cloned list the entry at the same index when it
     * is a ConnectionInputPropertyMetadata whose name equals zipKeyName ignoring case. For
     * example, zip key "Archive" drops an input named "ARCHIVE", while entries of other
     * ConnectionInput types with that name stay.
     */
    private ConnectionInputMetadata processConnectionInputMeta(ConnectionInputMetadata connectionInputMetadata,
            List<ConnectionInput> originalList, String zipKeyName) {
        for (int index = 0; index < originalList.size(); index++) {
            ConnectionInput connectionInput = originalList.get(index);
            if (connectionInput instanceof ConnectionInputPropertyMetadata) {

                if (connectionInput.getName().equalsIgnoreCase(zipKeyName)) {
                    connectionInputMetadata.getConnectionInputList().remove(index);
                }
            }
        }

        return connectionInputMetadata;
    }

    @Override
    public MetadataFormatter getMetadataFormatter() {
        return defaultMetadataFormatter;
    }

    @Override
    public ConnectionInputMetadata getLoginInputMetadata() {
        // Null when the store has no login manager metadata, mirroring the null fallback for
        // connection inputs.
        return annotationMetadataStore.getLoginManagerMetadata() != null ? annotationMetadataStore
                .getLoginManagerMetadata().getConnectionInputMetadata() : null;
    }

    @Override
    public void explore(Context context, Criteria criteria, AsyncHandler<List<Metadata>> responseHandler)
            throws DataAdapterException {
        try {
            // The template service is looked up from the store on each call and added with the
            // store, context and criteria as candidate arguments for the helper.
            Map<MethodArgumentResolverType, Object> resolvablecontent = new ResolverContentBuilder()
                    .add(annotationMetadataStore)
                    .add(context)
                    .add(criteria)
                    .add(AdapterUtil.getTemplateService(annotationMetadataStore))
                    .build();
            List<Metadata> metadataList = annotationMetadataExplorerHelper.explore(resolvablecontent);
            responseHandler.onSuccess(metadataList, context);
        } catch (Exception ex) {
            // Any exception, checked or runtime, is logged and delivered through onError, so this
            // method does not throw it on to the caller.
            handleException(ex, responseHandler, context);
        }

    }

    @Override
    public void explore(Context context, Criteria criteria, Metadata node,
            AsyncHandler<List<Metadata>> responseHandler)
            throws DataAdapterException {
        try {
            // Login runs before both branches, so a null node still triggers it before falling
            // back to the criteria-only explore, which performs no login of its own.
            new LoginInvokerCommand().withContext(context).withStore(annotationMetadataStore).execute();

            if (node == null) {
                explore(context, criteria, responseHandler);
            } else {
                // Node-based exploration adds the node itself to the resolver map and passes it
                // separately to the helper.
                Map<MethodArgumentResolverType, Object> resolvablecontent = new ResolverContentBuilder()
                        .add(annotationMetadataStore)
                        .add(context)
                        .add(criteria)
                        .add(node)
                        .add(AdapterUtil.getTemplateService(annotationMetadataStore))
                        .build();
                List<Metadata> metadataList = annotationMetadataExplorerHelper.explore(node, resolvablecontent);
                responseHandler.onSuccess(metadataList, context);
            }
        } catch (Exception ex) {
            handleException(ex, responseHandler, context);
        }
    }

    @Override
    public void fetchDetails(Context context, Metadata node, AsyncHandler<Metadata> responseHandler)
            throws DataAdapterException {
        // A null node skips login and lookup and is passed to onSuccess as null; this method has
        // no catch, so failures propagate to the caller instead of reaching onError.
        if (node != null) {
            Map<MethodArgumentResolverType, Object> resolvablecontent = new ResolverContentBuilder()
                    .add(annotationMetadataStore)
                    .add(context)
                    .add(node)
                    .add(AdapterUtil.getTemplateService(annotationMetadataStore))
                    .build();

            // Here the login command receives the whole resolver map rather than the store and
            // context set one by one.
            new LoginInvokerCommand().withResolvableInput(resolvablecontent).execute();

            // The helper's result replaces the incoming node, and that result is what onSuccess
            // receives.
            node = annotationMetadataExplorerHelper.fetchDetails(node, resolvablecontent);
        }
        responseHandler.onSuccess(node, context);
    }

    @Override
    public void exploreEntities(Context context, Criteria criteria, AsyncHandler<List<EntityMetadata>> responseHandler)
            throws DataAdapterException {

    }

    @Override
    public void recreateMetadata(Context context, Criteria criteria, Metadata node, Map<Object, Object> input,
            AsyncHandler<Metadata> responseHandler) {
        try {
            // Recreation adds the caller's input map alongside the node and criteria; unlike
            // node-based explore, no login command runs first.
            Map<MethodArgumentResolverType, Object> resolvablecontent = new ResolverContentBuilder()
                    .add(annotationMetadataStore)
                    .add(context)
                    .add(criteria)
                    .add(node)
                    .add(input)
                    .add(AdapterUtil.getTemplateService(annotationMetadataStore))
                    .build();

            Metadata metadata = annotationMetadataExplorerHelper.recreateMetadata(node, resolvablecontent);
            responseHandler.onSuccess(metadata, context);
        } catch (Exception ex) {
            handleException(ex, responseHandler, context);
        }

    }

    /**
     * Each caught exception is logged with its message and wrapped in a new DataAdapterException
     * that keeps the original as its cause, so handlers receive one exception type even for
     * runtime errors.
     */
    private void handleException(Exception ex, AsyncHandler<?> responseHandler, Context context) {
        LOGGER.E().errorLog(Logger.T, ex.getMessage(), ex);
        DataAdapterException dataAdapterException = new DataAdapterException(ex.getMessage(), ex);
        responseHandler.onError(dataAdapterException, context);
    }
}
