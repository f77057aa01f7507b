/*
 * Tests the dynamic side of the Catalog fixtures through CatalogHost: entity create, update, read
 * and delete on shopItem, the explored tree's shape, JSON round trips of metadata through the
 * formatter, and invoking the shopPrice service. Each test walks the tree afresh after its own
 * connect.
 */
package com.wellato.dataadapter.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellato.adapter.metadata.MetadataFormatter;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;
import com.wellato.adapter.model.Key;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.runtime.ServiceData;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.adapter.service.runtime.ServiceOutputParam;
import com.wellato.dataadapter.Recorder;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.PluralGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.service.StaticServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;
import com.wellato.dataadapter.sample.CatalogPriceService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Dynamic entities, explore, format and dynamic services, driven as a host drives them, on the Catalog* fixtures. */
public class DynamicMetadataJobsTest extends CatalogHost {

    @Test
    public void dynamicEntities() throws Exception {
        DynamicEntityMetadata item = item();
        // createEntity builds an empty entity shaped by the item metadata; sku and price are
        // filled in before create.
        Entity created = adapter.createEntity(item);
        created.setFieldValue("sku", "A-1");
        created.setFieldValue("price", 3.0);
        Recorder<Entity> create = new Recorder<>();
        adapter.create(created, ctx, create);
        // The type field was not set here, so the created entity is expected to come back with it
        // set to shopItem.
        assertEquals("shopItem", create.get().getFieldValue("type"));

        Entity changes = adapter.createEntity(item);
        changes.setFieldValue("sku", "A-1");
        changes.setFieldValue("price", 4.0);
        Recorder<Entity> update = new Recorder<>();
        // Changes are sent as a separate entity carrying the same sku.
        adapter.update(changes, ctx, update);
        assertEquals(4.0, update.get().getFieldValue("price"));

        Recorder<EntityList> read = new Recorder<>();
        adapter.read(item, criteria, ctx, read);
        assertEquals(1, read.get().size());
        // The read returns the very object passed to create, not a copy. The recorder is reused,
        // and each success overwrites its result.
        assertSame(created, read.get().getEntities().get(0));

        Key key = new Key();
        key.addKeyField("sku", "A-1");
        Recorder<Entity> delete = new Recorder<>();
        adapter.delete(item, key, ctx, delete);
        // Deleting by the sku key hands back the deleted entity, after which a read finds none.
        assertSame(created, delete.get());
        adapter.read(item, criteria, ctx, read);
        assertEquals(0, read.get().size());
    }

    @Test
    public void exploreMetadata() throws Exception {
        List<Metadata> root = explore(null);
        // The first root node is a dynamic group, while crm and greeting are static, so static and
        // dynamic metadata share the root.
        assertTrue(root.get(0) instanceof DynamicEntityGroupMetadata);
        assertTrue(find(root, "crm") instanceof StaticGroupMetadata);
        assertTrue(find(root, "greeting") instanceof StaticServiceMetadata);
        assertTrue(walk("crm", "people", "Customer") instanceof StaticEntityMetadata);

        List<Metadata> shop = explore(find(root, "shop"));
        // Comparing as a HashSet ignores the order of shop's children.
        assertEquals(new HashSet<>(Arrays.asList("Catalog", "quote", "shopPrice")), names(shop));
        assertTrue(find(shop, "Catalog") instanceof PluralGroupMetadata);

        DynamicEntityMetadata item = item();
        // sku is the only primary key field, among four fields in all.
        assertEquals(names(item.getPrimaryKeyMetaData()), new HashSet<>(Arrays.asList("sku")));
        assertEquals(4, item.getFieldMetaData().size());
        assertEquals(2, priceService().getInputParamMetadata().getParamMetadataList().size());

        Map<Object, Object> input = new HashMap<>();
        input.put("label", "Shop item");
        Recorder<Metadata> recreated = new Recorder<>();
        // recreateMetadata takes a map of new values; label is expected to become the display
        // name.
        explorer.recreateMetadata(ctx, criteria, item, input, recreated);
        assertEquals("Shop item", recreated.get().getDisplayName());
    }

