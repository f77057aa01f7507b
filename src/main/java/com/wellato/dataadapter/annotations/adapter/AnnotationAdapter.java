/*
 * Exposes classes found under the given base packages through the DataAdapter contract, using an
 * AnnotationMetadataStore filled once at construction and consulted by every later call. Entity
 * calls (create, update, delete, read by criteria, executeMicroservice) go through
 * executeOperation, which finds a controller in the store, runs the login command, builds a new
 * controller instance and calls the matching annotated method with a map of resolvable inputs;
 * invokeService follows a similar path for services. Results are read back from that map or from
 * the method's return value. invokeOperation, delete, read by criteria, testConnection and
 * invokeService log errors and pass them to the handler's onError, while initialize, destroy and
 * executeMicroservice let them propagate. The adapter also serves as its own event notifier
 * through a lazily created observer list.
 */
package com.wellato.dataadapter.annotations.adapter;

import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.BinaryAdapter;
import com.wellato.adapter.DataAdapter;
import com.wellato.adapter.annotations.Adapter;
import com.wellato.adapter.annotations.connection.Resource;
import com.wellato.adapter.annotations.entity.operations.OperationType;
import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.criteria.BatchContext;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.event.DataAdapterEvent;
import com.wellato.adapter.event.DataAdapterEventNotifier;
import com.wellato.adapter.event.DataAdapterEventObserver;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.exception.DataAdapterRuntimeException;
import com.wellato.adapter.handler.AsyncHandler;
import com.wellato.adapter.metadata.MetadataExplorer;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.DataEntity;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;
import com.wellato.adapter.model.Key;
import com.wellato.adapter.model.UserProfile;
import com.wellato.adapter.reconfigure.RuntimeReconfigurationHandler;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.runtime.ServiceInput;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AbstractControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.AdapterMetadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntity;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.service.StaticServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.ResolverContentBuilder;
import com.wellato.dataadapter.annotations.utilities.AdapterUtil;
import com.wellato.dataadapter.annotations.utilities.AnnotationAdapterConstants;
import com.wellato.dataadapter.annotations.utilities.ConnectionUtil;
import com.wellato.dataadapter.annotations.utilities.MetadataStoreUtil;
import com.wellato.dataadapter.annotations.utilities.MethodUtil;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;
import com.wellato.dataadapter.connection.DestroyCommand;
import com.wellato.dataadapter.connection.InitializeCommand;
import com.wellato.dataadapter.connection.LoginInvokerCommand;
import com.wellato.dataadapter.reconfig.DefaultRuntimeReconfigurationHandler;
import com.wellato.mobilefabric.temenos.Logger;
import com.wellato.mobilefabric.temenos.Tracer;
import com.temenos.tracer.TemnSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts both as the adapter and as the event notifier; it puts itself into the resource map under
 * EVENT_NOTIFIER so initialization code can reach the observers registered here.
 */
public class AnnotationAdapter implements DataAdapter, DataAdapterEventNotifier {

    private static final Logger LOGGER = Logger.getLogger(AnnotationAdapter.class);

    /**
     * Built once per adapter; the explorer, the commands, the resolver maps and the
     * reconfiguration handler all share this same instance.
     */
    private final AnnotationMetadataStore annotationMetadataStore;

    private final AnnotationMetadataExplorer annotationMetadataExplorer;

    /**
     * Left null until getBinaryAdapter first runs, which is why it is not final.
     */
    private AnnotationBinaryAdapter annotationBinaryAdapter;

    private final ClassLoader classloader;

    /**
     * Holds the class loader and this notifier from construction onward; addResource can add
     * entries or overwrite them, and entries should be in place before initialize so they are
     * passed to InitializeCommand.
     */
    private Map<Resource.ResourceType, Object> resources;

    /**
     * Stays null until the first register call; a copy-on-write list lets notify iterate while
     * observers are added or removed.
     */
    private List<DataAdapterEventObserver> observers;

    public AnnotationAdapter(String basePackage, ClassLoader classloader) throws DataAdapterException {
        this(Arrays.asList(basePackage), classloader);
    }

