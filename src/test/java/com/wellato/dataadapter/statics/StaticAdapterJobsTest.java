/*
 * Drives the static adapter through the calls a host makes and checks what the Recorder handler
 * receives. The tests cover scanning and adapter properties, the connection lifecycle, login,
 * entity operations, services and events. Most tests start with init, which leaves a cached
 * connection manager reachable through the context's "ConnectionInfoKey" entry.
 */
package com.wellato.dataadapter.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.DataAdapter;
import com.wellato.adapter.annotations.Adapter;
import com.wellato.adapter.criteria.BatchContext;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.event.DataAdapterEvent;
import com.wellato.adapter.event.DataAdapterEventObserver;
import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.adapter.metadata.model.ConnectionInputGroupMetadata;
import com.wellato.adapter.metadata.model.ConnectionInputMetadata;
import com.wellato.adapter.metadata.model.ConnectionInputPropertyMetadata;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.DataEntity;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;
import com.wellato.adapter.model.Key;
import com.wellato.adapter.service.runtime.ServiceData;
import com.wellato.adapter.service.runtime.ServiceInputObject;
import com.wellato.adapter.service.runtime.ServiceInputParam;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.adapter.service.runtime.ServiceOutputList;
import com.wellato.adapter.service.runtime.ServiceOutputParam;
import com.wellato.dataadapter.Recorder;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntity;
import com.wellato.dataadapter.sample.Customer;
import com.wellato.dataadapter.sample.CustomerAddress;
import com.wellato.dataadapter.sample.CustomerController;
import com.wellato.dataadapter.sample.SampleAdapter;
import com.wellato.dataadapter.sample.SampleConnectionManager;
import com.wellato.dataadapter.sample.SampleLoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** One test per job of a static adapter, driven as a host drives the adapter. */
public class StaticAdapterJobsTest extends StaticAdapterHost {

    EntityMetadata customerMetadata() {
        return adapter.getAnnotationMetadataStore().getStaticEntityMetadata("Customer");
    }

    /**
     * Wraps a Customer bean with the scanned metadata, the form in which the adapter takes a
     * static entity for create, update and microservice calls.
     */
    Entity customer(String id, String name) {
        return new StaticEntity(new Customer(id, name), customerMetadata());
    }

    @Test
    public void scanAnAdapter() {
        // The scan finds the adapter, connection manager, login manager and entity controller
        // classes in the sample package. The group path "crm/people" shows up dotted in Customer's
        // qualified name, and CustomerAddress, the type the address services take and return, is
        // registered as a service element.
        AnnotationMetadataStore store = adapter.getAnnotationMetadataStore();
        assertEquals(SampleAdapter.class, store.getAdapterMetadata().getAdapterClass());
        assertEquals(SampleConnectionManager.class, store.getConnectionInfoMetadata().getConnectionManagerClass());
        assertEquals(SampleLoginManager.class, store.getLoginManagerMetadata().getLoginManagerClass());
        assertEquals(CustomerController.class, store.getEntityController("Customer").getControllerClass());
        assertEquals("crm.people.Customer", customerMetadata().getQualifiedName());
        assertTrue(store.getStaticGroupMetadataLookUp().get("crm/people").getChildObjects().contains(customerMetadata()));
        assertNotNull(store.getAdapterMetadata().getStaticServiceMetadata("greeting"));
        assertNotNull(store.getStaticServiceElementMetadata().get(CustomerAddress.class));
    }

    @Test
    public void adapterProperties() throws Exception {
        // The @AdapterInfo map wins for version and description, while displayName and author,
        // which the map lacks, come from @Adapter.
        Map<AdapterPropertyType, Object> props = adapter.getAdapterProperties();
        assertEquals("2.0-info", props.get(AdapterPropertyType.version));      // @AdapterInfo
        assertEquals("From AdapterInfo", props.get(AdapterPropertyType.description));
        assertEquals("Sample Adapter", props.get(AdapterPropertyType.displayName)); // @Adapter
        assertEquals("Wellato", props.get(AdapterPropertyType.author));
        // Criteria params keep their declaration order.
        assertEquals(Arrays.asList(Adapter.CriteriaParamType.FILTER, Adapter.CriteriaParamType.TOP),
                new ArrayList<>(adapter.getSupportedCriteriaParams()));
        assertEquals(BatchContext.BATCHTYPE.NONE, adapter.getPreferredBatchingType());
    }

