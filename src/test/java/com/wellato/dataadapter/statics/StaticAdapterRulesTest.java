/*
 * Checks the rules behind the static adapter's jobs: how adapter properties take precedence and
 * how errors reach the handler. It also checks when connection managers are cached, reused or
 * rebuilt, how property values are converted, and how service inputs and results are bound and
 * shaped for the host. The helpers look up a static service by name and wrap a Customer with its
 * metadata.
 */
package com.wellato.dataadapter.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.DataAdapter;
import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.service.meta.GenericMetadata;
import com.wellato.adapter.service.meta.ServiceParamMetadata;
import com.wellato.adapter.service.runtime.ServiceInputObject;
import com.wellato.adapter.service.runtime.ServiceInputParam;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.adapter.service.runtime.ServiceOutputList;
import com.wellato.adapter.service.runtime.ServiceOutputObject;
import com.wellato.adapter.service.runtime.ServiceOutputParam;
import com.wellato.dataadapter.Recorder;
import com.wellato.dataadapter.annotations.adapter.AnnotationAdapter;
import com.wellato.dataadapter.annotations.adapter.DefaultAdapterInvocationProperties;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntity;
import com.wellato.dataadapter.annotations.metadata.service.StaticServiceMetadata;
import com.wellato.dataadapter.connection.ConnectionManagerCache;
import com.wellato.dataadapter.sample.Customer;
import com.wellato.dataadapter.sample.SampleAdapter;
import com.wellato.dataadapter.sample.SampleConnectionManager;
import com.wellato.dataadapter.sample.SampleLoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The rules and error paths under a static adapter's jobs. */
public class StaticAdapterRulesTest extends StaticAdapterHost {

    StaticServiceMetadata service(String name) {
        return adapter.getAnnotationMetadataStore().getAdapterMetadata().getStaticServiceMetadata(name);
    }

    Entity customer(String id, String name) {
        return new StaticEntity(new Customer(id, name),
                adapter.getAnnotationMetadataStore().getStaticEntityMetadata("Customer"));
    }

    @Test
    public void invocationPropertiesComeBeforeAdapterInfoAndAdapter() throws Exception {
        // Builds the adapter from invocation properties that carry the package and a host-given
        // version.
        DefaultAdapterInvocationProperties invocation = new DefaultAdapterInvocationProperties();
        invocation.setBasePackage(PKG);
        Map<AdapterPropertyType, Object> given = new EnumMap<>(AdapterPropertyType.class);
        given.put(AdapterPropertyType.version, "3.0-host");
        invocation.setAdapterProperties(given);
        AnnotationAdapter fromProperties = new AnnotationAdapter(invocation, getClass().getClassLoader());
        // Host-supplied invocation properties win over @AdapterInfo, which wins over @Adapter:
        // version comes from the host, description from the info map, and name, set by neither,
        // from the annotation.
        Map<AdapterPropertyType, Object> props = fromProperties.getAdapterProperties();
        assertEquals("3.0-host", props.get(AdapterPropertyType.version));
        assertEquals("From AdapterInfo", props.get(AdapterPropertyType.description));
        assertEquals("sample", props.get(AdapterPropertyType.name));
    }

    @Test
    public void testConnectionReportsErrorsThroughTheHandler() throws Exception {
        Recorder<DataAdapter> notInitialized = new Recorder<>();
        // A fresh context has never been initialized; the failure is delivered to the handler
        // rather than thrown, and no result is set.
        adapter.testConnection(notInitialized, new Context());
        assertNotNull(notInitialized.error);
        assertNull(notInitialized.result);

        // Initializing with host "down" succeeds, since only validate rejects it.
        Context ctx = init("down");
        Recorder<DataAdapter> failing = new Recorder<>();
        adapter.testConnection(failing, ctx);
        assertEquals("host down", failing.error.getMessage());
        // The exception's message reaches the handler, which is called exactly once.
        assertEquals(1, failing.calls);
    }

    @Test
    public void initializeReusesTheManagerCachedForEqualProperties() throws Exception {
        // Equal properties map to the same key and reuse the cached manager, so its initialize
        // runs once per distinct host: two entries here for three contexts.
        Context first = init("same");
        Context second = init("same");
        Context other = init("other");
        assertEquals(first.get("ConnectionInfoKey"), second.get("ConnectionInfoKey"));
        assertNotEquals(first.get("ConnectionInfoKey"), other.get("ConnectionInfoKey"));
        assertEquals(Arrays.asList("init:same:same", "init:other:other"), SampleConnectionManager.LOG);
    }