    /**
     * Order matters: the class loader must be set before fillResources stores it, and the store
     * must exist before the explorer wraps it and before the annotated classes and methods are
     * added to it.
     */
    public AnnotationAdapter(List<String> basePackageList, ClassLoader classloader) throws DataAdapterException {
        this.classloader = classloader;
        // Copies the input because a caller's list may be fixed-size, like the Arrays.asList
        // result passed in from the single-package constructor, and adding to it would throw.
        List<String> basePackageUpdatedList = new ArrayList<>();
        basePackageUpdatedList.addAll(basePackageList);
        // The check looks at the caller's packages only; when it passes, one extra metadata
        // package is scanned as well.
        if (AdapterUtil.isTemenosMicroServiceAdapter(basePackageList)) {
            basePackageUpdatedList.add(AnnotationAdapterConstants.OPEN_API_V3_META_BASE_PACKAGE);
        }
        fillResources();
        annotationMetadataStore = new AnnotationMetadataStore(basePackageUpdatedList, classloader);
        annotationMetadataExplorer = new AnnotationMetadataExplorer(annotationMetadataStore);
        // Must come after the store is created, since it fills that store using the same class
        // loader.
        addAnnotationsMetadataToStore();
    }

    public AnnotationAdapter(AdapterInvocationProperties invocationProperties, ClassLoader classloader)
            throws DataAdapterException {

        // A static helper is used because this(...) has to be the first statement and no instance
        // method can run before it.
        this(AnnotationAdapter.getBasePackageList(invocationProperties), classloader);
        // Runs only after the delegated constructor has finished filling the store, so those steps
        // do not see these invocation properties.
        annotationMetadataStore.setAdapterInvocationProperties(invocationProperties);
    }

    private void fillResources() {
        resources = new HashMap<>();
        resources.put(Resource.ResourceType.CLASS_LOADER, classloader);
        resources.put(Resource.ResourceType.EVENT_NOTIFIER, this);
    }

    /**
     * Falls back to the loader that loaded this class.
     */
    public AnnotationAdapter(String basePackage) throws DataAdapterException {
        this(basePackage, AnnotationAdapter.class.getClassLoader());
    }

    public AnnotationMetadataStore getAnnotationMetadataStore() {
        return annotationMetadataStore;
    }

    @Override
    public void initialize(ConnectionProperties properties, Context ctx, AsyncHandler<DataAdapter> responseHandler)
            throws DataAdapterException {

        // The span is stopped in finally, so it ends even when initialization throws.
        Optional<TemnSpan> span = Tracer.createSpan(this.getClass(), "initialize");
        try {
            // A null context is replaced by a fresh one, and that same object is the one later
            // given to onSuccess.
            Context context = ctx == null ? new Context() : ctx;
            new InitializeCommand()
                    .withConnectionProperties(properties)
                    .withContext(context)
                    .withResources(resources)
                    .withStore(annotationMetadataStore)
                    .performInitialize();

            // Reached only if performInitialize returns normally; a failure propagates to the
            // caller and onError is never called.
            responseHandler.onSuccess(this, context);
        } finally {
            Tracer.stopSpan(span);
        }
    }

    public void addResource(Resource.ResourceType resourceType, Object value) {
        resources.put(resourceType, value);

    }

    @Override
    public void testConnection(AsyncHandler<DataAdapter> responseHandler, Context ctx) throws DataAdapterException {

        try {
            // Looks up the method carrying the validate-connection annotation; it is later called
            // by name on the connection manager with no arguments.
            MethodMetadata methodMetadata = annotationMetadataStore
                    .getMethodMetadata(AdapterAnnotationType.VALIDATE_CONNECTION.getAnnotation());

            Object connectionManager = ConnectionUtil.getConnectionManager(annotationMetadataStore, ctx);
            ReflectionUtil.invokeMethod(connectionManager, methodMetadata.getName());
            responseHandler.onSuccess(this, ctx);
        } catch (DataAdapterException ex) {
            // DataAdapterException reaches the handler unchanged, while any other exception is
            // wrapped by handleException.
            handleDataAdapterException(ex, responseHandler, ctx);
        } catch (Exception ex) {
            handleException(ex, responseHandler, ctx);
        }
    }

    @Override
    public void destroy(Context ctx, AsyncHandler<DataAdapter> responseHandler) throws DataAdapterException {

        // Has no catch, so a failure in performDestroy propagates to the caller and onSuccess is
        // skipped.
        new DestroyCommand()
                .withContext(ctx)
                .withStore(annotationMetadataStore)
                .performDestroy();
        responseHandler.onSuccess(this, ctx);
    }