    @Test
    public void connectionLifecycle() throws Exception {
        Context ctx = init("h4");
        // The context carries the key of the cached connection manager, through which the test
        // reaches the manager instance itself.
        String key = (String) ctx.get("ConnectionInfoKey");
        SampleConnectionManager manager = (SampleConnectionManager) adapter.getAnnotationMetadataStore()
                .getConnectionPoolCache().getConnectionManager(key).getConnectionManager();
        // Only initialize has run; no login happens until an entity or metadata operation.
        assertEquals(Arrays.asList("init:h4:h4"), SampleConnectionManager.LOG);
        // The class loader handed to the adapter is what the CLASS_LOADER resource receives, and
        // the adapter itself is what the EVENT_NOTIFIER resource receives.
        assertSame(getClass().getClassLoader(), manager.getClassLoader());
        assertSame(adapter, manager.getNotifier());

        Recorder<DataAdapter> tested = new Recorder<>();
        adapter.testConnection(tested, ctx);
        assertSame(adapter, tested.get());

        Recorder<DataAdapter> destroyed = new Recorder<>();
        adapter.destroy(ctx, destroyed);
        assertSame(adapter, destroyed.get());
        // testConnection ran validate, and destroy both logged out and closed the manager, then
        // dropped it from the cache.
        assertEquals(Arrays.asList("init:h4:h4", "validate:h4", "destroy:h4"), SampleConnectionManager.LOG);
        assertEquals(Arrays.asList("logout:ann"), SampleLoginManager.LOG);
        assertNull(adapter.getAnnotationMetadataStore().getConnectionPoolCache().getConnectionManager(key));
        // The context is already destroyed, so it is removed from the teardown list.
        opened.clear();
    }

    @Test
    public void loginAndSessionTokens() throws Exception {
        Context ctx = init("h5");
        Recorder<Entity> created = new Recorder<>();
        // The create triggers a login, whose token comes back as the created customer's owner and
        // is also kept on the context as session tokens.
        adapter.create(customer("c1", "Ann"), ctx, created);
        assertEquals("tok-ann-1", ((Customer) ((StaticEntity) created.get()).getActualEntity()).getOwner());
        assertEquals("tok-ann-1", ctx.getSessionToken("token"));
        assertEquals("ann", ctx.getSessionToken("user"));

        // A second context for equal properties shares the cached manager; fetching details, and
        // below exploring a group, also log in and set that context's session tokens.
        Context fetching = init("h5");
        Recorder<Metadata> fetched = new Recorder<>();
        adapter.getMetaDataExplorer().fetchDetails(fetching, customerMetadata(), fetched);
        assertSame(customerMetadata(), fetched.get());
        assertEquals("ann", fetching.getSessionToken("user"));

        Context exploring = init("h5");
        Recorder<List<Metadata>> explored = new Recorder<>();
        Metadata people = adapter.getAnnotationMetadataStore().getStaticGroupMetadataLookUp().get("crm/people");
        adapter.getMetaDataExplorer().explore(exploring, new Criteria(), people, explored);
        assertTrue(explored.get().contains(customerMetadata()));
        assertEquals("ann", exploring.getSessionToken("user"));
    }

    @Test
    public void staticEntityOperations() throws Exception {
        // Create, update, read and delete run against CustomerController.STORE, which setUp
        // emptied, so the read finds exactly the one updated customer.
        Context ctx = init("h6");
        Recorder<Entity> created = new Recorder<>();
        adapter.create(customer("c1", "Ann"), ctx, created);
        assertEquals("Ann", created.get().getFieldValue("name"));
        assertEquals("c1", created.get().getFieldValue("id"));

        Recorder<Entity> updated = new Recorder<>();
        adapter.update(customer("c1", "Anna"), ctx, updated);
        assertEquals("Anna", updated.get().getFieldValue("name"));

        Recorder<EntityList> read = new Recorder<>();
        adapter.read(customerMetadata(), new Criteria(), ctx, read);
        assertEquals(1, read.get().size());
        assertEquals("Anna", read.get().getEntities().get(0).getFieldValue("name"));

        Key key = new Key();
        key.addKeyField("id", "c1");
        Recorder<Entity> deleted = new Recorder<>();
        // Delete takes the metadata and a key on the id attribute, hands back the removed
        // customer, and leaves the store empty.
        adapter.delete(customerMetadata(), key, ctx, deleted);
        assertEquals("Anna", deleted.get().getFieldValue("name"));
        assertTrue(CustomerController.STORE.isEmpty());
    }