    @Test
    public void connectionPropertiesAreConvertedToTheFieldType() throws Exception {
        ConnectionProperties props = new ConnectionProperties();
        props.addProperty("host", "typed");
        // The port arrives as the string "8443" and is converted to the int field; this test calls
        // initialize directly, so it registers the context for teardown itself.
        props.addProperty("port", "8443");
        Recorder<DataAdapter> r = new Recorder<>();
        adapter.initialize(props, new Context(), r);
        opened.add(r.context);
        ConnectionManagerCache cache = adapter.getAnnotationMetadataStore().getConnectionPoolCache();
        SampleConnectionManager manager = (SampleConnectionManager) cache
                .getConnectionManager((String) r.context.get("ConnectionInfoKey")).getConnectionManager();
        assertEquals(8443, manager.getPort());
    }

    @Test
    public void destroyWithoutKeyDestroysEveryConnectionOfThePackage() throws Exception {
        init("d1");
        init("d2");
        Recorder<DataAdapter> r = new Recorder<>();
        // A context without a connection key makes destroy act on every manager of the package;
        // their order is not asserted, hence containsAll, while each destroy logs out once.
        adapter.destroy(new Context(), r);
        assertSame(adapter, r.get());
        assertTrue(SampleConnectionManager.LOG.containsAll(Arrays.asList("destroy:d1", "destroy:d2")));
        assertEquals(Arrays.asList("logout:ann", "logout:ann"), SampleLoginManager.LOG);
        // Both contexts are gone, so teardown has nothing to destroy.
        opened.clear();
    }

