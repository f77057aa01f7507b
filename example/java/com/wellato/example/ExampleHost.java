/*
 * Drives an adapter from the command line: it parses the arguments into an adapter zip, an
 * optional jar, connection properties and an optional service call, builds an AnnotationAdapter
 * from the zip's properties and initializes it, prints the root metadata and each root entity
 * group's children as JSON, then fetches, invokes and prints the named service before destroying
 * the adapter. Every asynchronous call reports to a fresh Handler whose get() is read right after
 * the call returns, so the callback must already have run by then.
 */
package com.wellato.example;

import com.google.gson.Gson;
import com.wellato.adapter.DataAdapter;
import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.handler.AsyncHandler;
import com.wellato.adapter.metadata.MetadataExplorer;
import com.wellato.adapter.metadata.model.EntityGroupMetadata;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.runtime.ServiceData;
import com.wellato.adapter.service.runtime.ServiceInputObject;
import com.wellato.adapter.service.runtime.ServiceInputParam;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.adapter.service.runtime.ServiceOutputList;
import com.wellato.adapter.service.runtime.ServiceOutputObject;
import com.wellato.adapter.service.runtime.ServiceOutputParam;
import com.wellato.dataadapter.annotations.adapter.AdapterInvocationProperties;
import com.wellato.dataadapter.annotations.adapter.AnnotationAdapter;
import com.wellato.dataadapter.annotations.utilities.AdapterUtil;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * A host's part, and no more: loads an adapter zip, initializes the adapter, explores its metadata
 * tree, invokes one service and destroys the adapter.
 */
public final class ExampleHost {

    private static final String USAGE = "Usage: ExampleHost <adapter.zip> [<adapter.jar>] [name=value ...]"
            + " [--service <name> [name=value ...]]";

    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        // index walks args once, and each section resumes where the last one stopped. Example:
        // a.zip b.jar host=x --service ping id=1 gives jar b.jar, connection {host=x}, service
        // ping and inputs {id=1}.
        int index = 0;
        String zip = args.length > 0 ? args[index++] : "";
        // A second argument is the jar only if it ends in .jar; otherwise it is read as the first
        // connection property.
        String jar = index < args.length && args[index].endsWith(".jar") ? args[index++] : null;
        boolean valid = StringUtils.isNotBlank(zip) && new File(zip).isFile() && (jar == null || new File(jar).isFile());
        Map<String, Object> connection = new LinkedHashMap<>();
        while (index < args.length && !"--service".equals(args[index])) {
            // &= keeps parsing every argument, while any unnamed one marks the whole command
            // invalid.
            valid &= put(connection, args[index++]);
        }
        // null means no --service was given; a --service with nothing after it yields the empty
        // name, which the check below rejects.
        String service = index < args.length ? (++index < args.length ? args[index++] : "") : null;
        Map<String, Object> inputs = new LinkedHashMap<>();
        while (index < args.length) {
            valid &= put(inputs, args[index++]);
        }
        if (!valid || (service != null && StringUtils.isBlank(service))) {
            System.err.println(USAGE);
            return;
        }

        AdapterInvocationProperties properties;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            properties = AdapterUtil.prepareAdapterProperties(in);
        }
        if (properties == null) {
            System.err.println(zip + " holds neither properties.json nor a jar");
            return;
        }
        // With a jar, the new loader asks the host's loader first, so classes the host also has
        // stay one type on both sides.
        ClassLoader classLoader = jar == null ? ExampleHost.class.getClassLoader()
                : new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, ExampleHost.class.getClassLoader());
        AnnotationAdapter adapter = new AnnotationAdapter(properties, classLoader);
        Context context = new Context();
        adapter.initialize(new ConnectionProperties(connection), context, new Handler<DataAdapter>());

        MetadataExplorer explorer = adapter.getMetaDataExplorer();
        Handler<List<Metadata>> root = new Handler<>();
        explorer.explore(context, null, root);
        List<Metadata> nodes = new ArrayList<>();
        // Only one level deep: a root group's children follow it in the list, but groups among
        // them are not explored.
        for (Metadata node : root.get()) {
            nodes.add(node);
            if (node instanceof EntityGroupMetadata) {
                Handler<List<Metadata>> group = new Handler<>();
                explorer.explore(context, null, node, group);
                nodes.addAll(group.get());
            }
        }
        ServiceMetadata serviceMetadata = null;
        // If several services share the requested name, the last one is kept.
        for (Metadata node : nodes) {
            System.out.println(explorer.getMetadataFormatter().toJSON(node));
            if (node instanceof ServiceMetadata && node.getName().equals(service)) {
                serviceMetadata = (ServiceMetadata) node;
            }
        }

        if (service != null && serviceMetadata == null) {
            System.err.println("No service named " + service);
        } else if (service != null) {
            Handler<Metadata> details = new Handler<>();
            // get() rethrows a reported error, so a failed fetch ends main with that exception.
            explorer.fetchDetails(context, serviceMetadata, details);
            System.out.println(explorer.getMetadataFormatter().toJSON(details.get()));
            ServiceInputObject input = new ServiceInputObject();
            // Values stay strings; a repeated name keeps its last value in the place of its first.
            inputs.forEach((name, value) -> input.addParamRecordDataset(new ServiceInputParam(name, value)));
            Handler<ServiceOutput> output = new Handler<>();
            adapter.invokeService((ServiceMetadata) details.get(), input, context, null, output);
            // The error is read directly instead of through get(), so a failed call is printed
            // rather than thrown.
            System.out.println(output.error != null ? "error: " + output.error.getMessage()
                    : new Gson().toJson(plain(output.result)));
        }
        adapter.destroy(context, new Handler<DataAdapter>());
    }

    /** Puts a name=value argument into the map; false when it has no name. */
    private static boolean put(Map<String, Object> map, String argument) {
        // Splits at the first '=': a=b=c gives a and b=c, and a= gives an empty value. No '=' or a
        // leading one (index -1 or 0) stores nothing and returns false.
        int equals = argument.indexOf('=');
        if (equals > 0) {
            map.put(argument.substring(0, equals), argument.substring(equals + 1));
        }
        return equals > 0;
    }

    /** The service output as plain maps, lists and values: named items make a map, unnamed a list. */
    private static Object plain(ServiceData data) {
        if (data == null || data instanceof ServiceOutputParam) {
            return data == null ? null : ((ServiceOutputParam) data).getValue();
        }
        // Anything else must be a list or an object; the cast fails for any other kind.
        List<ServiceData> items = data instanceof ServiceOutputList ? ((ServiceOutputList) data).getParamRecordDataset()
                : ((ServiceOutputObject) data).getParamRecordDataset();
        Map<String, Object> map = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        for (ServiceData item : items) {
            if (StringUtils.isEmpty(item.getName())) {
                list.add(plain(item));
            } else {
                map.put(item.getName(), plain(item));
            }
        }
        // Unnamed children form a list and named ones a map. If both occur, only the list is
        // returned, and no children give an empty map.
        return list.isEmpty() ? map : list;
    }

    /** Keeps what the adapter hands back; get() fails with the error it reported. */
    private static final class Handler<T> implements AsyncHandler<T> {
        private T result;
        private DataAdapterException error;

        @Override
        public void onSuccess(T result, Context context) {
            this.result = result;
        }

        @Override
        public void onError(DataAdapterException exception, Context context) {
            this.error = exception;
        }

        /**
         * The error wins when both callbacks ran; if neither ran, this returns null.
         */
        T get() throws DataAdapterException {
            if (error != null) {
                throw error;
            }
            return result;
        }
    }
}
