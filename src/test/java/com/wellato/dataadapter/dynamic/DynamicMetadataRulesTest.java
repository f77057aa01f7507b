/*
 * Checks how the annotation adapter builds, explores, serializes and invokes dynamic metadata,
 * using the catalog sample classes and the shelves package. Most tests start from the inherited
 * explorer, adapter, ctx and criteria and walk the catalog tree by name. The shelves tests build
 * their own AnnotationAdapter over that package alone. Asynchronous results come back through
 * Recorder, whose result and error fields show which callback fired. The error tests assert that
 * result stays null and error is set, rather than expecting an exception.
 */
package com.wellato.dataadapter.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellato.adapter.metadata.MetadataExplorer;
import com.wellato.adapter.metadata.MetadataFormatter;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.dataadapter.Recorder;
import com.wellato.dataadapter.annotations.adapter.AnnotationAdapter;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;
import com.wellato.dataadapter.sample.CatalogGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** The rules and error paths that dynamic entities, exploring, formatting and dynamic services rest on. */
public class DynamicMetadataRulesTest extends CatalogHost {

    /**
     * Builds a HashSet so name checks ignore order and fold duplicates, for example set("sku",
     * "sku") equals set("sku").
     */
    static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /** Dynamic metadata of any kind compares by class and name. */
    @Test
    public void dynamicMetadataEqualsByName() throws Exception {
        // The item type reached once by item() and again by a fresh explore of shop/Catalog/Items
        // must be equal and hash alike, although they are separate objects from separate explores.
        DynamicEntityMetadata item = item();
        List<Metadata> again = explore(walk("shop", "Catalog", "Items"));
        assertTrue(again.contains(item));
        assertEquals(item.hashCode(), again.get(0).hashCode());
        // Dynamic nodes with another name (quote) or another kind (the shop group) must not
        // compare equal to the item type.
        assertNotEquals(item, walk("shop", "quote"));
        assertNotEquals(walk("shop"), item);
    }

    /** Exploring a node logs in first, so without a connection the handler gets the error; the root needs none. */
    @Test
    public void exploringANodeLogsInFirst() throws Exception {
        // A new Context has never logged in: the root explore still succeeds on it, but exploring
        // "shop" under it must call onError with no result.
        Context fresh = new Context();
        Recorder<List<Metadata>> root = new Recorder<>();
        explorer.explore(fresh, criteria, root);
        Recorder<List<Metadata>> children = new Recorder<>();
        explorer.explore(fresh, criteria, find(root.get(), "shop"), children);
        assertNull(children.result);
        assertNotNull(children.error);
        // The shared ctx carries no "token" until the helper explores shop, which logs in and
        // stores the session token.
        assertNull(ctx.getSessionToken("token"));
        explore(find(root.get(), "shop"));
        assertNotNull(ctx.getSessionToken("token"));
    }

    /** Each root explore method's results are read once, whichever of two explorer classes runs first. */
    @Test
    public void rootExploreGivesEachExplorersNodesOnce() throws Exception {
        // This adapter sees only the shelves package, where ShelfExplorer and ShelfItemExplorer
        // each declare a root @Explore method.
        AnnotationAdapter shelves = new AnnotationAdapter("com.wellato.dataadapter.dynamic.shelves",
                getClass().getClassLoader());
        // The test reorders this map in place, so both run orders of the two root explorers get
        // checked.
        Map<Class<?>, MethodMetadata> roots = shelves.getAnnotationMetadataStore().getMetadataExplorerMetadata()
                .getRootExploreMethodMetadata();
        // On each turn the sorted root names must be exactly the two items and the two shelves,
        // each listed once, whichever explorer runs first.
        for (int turn = 0; turn < 2; turn++) {
            Recorder<List<Metadata>> root = new Recorder<>();
            shelves.getMetaDataExplorer().explore(new Context(), criteria, root);
            List<String> names = new ArrayList<>();
            root.get().forEach(m -> names.add(m.getName()));
            Collections.sort(names);
            assertEquals(Arrays.asList("item-1", "item-2", "shelf-1", "shelf-2"), names);
            // Removing the first key and putting it back moves it to the end of iteration order,
            // provided the map keeps insertion order.
            Class<?> first = roots.keySet().iterator().next();
            roots.put(first, roots.remove(first)); // the other explorer runs first next turn
        }
    }

    /** Items whose plural name begins with the separator ("/Rows/Items") get their plural groups and their explore method. */
    @Test
    public void pluralNameMayBeginWithTheSeparator() throws Exception {
        MetadataExplorer shelves = new AnnotationAdapter("com.wellato.dataadapter.dynamic.shelves",
                getClass().getClassLoader()).getMetaDataExplorer();
        Recorder<List<Metadata>> children = new Recorder<>();
        shelves.explore(new Context(), criteria, children);
        // Each pass explores the node found in the previous results: root, then shelf-1, then the
        // plural groups Rows and Items that "/Rows/Items" yields despite its leading separator.
        for (String name : Arrays.asList("shelf-1", "Rows", "Items")) {
            Metadata node = find(children.get(), name);
            children = new Recorder<>();
            shelves.explore(new Context(), criteria, node, children);
        }
        // At Items, ShelfItemExplorer.onShelf runs for shelf-1 and names its one item "shelf-1" +
        // "-item".
        assertEquals(set("shelf-1-item"), names(children.get()));
    }