    /** An initialize of the same properties that comes while a destroy logs out waits for it, then builds a new manager. */
    @Test
    public void initializeDuringADestroyWaitsForIt() throws Exception {
        Context ctx = init("race");
        Context[] again = new Context[1];
        // The second init runs on its own thread so it can start while the main thread is still
        // inside destroy's logout.
        Thread other = new Thread(() -> {
            try {
                again[0] = init("race");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The hook starts that thread during logout and waits at most 500 ms, so the test cannot
        // hang if the second init is held until destroy ends.
        SampleLoginManager.duringLogout = () -> {
            other.start();
            try {
                other.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
        try {
            adapter.destroy(ctx, new Recorder<DataAdapter>());
        } finally {
            // Cleared in finally so the hook cannot fire during later destroys, teardown included.
            SampleLoginManager.duringLogout = null;
        }
        other.join();
        // ctx is destroyed already; the second context stays in opened, where init put it, for
        // teardown.
        opened.remove(ctx);
        // The second initialize ran only after close had logged "destroy:race", and it built a
        // fresh manager that is cached under the new context's key.
        assertEquals(Arrays.asList("init:race:race", "destroy:race", "init:race:race"), SampleConnectionManager.LOG);
        assertNotNull(adapter.getAnnotationMetadataStore().getConnectionPoolCache()
                .getConnectionManager((String) again[0].get("ConnectionInfoKey")));
    }

    @Test
    public void loginRunsBeforeEveryEntityOperation() throws Exception {
        Context ctx = init("tok");
        // Each create logs in again on the same login manager, whose counter makes the second
        // token "tok-ann-2", the owner of the second customer.
        adapter.create(customer("c1", "Ann"), ctx, new Recorder<Entity>());
        Recorder<Entity> second = new Recorder<>();
        adapter.create(customer("c2", "Bo"), ctx, second);
        assertEquals("tok-ann-2", second.get().getFieldValue("owner"));
        assertEquals(Arrays.asList("login:ann", "login:ann"), SampleLoginManager.LOG);
    }

    /** An attribute keeps a leading "is" of its own: the boolean field issued, the getter getIssuer. */
    @Test
    public void attributeNamesKeepTheirOwnLeadingIs() {
        Entity customer = customer("c1", "Ann");
        customer.setFieldValue("issued", true);
        customer.setFieldValue("issuer", "bank");
        assertEquals(true, customer.getFieldValue("issued"));
        assertEquals("bank", customer.getFieldValue("issuer"));
    }

    @Test
    public void entityOperationFailuresReachTheHandler() throws Exception {
        Context ctx = init("fail");
        // Updating a customer absent from the store fails in the controller; its message reaches
        // the handler and no result is set.
        Recorder<Entity> r = new Recorder<>();
        adapter.update(customer("missing", "X"), ctx, r);
        assertEquals("no customer missing", r.error.getMessage());
        assertNull(r.result);
    }

    @Test
    public void serviceMethodReceivesTheHostsCriteriaAndContext() throws Exception {
        // Without init, the service still gets this same Criteria instance and the Context, whose
        // "extra" entry adds one to a store that setUp emptied, giving 1.
        Criteria criteria = new Criteria();
        Context ctx = new Context();
        ctx.put("extra", true);
        Recorder<ServiceOutput> r = new Recorder<>();
        adapter.invokeService(service("countCustomers"), new ServiceInputObject(), ctx, criteria, r);
        assertSame(criteria, SampleAdapter.lastCriteria);
        assertEquals(1, ((ServiceOutputParam) ((ServiceOutputList) r.get()).getParamRecordDataset().get(0)).getValue());
    }

    @Test
    public void recordServiceBindsTheBeanAndReturnsANamedRecord() throws Exception {
        // A nested input object named "address" is bound to the CustomerAddress parameter by its
        // city and zip.
        ServiceInputObject address = new ServiceInputObject("address");
        address.addParamRecordDataset(new ServiceInputParam("city", "rome"));
        address.addParamRecordDataset(new ServiceInputParam("zip", 100));
        ServiceInputObject input = new ServiceInputObject();
        input.addParamRecordDataset(address);
        Recorder<ServiceOutput> r = new Recorder<>();
        // A null Criteria is accepted for a service that takes none.
        adapter.invokeService(service("normalizeAddress"), input, new Context(), null, r);
        ServiceOutputObject out = (ServiceOutputObject) ((ServiceOutputList) r.get()).getParamRecordDataset().get(0);
        // The record carries the return element's name, and its params are named after the bean's
        // properties with a capital first letter, "City" and "Zip", with the city upper-cased by
        // the service.
        assertEquals("address", out.getName());
        Map<String, Object> values = new java.util.HashMap<>();
        for (Object p : out.getParamRecordDataset()) {
            values.put(((ServiceOutputParam) p).getName(), ((ServiceOutputParam) p).getValue());
        }
        assertEquals("ROME", values.get("City"));
        assertEquals(100, values.get("Zip"));
    }

    /** The dataset a list service returns for the cities "rome,oslo". */
    ServiceOutputObject datasetOf(String serviceName) throws Exception {
        ServiceInputObject input = new ServiceInputObject();
        input.addParamRecordDataset(new ServiceInputParam("cities", "rome,oslo"));
        Recorder<ServiceOutput> r = new Recorder<>();
        adapter.invokeService(service(serviceName), input, new Context(), null, r);
        // The result list's first element is the dataset that the list tests take apart.
        return (ServiceOutputObject) ((ServiceOutputList) r.get()).getParamRecordDataset().get(0);
    }

    /** A list result reaches the host as a dataset: one unnamed record holding a named record per item. */
    @Test
    public void listServiceReturnsADatasetOfRecords() throws Exception {
        ServiceOutputObject dataset = datasetOf("splitAddresses");
        List<String> records = new ArrayList<>();
        for (Object record : dataset.getParamRecordDataset()) {
            // A TreeMap sorts the param names, so each record prints City before Zip whatever the
            // output order.
            Map<String, Object> values = new java.util.TreeMap<>();
            for (Object p : ((ServiceOutputObject) record).getParamRecordDataset()) {
                values.put(((ServiceOutputParam) p).getName(), ((ServiceOutputParam) p).getValue());
            }
            records.add(((ServiceOutputObject) record).getName() + values);
        }
        // The zip values are the list indices that splitAddresses assigned.
        assertEquals(Arrays.asList("address{City=rome, Zip=0}", "address{City=oslo, Zip=1}"), records);
    }

    /** A list of plain values reaches the host as a dataset of params, one per value. */
    @Test
    public void listOfPlainValuesReturnsADatasetOfParams() throws Exception {
        ServiceOutputObject dataset = datasetOf("splitCities");
        List<String> values = new ArrayList<>();
        for (Object p : dataset.getParamRecordDataset()) {
            // Each param takes the return element name "city", so the values are told apart by
            // position only.
            values.add(((ServiceOutputParam) p).getName() + "=" + ((ServiceOutputParam) p).getValue());
        }
        assertEquals(Arrays.asList("city=rome", "city=oslo"), values);
    }

    @Test
    public void recordParamsTakeTheTypeOfTheirProperty() {
        // The first generic metadata of normalizeAddress's input is the address record.
        GenericMetadata record = service("normalizeAddress").getInputParamMetadata().getGenericMetadata().get(0);
        Map<String, FieldType> types = new java.util.HashMap<>();
        for (ServiceParamMetadata param : record.getParamMetadataList()) {
            types.put(param.getName(), param.getType());
        }
        // Input params keep the lowercase property names, unlike the capitalized output names, and
        // each takes its property's type: the int zip is INT and the String city is STRING.
        assertEquals(FieldType.INT, types.get("zip"));
        assertEquals(FieldType.STRING, types.get("city"));
    }
}