    @Override
    public void login(String username, String password, Context ctx, AsyncHandler<UserProfile> responseHandler)
            throws DataAdapterException {

        // Custom Implementation to be added.
    }

    @Override
    public void login(Map<String, Object> credentialsMap, Context ctx,
            AsyncHandler<UserProfile> responseHandler) throws DataAdapterException {

        // Custom Implementation to be added.
    }

    @Override
    public void logout(Context context, AsyncHandler<DataAdapter> responseHandler) throws DataAdapterException {

        // Custom Implementation to be added.

    }

    @Override
    public void beginTransaction(Context context, AsyncHandler<DataAdapter> responseHandler)
            throws DataAdapterException {

        // Custom Implementation to be added.

    }

    @Override
    public void commitTransaction(Context context, AsyncHandler<DataAdapter> responseHandler)
            throws DataAdapterException {

        // Custom Implementation to be added.

    }

    @Override
    public void rollbackTransaction(Context context, AsyncHandler<DataAdapter> responseHandler)
            throws DataAdapterException {

        // Custom Implementation to be added.

    }

    @Override
    public MetadataExplorer getMetaDataExplorer() throws DataAdapterException {

        return annotationMetadataExplorer;
    }

    @Override
    public BinaryAdapter getBinaryAdapter() throws DataAdapterException {

        // Created on the first call and the same instance is returned from then on.
        if (annotationBinaryAdapter == null) {
            annotationBinaryAdapter = new AnnotationBinaryAdapter(this);
        }

        return annotationBinaryAdapter;
    }

    @Override
    public void create(Entity entity, Context context, AsyncHandler<Entity> responseHandler)
            throws DataAdapterException {

        invokeOperation(entity, context, responseHandler, OperationType.CREATE);
    }

    @Override
    public void update(Entity entity, Context context, AsyncHandler<Entity> responseHandler)
            throws DataAdapterException {

        invokeOperation(entity, context, responseHandler, OperationType.UPDATE);

    }

    @Override
    public void partialUpdate(Entity entity, Context context, AsyncHandler<Entity> responseHandler)
            throws DataAdapterException {

        // Custom Implementation to be added.
    }

    @Override
    public void delete(EntityMetadata entityMetadata, Key key, Context context, AsyncHandler<Entity> responseHandler)
            throws DataAdapterException {
        // Delete receives only a key, so an entity holding just the key fields is built first and
        // then sent through the same path as create and update.
        try {
            // Build an entity carrying only the key fields
            Entity entity = null;
            // For dynamic metadata, key field names are used directly as field names on a
            // DataEntity.
            if (entityMetadata instanceof DynamicEntityMetadata) {
                entity = new DataEntity(entityMetadata);
                for (Map.Entry<String, Object> entry : key.getKeyFields().entrySet()) {
                    entity.setFieldValue(entry.getKey(), entry.getValue());
                }
            } else {
                // For static metadata a new instance of the entity class is created, and each key
                // name is translated through fieldNames to the actual property name before it is
                // set.
                Object actualEntity = StaticEntityMetadata.createEntityInstance(entityMetadata);
                Map<String, String> fieldNames = StaticEntityMetadata.getFieldNames(entityMetadata);
                for (Map.Entry<String, Object> entry : key.getKeyFields().entrySet()) {

                    String actualName = fieldNames.get(entry.getKey());
                    PropertyUtil.setSimpleProperty(actualEntity,
                            actualName,
                            entry.getValue());
                }
                entity = new StaticEntity(actualEntity, entityMetadata);
            }
            // invokeOperation handles its own errors, so the catches below only see failures from
            // building the entity.
            invokeOperation(entity, context, responseHandler, OperationType.DELETE);
        } catch (DataAdapterException ex) {
            handleDataAdapterException(ex, responseHandler, context);
        } catch (Exception ex) {
            handleException(ex, responseHandler, context);
        }

    }

    @Override
    public void read(EntityMetadata metadata, Key key, Context context, AsyncHandler<Entity> responseHandler)
            throws DataAdapterException {

        // Custom Implementation to be added.
    }

    @Override
    public void bulkCreate(EntityList entity, Context context, AsyncHandler<EntityList> responseHandler)
            throws DataAdapterException {

        // Custom Implementation to be added.
    }