    /** A group's runtime numbers read back as written: a fraction and a long past the int range. */
    @Test
    public void runtimeNumbersReadBackAsWritten() throws Exception {
        // The group's @RuntimeInfo values go through toJSON and fromJSON, and the rebuilt group
        // object must give them back unchanged.
        MetadataFormatter formatter = explorer.getMetadataFormatter();
        DynamicEntityGroupMetadata shop = (DynamicEntityGroupMetadata) walk("shop");
        ((CatalogGroup) shop.getDynamicMetadataObject()).setRate(2.5);
        ((CatalogGroup) shop.getDynamicMetadataObject()).setStock(5_000_000_000L);
        CatalogGroup back = (CatalogGroup) ((DynamicEntityGroupMetadata) formatter.fromJSON(formatter.toJSON(shop)))
                .getDynamicMetadataObject();
        // A delta of 0 demands exactly 2.5, so a rate rounded to a whole number fails.
        assertEquals(2.5, back.getRate(), 0);
        assertEquals(5_000_000_000L, back.getStock());
    }

    /** Create skips auto-generated fields, update keeps the key, delete and binary take only the key; verbs narrow the list. */
    @Test
    public void crudInputsAndSupportedVerbs() throws Exception {
        // Collects each CRUD service's input parameter names, keyed by service name.
        DynamicEntityMetadata item = item();
        Map<String, Set<String>> inputs = new HashMap<>();
        for (ServiceMetadata service : item.getServiceMetadataList()) {
            inputs.put(service.getName(), names(service.getInputParamMetadata().getParamMetadataList()));
        }
        // "created", the only attribute with its last flag set, is absent from create and update;
        // "sku", the only one with its first flag set, is the sole input of delete and readBinary.
        assertEquals(set("sku", "price", "image"), inputs.get("create"));
        assertEquals(set("sku", "price", "image"), inputs.get("update"));
        assertEquals(set("sku"), inputs.get("delete"));
        assertEquals(set("sku"), inputs.get("readBinary"));
        // Read takes no parameters at all.
        assertEquals(set(), inputs.get("read"));

        // "archive" matches no service, and create and update are left out, so after recreateItem
        // sets these verbs only read, delete and readBinary remain.
        Map<Object, Object> recreate = new HashMap<>();
        recreate.put("verbs", Arrays.asList("read", "delete", "readBinary", "archive"));
        explorer.recreateMetadata(ctx, criteria, item, recreate, new Recorder<>());
        assertEquals(set("read", "delete", "readBinary"), names(item.getServiceMetadataList()));
    }

    /** Each entity type's operations go to its own @EntityTypeController; one it lacks reaches onError. */
    @Test
    public void operationsGoToTheTypesController() throws Exception {
        // The quote entity type comes from walking shop/quote, and its sku field is what
        // CatalogQuoteController reads.
        Entity quote = adapter.createEntity((EntityMetadata) walk("shop", "quote"));
        quote.setFieldValue("sku", "A-1");
        Recorder<Object> microservice = new Recorder<>();
        // The microservice is routed to CatalogQuoteController and returns "quote for " + "A-1".
        adapter.executeMicroservice(quote.getEntityMetaData(), quote, ctx, microservice);
        assertEquals("quote for A-1", microservice.get());
        Recorder<Entity> create = new Recorder<>();
        // CatalogQuoteController declares no @Create, so create must reach onError with a null
        // result.
        adapter.create(quote, ctx, create);
        assertNull(create.result);
        assertNotNull(create.error);
    }

    /** A service rebuilt from its runtime-only JSON invokes alike; a failing @Invoke reaches onError. */
    @Test
    public void invokeRebuiltServiceAndFailure() throws Exception {
        MetadataFormatter formatter = explorer.getMetadataFormatter();
        DynamicServiceMetadata price = priceService();
        // The price service is rebuilt from JSON and must still carry the unit price 2.5 it was
        // explored with.
        Metadata rebuilt = formatter.fromJSON(formatter.toJSON(price, 1, true));
        Recorder<ServiceOutput> invoked = new Recorder<>();
        // Quantity 2 at unit price 2.5 gives total 2.5 × 2 = 5.0.
        adapter.invokeService((ServiceMetadata) rebuilt, input("A-1", 2), ctx, criteria, invoked);
        assertEquals(5.0, total(invoked.get()));

        Recorder<ServiceOutput> failed = new Recorder<>();
        // With a null quantity, CatalogPriceService.price throws on the Number cast, and the
        // adapter must report this through onError.
        adapter.invokeService(price, input("A-1", null), ctx, criteria, failed);
        assertNull(failed.result);
        assertNotNull(failed.error);
    }
}
