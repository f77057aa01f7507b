/*
 * Base for the static adapter tests. Before each test it empties the sample's static logs and
 * customer store and builds a new AnnotationAdapter over the sample package. After each test it
 * destroys every context that init opened.
 */
package com.wellato.dataadapter.statics;

import static org.junit.Assert.assertSame;

import com.wellato.adapter.DataAdapter;
import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.Recorder;
import com.wellato.dataadapter.annotations.adapter.AnnotationAdapter;
import com.wellato.dataadapter.sample.CustomerController;
import com.wellato.dataadapter.sample.SampleConnectionManager;
import com.wellato.dataadapter.sample.SampleLoginManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/** The host's part shared by the static adapter tests: a fresh adapter over the sample package. */
abstract class StaticAdapterHost {

    static final String PKG = "com.wellato.dataadapter.sample";

    AnnotationAdapter adapter;
    final List<Context> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // These lists and the store are static, so without clearing they would carry entries from
        // earlier tests into the LOG assertions.
        SampleConnectionManager.LOG.clear();
        SampleLoginManager.LOG.clear();
        CustomerController.STORE.clear();
        adapter = new AnnotationAdapter(PKG, getClass().getClassLoader());
    }

    @After
    public void tearDown() throws Exception {
        for (Context ctx : opened) {
            adapter.destroy(ctx, new Recorder<DataAdapter>());
        }
    }

    /** initialize with host and user, as a host does; the context is destroyed after the test. */
    Context init(String host) throws Exception {
        ConnectionProperties props = new ConnectionProperties();
        props.addProperty("host", host);
        props.addProperty("user", "ann");
        Recorder<DataAdapter> r = new Recorder<>();
        adapter.initialize(props, new Context(), r);
        assertSame(adapter, r.get());
        // Tests that destroy a context themselves must take it out of opened, so that teardown
        // does not destroy it a second time.
        opened.add(r.context);
        return r.context;
    }
}