    @Override
    public void bulkUpdate(EntityList entity, Context context, AsyncHandler<EntityList> responseHandler)
            throws DataAdapterException {

        // Custom Implementation to be added.
    }

    @Override
    public void bulkDelete(EntityList entity, Context context, AsyncHandler<EntityList> responseHandler)
            throws DataAdapterException {

        // Custom Implementation to be added.
    }

    @Override
    public void read(EntityMetadata metadata, Criteria criteria, Context context,
            AsyncHandler<EntityList> responseHandler) throws DataAdapterException {

        try {
            // Collects the store, context, criteria and metadata so that the annotated read method
            // can take any of them as arguments.
            Map<MethodArgumentResolverType, Object> resolvableInput = new ResolverContentBuilder()
                    .add(annotationMetadataStore)
                    .add(context)
                    .add(criteria)
                    .add(metadata)
                    .build();
            executeOperation(metadata, OperationType.READ, resolvableInput);
            // The list is read from the ENTITY_LIST entry of the map and not from the return
            // value; if nothing fills that entry, onSuccess receives null.
            EntityList entityList = (EntityList) resolvableInput.get(MethodArgumentResolverType.ENTITY_LIST);
            responseHandler.onSuccess(entityList, context);
        } catch (DataAdapterException ex) {
            handleDataAdapterException(ex, responseHandler, context);
        } catch (Exception ex) {
            handleException(ex, responseHandler, context);
        }
    }

    @Override
    public void getServerCurrentTime(AsyncHandler<Date> responseHandler, Context context) throws DataAdapterException {

        // Custom Implementation to be added.
    }

