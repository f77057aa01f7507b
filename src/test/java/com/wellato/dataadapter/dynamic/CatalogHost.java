/*
 * Base for tests that drive an AnnotationAdapter over the sample package as a host does. Before
 * each test it initializes the adapter with host and user properties; the helpers then walk the
 * explorer's tree by name, fetch details and read dynamic service output. One Context and one
 * Criteria per test instance go into every call.
 */
package com.wellato.dataadapter.dynamic;

import static org.junit.Assert.assertSame;

import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.metadata.MetadataExplorer;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.service.runtime.ServiceData;
import com.wellato.adapter.service.runtime.ServiceInputObject;
import com.wellato.adapter.service.runtime.ServiceInputParam;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.adapter.service.runtime.ServiceOutputList;
import com.wellato.adapter.service.runtime.ServiceOutputObject;
import com.wellato.adapter.service.runtime.ServiceOutputParam;
import com.wellato.dataadapter.Recorder;
import com.wellato.dataadapter.annotations.adapter.AnnotationAdapter;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;

/** A host over the sample package, connected, walking the Catalog* explorer's tree. */
abstract class CatalogHost {

    AnnotationAdapter adapter;
    MetadataExplorer explorer;
    Context ctx = new Context();
    Criteria criteria = new Criteria();

    /**
     * JUnit creates a new instance for each test, so each test gets its own adapter, Context and
     * Criteria.
     */
    @Before
    public void connect() throws Exception {
        adapter = new AnnotationAdapter("com.wellato.dataadapter.sample", getClass().getClassLoader());
        explorer = adapter.getMetaDataExplorer();
        Map<String, Object> properties = new HashMap<>();
        properties.put("host", "catalog");
        properties.put("user", "ann");
        adapter.initialize(new ConnectionProperties(properties), ctx, new Recorder<>());
    }

    /** The children of node, or the root when node is null. */
    List<Metadata> explore(Metadata node) throws Exception {
        Recorder<List<Metadata>> children = new Recorder<>();
        // The three-argument explore lists the root, and the four-argument one lists a node's
        // children.
        if (node == null) {
            explorer.explore(ctx, criteria, children);
        } else {
            explorer.explore(ctx, criteria, node, children);
        }
        return children.get();
    }

    /** Walks the path of names from the root. */
    Metadata walk(String... path) throws Exception {
        Metadata node = null;
        for (String name : path) {
            // Each name is looked up among the children of the node found before it. Example:
            // walk("shop", "shopPrice") lists the root, finds shop, lists its children and finds
            // shopPrice.
            node = find(explore(node), name);
        }
        return node;
    }

    <T extends Metadata> T fetch(T node) throws Exception {
        Recorder<Metadata> details = new Recorder<>();
        explorer.fetchDetails(ctx, node, details);
        // fetchDetails must hand back the same object it was given, so the caller keeps using its
        // own reference.
        assertSame(node, details.get());
        return node;
    }

    DynamicEntityMetadata item() throws Exception {
        return fetch((DynamicEntityMetadata) walk("shop", "Catalog", "Items", "shopItem"));
    }

    DynamicServiceMetadata priceService() throws Exception {
        return fetch((DynamicServiceMetadata) walk("shop", "shopPrice"));
    }

    static Metadata find(List<Metadata> list, String name) {
        for (Metadata metadata : list) {
            if (name.equals(metadata.getName())) {
                return metadata;
            }
        }
        // A missing name fails the test, listing the names that were there.
        throw new AssertionError(name + " not in " + names(list));
    }

    static Set<String> names(Collection<? extends Metadata> list) {
        Set<String> names = new HashSet<>();
        // A set drops the order and any duplicate names.
        list.forEach(m -> names.add(m.getName()));
        return names;
    }

    /** The named entries of a dynamic service's output. */
    static Map<String, ServiceData> entries(ServiceOutput output) {
        // Dynamic service output is expected to be a list of named entries; a repeated name keeps
        // its last entry.
        Map<String, ServiceData> entries = new HashMap<>();
        ((ServiceOutputList) output).getParamRecordDataset().forEach(data -> entries.put(data.getName(), data));
        return entries;
    }

    /** The total of the first priced line. */
    static Object total(ServiceOutput output) {
        ServiceOutputList lines = (ServiceOutputList) entries(output).get("lines");
        // Takes the first element of lines, an object, and its second parameter; dynamicServices
        // expects 10.0 there for a quantity of 4.
        return ((ServiceOutputParam) ((ServiceOutputObject) lines.getParamRecordDataset().get(0))
                .getParamRecordDataset().get(1)).getValue();
    }

    static ServiceInputObject input(Object sku, Object quantity) {
        ServiceInputObject input = new ServiceInputObject();
        // Values keep their given types, so a quantity of 4 goes in as an Integer.
        input.addParamRecordDataset(new ServiceInputParam("sku", sku));
        input.addParamRecordDataset(new ServiceInputParam("quantity", quantity));
        return input;
    }
}