    @Test
    public void formatMetadata() throws Exception {
        MetadataFormatter formatter = explorer.getMetadataFormatter();
        StaticGroupMetadata crm = (StaticGroupMetadata) walk("crm");
        EntityMetadata customer = (EntityMetadata) walk("crm", "people", "Customer");
        DynamicEntityMetadata item = item();
        DynamicServiceMetadata price = priceService();
        for (Metadata metadata : Arrays.asList(customer, walk("greeting"), walk("shop"), item, price)) {
            // These five kinds must come back equal after toJSON and fromJSON.
            assertEquals(metadata, formatter.fromJSON(formatter.toJSON(metadata)));
        }
        StaticGroupMetadata crmBack = (StaticGroupMetadata) formatter.fromJSON(formatter.toJSON(crm));
        // The crm group is compared by its children's names and its descendant types instead of by
        // equals.
        assertEquals(names(crm.getChildObjects()), names(crmBack.getChildObjects()));
        assertEquals(crm.getDescendantTypes(), crmBack.getDescendantTypes());
        PluralGroupMetadata items = (PluralGroupMetadata) walk("shop", "Catalog", "Items");
        PluralGroupMetadata itemsBack = (PluralGroupMetadata) formatter.fromJSON(formatter.toJSON(items));
        // A plural group keeps its slash-joined path and its ancestor dynamic group through the
        // round trip.
        assertEquals("Catalog/Items", itemsBack.getFullyQualifiedGroupName());
        assertEquals("shop", itemsBack.getAncestorDynamicEntityGroupMetadata().getName());

        DynamicEntityMetadata itemBack = (DynamicEntityMetadata) formatter.fromJSON(formatter.toJSON(item));
        assertEquals(item.getPrimaryKeyMetaData(), itemBack.getPrimaryKeyMetaData());
        // With the arguments 1 and true, the service keeps its dynamic object, with unit price
        // 2.5, but comes back with no input parameters, against two on the original.
        DynamicServiceMetadata priceBack = (DynamicServiceMetadata) formatter.fromJSON(formatter.toJSON(price, 1, true));
        assertEquals(2.5, ((CatalogPriceService) priceBack.getDynamicMetadataObject()).getUnitPrice(), 0);
        assertEquals(0, priceBack.getInputParamMetadata().getParamMetadataList().size());

        // The item entity is expected to carry these five services.
        assertEquals(new HashSet<>(Arrays.asList("create", "read", "update", "delete", "readBinary")),
                names(item.getServiceMetadataList()));
        // The first service of quote is microservice, with sku as its first input; Customer, a
        // static entity, also lists a microservice.
        ServiceMetadata microservice = ((EntityMetadata) walk("shop", "quote")).getServiceMetadataList().get(0);
        assertEquals("microservice", microservice.getName());
        assertEquals("sku", microservice.getInputParamMetadata().getParamMetadataList().get(0).getName());
        assertTrue(names(customer.getServiceMetadataList()).contains("microservice"));
    }

    @Test
    public void dynamicServices() throws Exception {
        Recorder<ServiceOutput> invoked = new Recorder<>();
        // sku A-1 and quantity 4 go in as a String and an Integer.
        adapter.invokeService(priceService(), input("A-1", 4), ctx, criteria, invoked);
        Map<String, ServiceData> output = entries(invoked.get());
        assertEquals("shopPrice", ((ServiceOutputParam) output.get("service")).getValue());
        assertEquals(10.0, total(invoked.get()));
        // tags comes back as a single parameter whose value is a list.
        assertEquals(Arrays.asList("net", "eur"), ((ServiceOutputParam) output.get("tags")).getValue());
        // The criteria passed to invokeService reaches the output as the same instance.
        assertSame(criteria, ((ServiceOutputParam) output.get("criteria")).getValue());
    }
}