    @Override
    public Entity createEntity(EntityMetadata metaData) {
        try {
            // A null metadata still yields an entity: a DataEntity without metadata.
            if (metaData == null) {
                return new DataEntity(null);
            } else if (metaData instanceof StaticEntityMetadata) {
                // Static metadata is fetched again from the store by name, so the store's copy is
                // the one used to create the instance and wrap it.
                EntityMetadata entityMetadata = annotationMetadataStore.getStaticEntityMetadata(metaData.getName());
                return new StaticEntity(StaticEntityMetadata.createEntityInstance(entityMetadata), entityMetadata);
            } else if (metaData instanceof DynamicEntityMetadata) {
                return new DataEntity(metaData);
            }
            // Metadata that is neither static nor dynamic gives a null entity.
            return null;
        } catch (DataAdapterException e) {
            LOGGER.E().errorLog(Logger.T, e.getMessage(), e);
            // The interface method declares no checked exception, so the failure is logged and
            // rethrown unchecked.
            throw new DataAdapterRuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public void invokeService(ServiceMetadata serviceMetadata, ServiceInput payload, Context context, Criteria criteria,
            AsyncHandler<ServiceOutput> responseHandler) throws DataAdapterException {

        Optional<TemnSpan> span = Tracer.createSpan(this.getClass(),
                "invokeService");
        try {
            Object objectInstance = null;
            MethodMetadata invokeOperationMetadata = null;
            // Besides the service inputs, the map holds the template service taken from the store,
            // making it available as a method argument.
            Map<MethodArgumentResolverType, Object> resolvableInput = new ResolverContentBuilder()
                    .add(serviceMetadata)
                    .add(context)
                    .add(criteria)
                    .add(payload)
                    .add(annotationMetadataStore)
                    .add(AdapterUtil.getTemplateService(annotationMetadataStore))
                    .build();

            // A dynamic service is invoked on its own metadata object, with the invoke method
            // taken from its service-type metadata.
            if (serviceMetadata instanceof DynamicServiceMetadata) {
                DynamicServiceMetadata dynamicServiceMetadata = (DynamicServiceMetadata) serviceMetadata;
                objectInstance = dynamicServiceMetadata.getDynamicMetadataObject();
                invokeOperationMetadata = dynamicServiceMetadata.getServiceTypeMetadata().getInvokeOperationMetadata();
            } else if (serviceMetadata instanceof StaticServiceMetadata) {
                StaticServiceMetadata staticServiceMetadata = (StaticServiceMetadata) serviceMetadata;
                objectInstance = ReflectionUtil.newInstance(annotationMetadataStore.getAdapterMetadata()
                        .getAdapterClass());
                invokeOperationMetadata = staticServiceMetadata.getMethodMetadata();
            }
            MethodUtil.executeOperation(objectInstance, invokeOperationMetadata, resolvableInput);
            // As with read, the output is taken from the SERVICE_OUTPUT entry filled during the
            // call, not from the return value.
            ServiceOutput serviceOutput = (ServiceOutput) resolvableInput
                    .get(MethodArgumentResolverType.SERVICE_OUTPUT);
            responseHandler.onSuccess(serviceOutput, context);
        } catch (DataAdapterException ex) {
            handleDataAdapterException(ex, responseHandler, context);
        } catch (Exception ex) {
            handleException(ex, responseHandler, context);
        } finally {
            Tracer.stopSpan(span);
        }
    }

    @Override
    public void executeMicroservice(EntityMetadata metadata, Entity entity, Context context,
            AsyncHandler<Object> responseHandler) throws DataAdapterException {

        // Unlike the other operations, there is no catch: exceptions propagate, and the handler
        // receives the method's return value.
        Optional<TemnSpan> span = Tracer.createSpan(this.getClass(), "executeMicroservice");
        try {
            Map<MethodArgumentResolverType, Object> resolvableInput = new ResolverContentBuilder()
                    .add(entity)
                    .add(context)
                    .add(annotationMetadataStore)
                    .build();
            Object result = executeOperation(metadata, OperationType.MICROSERVICE, resolvableInput);
            responseHandler.onSuccess(result, context);
        } finally {
            Tracer.stopSpan(span);
        }
    }

    private void addAnnotationsMetadataToStore() throws DataAdapterException {

        // Classes are added before methods.
        MetadataStoreUtil.addAnnotatedClassesToStore(annotationMetadataStore, classloader);
        MetadataStoreUtil.addAnnotatedMethodsToStore(annotationMetadataStore, classloader);
    }

    private void invokeOperation(Entity entity, Context context, AsyncHandler<Entity> responseHandler,
            OperationType operation) {

        Optional<TemnSpan> span = Tracer.createSpan(this.getClass(),
                "invokeOperation(" + operation.getOperationName() + ")");
        try {
            Map<MethodArgumentResolverType, Object> resolvableInput = new ResolverContentBuilder()
                    .add(entity)
                    .add(context)
                    .add(annotationMetadataStore)
                    .build();

            // The controller is chosen from the entity's own metadata, and the operation type
            // picks which annotated method runs.
            executeOperation(entity.getEntityMetaData(), operation, resolvableInput);
            // Read back from the map instead of reusing the parameter, so an entity placed in the
            // ENTITY entry during the call is what the handler receives.
            entity = (Entity) resolvableInput.get(MethodArgumentResolverType.ENTITY);
            responseHandler.onSuccess(entity, context);
        } catch (DataAdapterException ex) {
            handleDataAdapterException(ex, responseHandler, context);
        } catch (Exception ex) {
            handleException(ex, responseHandler, context);
        } finally {
            Tracer.stopSpan(span);
        }
    }

    /**
     * Shared by every entity operation: it finds the controller, runs login, creates the
     * controller and invokes the method, returning whatever that method returns.
     */
    private Object executeOperation(EntityMetadata entityMetadata, OperationType operation,
            Map<MethodArgumentResolverType, Object> resolvableInput) throws DataAdapterException {

        AbstractControllerMetadata abstractController = null;
        // Dynamic entities are matched by the runtime class of their dynamic metadata object,
        // while static ones are matched by entity name.
        if (entityMetadata instanceof DynamicEntityMetadata) {
            DynamicEntityMetadata dynamicEntityMetadata = (DynamicEntityMetadata) entityMetadata;
            Class<?> entityTypeClass = dynamicEntityMetadata.getDynamicMetadataObject().getClass();
            abstractController = annotationMetadataStore.getEntityTypeControllerMetadata(entityTypeClass);
        } else {
            abstractController = annotationMetadataStore.getEntityController(entityMetadata.getName());
        }

        // Login runs before each operation, on the same map the operation method later receives.
        new LoginInvokerCommand()
                .withResolvableInput(resolvableInput)
                .execute();

        MethodMetadata operationMetadata = abstractController.getOperationOfType(operation);

        // A new controller instance is made on every call, so controllers keep no state from one
        // operation to the next.
        Object controller = ReflectionUtil.newInstance(abstractController.getControllerClass());

        return MethodUtil.executeOperation(controller, operationMetadata, resolvableInput);
    }

    /**
     * Logs the failure, then wraps it so the handler always receives a DataAdapterException with
     * the original as its cause.
     */
    void handleException(Exception ex, AsyncHandler<?> responseHandler, Context context) {

        LOGGER.E().errorLog(Logger.T, ex.getMessage(), ex);

        DataAdapterException dataAdapterException = new DataAdapterException(ex.getMessage(), ex);
        responseHandler.onError(dataAdapterException, context);
    }

    /**
     * Already the expected type, so it is logged and handed on without wrapping.
     */
    void handleDataAdapterException(DataAdapterException ex, AsyncHandler<?> responseHandler, Context context) {

        LOGGER.E().errorLog(Logger.T, ex.getMessage(), ex);

        responseHandler.onError(ex, context);
    }

    @Override
    public Map<AdapterPropertyType, Object> getAdapterProperties() throws DataAdapterException {
        // Errors are logged here and then rethrown to the caller.
        try {
            return new AdapterPropertiesBuilder()
                    .withMetadataStore(annotationMetadataStore)
                    .build();
        } catch (DataAdapterException ex) {
            LOGGER.E().errorLog(Logger.T, ex.getMessage(), ex);
            throw ex;
        }
    }

    @Override
    public Set<Adapter.CriteriaParamType> getSupportedCriteriaParams() {

        AdapterMetadata adapterMetadata = annotationMetadataStore.getAdapterMetadata();
        Adapter.CriteriaParamType[] criteriaParams = adapterMetadata.getSupportedCriteriaParams();
        // A LinkedHashSet keeps the declared order and drops repeats; for example [A, B, A]
        // becomes {A, B}.
        return new LinkedHashSet<>(Arrays.asList(criteriaParams));
    }

    @Override
    public void register(DataAdapterEventObserver observer) {
        // The list is created on first registration only.
        if (observers == null) {
            observers = new CopyOnWriteArrayList<>();
        }
        // Duplicates are not checked, so an observer registered twice is notified twice per event.
        observers.add(observer);
    }

    @Override
    public void notify(DataAdapterEvent event) {
        // With no registrations yet, events are dropped silently.
        if (observers != null) {
            // Observers are called one after another on the calling thread, in registration order,
            // and an exception from one stops the rest.
            for (DataAdapterEventObserver observer : observers) {
                observer.onEvent(event);
            }
        }
    }

    @Override
    public BatchContext.BATCHTYPE getPreferredBatchingType() {
        AdapterMetadata adapterMetadata = annotationMetadataStore.getAdapterMetadata();
        return adapterMetadata.getPreferredBatchingType();
    }

    @Override
    public void unregister(DataAdapterEventObserver observer) {
        if (observers != null) {
            // List.remove drops only the first matching entry; an observer registered twice stays
            // once.
            observers.remove(observer);
        }
    }

    @Override
    public RuntimeReconfigurationHandler getRuntimeReconfigurationHandler() throws DataAdapterException {
        // A new handler is created on each call, but it wraps the adapter's shared store.
        return new DefaultRuntimeReconfigurationHandler(annotationMetadataStore);
    }

    private static List<String> getBasePackageList(AdapterInvocationProperties invocationProperties) {
        // The properties must be a DefaultAdapterInvocationProperties, or this cast throws
        // ClassCastException.
        DefaultAdapterInvocationProperties defaultInvocationProperties = (DefaultAdapterInvocationProperties) invocationProperties;
        List<String> basePackageList = new ArrayList<>();
        basePackageList.add(defaultInvocationProperties.getBasePackage());
        // Example: base package com.x with a binary template present gives [com.x, the binary
        // adapter package], before the microservice check below may add one more package.
        if (AdapterUtil.isBinaryTemplatePresent(defaultInvocationProperties.getTemplateContainer())) {
            basePackageList.add(AnnotationAdapterConstants.BINARY_ADAPTER_BASE_PACKAGE);
        }
        // The check sees the base package plus any binary package added above.
        if (AdapterUtil.isTemenosMicroServiceAdapter(basePackageList)) {
            basePackageList.add(AnnotationAdapterConstants.OPEN_API_V3_META_BASE_PACKAGE);
        }
        return basePackageList;
    }
}