    @Test
    public void newEntity() {
        // createEntity instantiates the bean behind the metadata and wraps it, so setting "id"
        // writes straight to the bean's customerId; without metadata it falls back to a generic
        // DataEntity.
        Entity entity = adapter.createEntity(customerMetadata());
        assertTrue(((StaticEntity) entity).getActualEntity() instanceof Customer);
        assertSame(customerMetadata(), entity.getEntityMetaData());
        entity.setFieldValue("id", "c9");
        assertEquals("c9", ((Customer) ((StaticEntity) entity).getActualEntity()).getCustomerId());
        assertTrue(adapter.createEntity(null) instanceof DataEntity);
    }

    @Test
    public void microservice() throws Exception {
        Context ctx = init("h8");
        Recorder<Object> r = new Recorder<>();
        adapter.executeMicroservice(customerMetadata(), customer("c1", "Ann"), ctx, r);
        // The expected text joins the entity's name with the connection's user "ann" from init.
        assertEquals("Hello Ann from ann", r.get());
    }

    @Test
    public void connectionAndLoginInputs() throws Exception {
        ConnectionInputMetadata metadata = adapter.getMetaDataExplorer().getConnectionInputMetadata();
        assertTrue(metadata.isTestAllowed()); // the manager has a @ValidateConnection method
        List<ConnectionInput> inputs = metadata.getConnectionInputList();
        List<String> names = new ArrayList<>();
        for (ConnectionInput input : inputs) {
            names.add(input.getName());
        }
        // by order; a group, and each ancestor, takes its lowest member's order (net/tls/port has 1)
        assertEquals(Arrays.asList("net", "host", "scope", "mode"), names);
        // The first input is the "net" group, whose first child is the "tls" group holding port.
        ConnectionInputGroupMetadata tls = (ConnectionInputGroupMetadata)
                ((ConnectionInputGroupMetadata) inputs.get(0)).getConnectionInputList().get(0);
        assertEquals("port", tls.getConnectionInputList().get(0).getName());
        ConnectionInputPropertyMetadata host = (ConnectionInputPropertyMetadata) inputs.get(1);
        assertTrue(host.isRequired());
        // Scope comes before its parent mode because scope's order 3 is below mode's 4.
        ConnectionInputPropertyMetadata scope = (ConnectionInputPropertyMetadata) inputs.get(2);
        assertEquals("mode", scope.getParent().get(0).getParentName());
        ConnectionInputPropertyMetadata mode = (ConnectionInputPropertyMetadata) inputs.get(3);
        // Picklist values keep declaration order, so index 1 is "oauth", and the child mapping
        // sends "oauth" to "read".
        assertEquals("oauth", mode.getPicklistValues().get(1).getName());
        assertEquals("read", mode.getChildren().get(0).getMapping().get("oauth"));

        // Login inputs come from the login manager's one annotated field.
        List<ConnectionInput> login = adapter.getMetaDataExplorer().getLoginInputMetadata().getConnectionInputList();
        assertEquals("user", login.get(0).getName());
    }

    @Test
    public void staticServices() throws Exception {
        // Services need no init; a bare Context is enough.
        Context ctx = new Context();
        ServiceInputObject input = new ServiceInputObject();
        input.addParamRecordDataset(new ServiceInputParam("who", "Bo"));
        // The times parameter has no @ServiceElement, and the adapter binds it from the input
        // named "arg1"; with 2 the greeting repeats twice.
        input.addParamRecordDataset(new ServiceInputParam("arg1", 2));
        Recorder<ServiceOutput> r = new Recorder<>();
        adapter.invokeService(adapter.getAnnotationMetadataStore().getAdapterMetadata().getStaticServiceMetadata("greeting"),
                input, ctx, new Criteria(), r);
        // The output list's first element is a param named after @ServiceReturnElement.
        ServiceData out = ((ServiceOutputList) r.get()).getParamRecordDataset().get(0);
        assertEquals("message", out.getName());
        assertEquals("Hi Bo Hi Bo", ((ServiceOutputParam) out).getValue());
    }

    @Test
    public void events() throws Exception {
        final List<String> seen = new ArrayList<>();
        DataAdapterEventObserver first = e -> seen.add("1:" + e.getName());
        DataAdapterEventObserver second = e -> seen.add("2:" + e.getName());
        adapter.register(first);
        adapter.register(second);
        init("h18"); // the connection manager notifies through the injected EVENT_NOTIFIER
        adapter.unregister(first);
        adapter.notify(new DataAdapterEvent("direct"));
        // Both observers saw the manager's connect event in registration order; after unregister,
        // only the second saw the direct one.
        assertEquals(Arrays.asList("1:connected:h18", "2:connected:h18", "2:direct"), seen);
    }
}
