/*
 * Exercises an AnnotationAdapter's runtime reconfiguration handler: the input metadata, a build,
 * toJSON and fromJSON round trip, and loading the resulting holder into a Context, where the
 * sample's ReconfigManager bean appears under BEAN_KEY. A second adapter, over a package with no
 * manager, must refuse every call.
 */
package com.wellato.dataadapter.binaryfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.reconfigure.RuntimeReconfigurationHandler;
import com.wellato.adapter.reconfigure.RuntimeReconfigurationPropertiesHolder;
import com.wellato.dataadapter.annotations.adapter.AnnotationAdapter;
import com.wellato.dataadapter.sample.ReconfigManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;

public class RuntimeReconfigurationJobsTest {

    /**
     * Context key under which loadIntoContext is expected to leave the ReconfigManager bean.
     */
    static final String BEAN_KEY = "KONY_ADAPTER_RECONFIGURATION_INFO";

    private RuntimeReconfigurationHandler handler;

    @Before
    public void setUp() throws Exception {
        handler = new AnnotationAdapter("com.wellato.dataadapter.sample", getClass().getClassLoader())
                .getRuntimeReconfigurationHandler();
    }

    @Test
    public void runtimeReconfiguration() throws Exception {
        assertTrue(handler.supportsRuntimeReconfiguration());
        List<String> names = new ArrayList<>();
        for (ConnectionInput input : handler.getRuntimeReconfigurationInputMetadata()) {
            names.add(input.getName());
        }
        // The input metadata comes back in exactly this order.
        assertEquals(Arrays.asList("region", "pageSize", "branding"), names);

        ConnectionProperties properties = new ConnectionProperties();
        properties.addProperty("region", "eu");
        properties.addProperty("pageSize", "25");
        properties.addProperty("logo", "asset-1");
        RuntimeReconfigurationPropertiesHolder holder = handler.fromJSON(handler.toJSON(handler.build(properties)));
        // The round trip keeps logo, which is not among the input names. The expected text lists
        // the keys alphabetically, with 25 still a string.
        assertEquals("{\"logo\":\"asset-1\",\"pageSize\":\"25\",\"region\":\"eu\"}", handler.toJSON(holder));

        Context context = new Context();
        // The map sends the logo value asset-1 to a stream. The bean's logo is expected to hold
        // that stream's content, and the string 25 becomes the int 25.
        holder.loadIntoContext(context, Collections.<String, Object>singletonMap("asset-1",
                new ByteArrayInputStream("PNG".getBytes(StandardCharsets.UTF_8))));
        ReconfigManager bean = (ReconfigManager) context.get(BEAN_KEY);
        assertEquals("eu", bean.getRegion());
        assertEquals(25, bean.getPageSize());
        assertEquals("PNG", IOUtils.toString(bean.getLogo(), StandardCharsets.UTF_8));

        // a number that toJSON wrote reads back as a whole number, so the int property takes it
        properties.addProperty("pageSize", 60);
        Context numbered = new Context();
        // properties still holds logo asset-1, yet loading with a null asset map succeeds; only
        // the page size is checked.
        handler.fromJSON(handler.toJSON(handler.build(properties))).loadIntoContext(numbered, null);
        assertEquals(60, ((ReconfigManager) numbered.get(BEAN_KEY)).getPageSize());
    }

    @Test
    public void emptyAndMissingValues() throws Exception {
        // Blank JSON yields an empty holder that writes back as {}.
        assertEquals("{}", handler.toJSON(handler.fromJSON("  ")));
        RuntimeReconfigurationPropertiesHolder holder = handler.fromJSON("{\"logo\":\"gone\"}");
        try {
            holder.loadIntoContext(null, null);
            fail("a null context is refused");
        } catch (DataAdapterException expected) {
            assertEquals("Context shouldn't be null", expected.getMessage());
        }
        Context context = new Context();
        holder.loadIntoContext(context, null);
        ReconfigManager bean = (ReconfigManager) context.get(BEAN_KEY);
        // With no asset map, the logo value gone resolves to null. Absent keys leave the bean's
        // defaults: a null region and a page size of 0.
        assertNull(bean.getLogo());
        assertNull(bean.getRegion());
        assertEquals(0, bean.getPageSize());
    }

    @Test
    public void adapterWithoutManager() throws Exception {
        RuntimeReconfigurationHandler bare = new AnnotationAdapter("com.wellato.dataadapter.binaryfield.bare",
                getClass().getClassLoader()).getRuntimeReconfigurationHandler();
        assertFalse(bare.supportsRuntimeReconfiguration());
        // The four calls cover build, toJSON, fromJSON and the input metadata, each given trivial
        // arguments.
        List<Callable<?>> calls = Arrays.<Callable<?>>asList(() -> bare.build(new ConnectionProperties()),
                () -> bare.toJSON(null), () -> bare.fromJSON("{}"), bare::getRuntimeReconfigurationInputMetadata);
        for (Callable<?> call : calls) {
            try {
                call.call();
                // fail throws an AssertionError, which the catch below does not take, so any call
                // that returns normally fails the test.
                fail("an adapter without a manager refuses every reconfiguration call");
            } catch (DataAdapterException expected) {
                assertEquals("Current Adapter doesn't support runtime reconfiguration", expected.getMessage());
            }
        }
    }
}
