/*
 * Drives an adapter loaded from a zip along the normal path and holds the static helpers
 * AdapterZipFaultsTest imports. An archive is built with zipOf, zip or jar in a TemporaryFolder,
 * then load passes it as a ZipInputStream to AdapterUtil.prepareAdapterProperties. An
 * AnnotationAdapter is made from the result, and initialized connects it with a fixed baseUrl. The
 * explorer is walked from groups to services to details before invokeService runs with a payload
 * built by input, and values flattens the output into a map. Recorder objects act as the
 * asynchronous handlers, and the tests read back what was passed to them.
 */
package com.wellato.dataadapter.zip;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.DataAdapter;
import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.metadata.MetadataExplorer;
import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.runtime.ServiceData;
import com.wellato.adapter.service.runtime.ServiceInputObject;
import com.wellato.adapter.service.runtime.ServiceInputParam;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.adapter.service.runtime.ServiceOutputList;
import com.wellato.adapter.service.runtime.ServiceOutputParam;
import com.wellato.dataadapter.Recorder;
import com.wellato.dataadapter.annotations.adapter.AdapterInvocationProperties;
import com.wellato.dataadapter.annotations.adapter.AnnotationAdapter;
import com.wellato.dataadapter.annotations.adapter.DefaultAdapterInvocationProperties;
import com.wellato.dataadapter.annotations.utilities.AdapterUtil;
import com.wellato.dataadapter.template.TemplateServiceContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A host loads an adapter from its zip (src/test/resources/zip/binary, an mf_app adapter with one
 * binary template service) and drives it: its properties, its binary template services and the
 * zip key's connection input.
 */
public class AdapterZipJobsTest {

    /**
     * The helpers are static, so they take this folder as a parameter instead of reading the
     * field.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void loadAnAdapterFromItsZip() throws Exception {
        // The cast expects the loader to return the default implementation for a zip; any other
        // type fails here with a ClassCastException.
        DefaultAdapterInvocationProperties props = (DefaultAdapterInvocationProperties) load(zipOf(temp, "binary"));
        assertEquals("com.wellato.integration", props.getBasePackage());
        assertEquals(AdapterInvocationProperties.AdapterType.mf_app, props.getAdapterType());
        assertEquals("zipName", props.getZipKeyName());
        assertEquals("DocsAdapter", props.getAdapterProperties().get(AdapterPropertyType.name));
        // The icon is expected as Base64 text of the icon file's bytes: here the encoding of the
        // UTF-8 bytes of "PNG-ICON".
        assertEquals(Base64.getEncoder().encodeToString("PNG-ICON".getBytes(StandardCharsets.UTF_8)),
                props.getAdapterProperties().get(AdapterPropertyType.icon));
        String template = new String(Files.readAllBytes(resource("binary/templates/upload.json")), StandardCharsets.UTF_8);
        assertEquals(template, templateText(props.getTemplateContainer()));

        // Serializing to JSON and rebuilding must keep both the base package and the exact
        // template text.
        DefaultAdapterInvocationProperties back = (DefaultAdapterInvocationProperties) AdapterUtil
                .prepareAdapterProperties(props.toJson());
        assertEquals("com.wellato.integration", back.getBasePackage());
        assertEquals(template, templateText(back.getTemplateContainer()));

        // The adapter's classes sit in com/acme/adapter/, its model in one sub-package.
        File jar = jar(temp, "com/acme/adapter/AcmeAdapter.class", "com/acme/adapter/model/Doc.class");
        // The jar goes in as the zip's only entry, with no properties.json, and the loader is
        // expected to report a java adapter.
        AdapterInvocationProperties fromJar = load(zip(temp, "acme.jar", Files.readAllBytes(jar.toPath())));
        assertEquals(AdapterInvocationProperties.AdapterType.java, fromJar.getAdapterType());
        assertEquals("com.acme.adapter", fromJar.getBasePackage());
    }

    @Test
    public void binaryTemplateServices() throws Exception {
        Context context = new Context();
        AnnotationAdapter adapter = initialized(load(zipOf(temp, "binary")), context);
        // The token is set after initialize and before the call, and is expected back as the
        // "auth" output value.
        context.putSessionToken("Authorization", "Bearer t1");
        MetadataExplorer explorer = adapter.getMetaDataExplorer();

        Recorder<List<Metadata>> groups = new Recorder<>();
        explorer.explore(context, null, groups);
        Recorder<List<Metadata>> services = new Recorder<>();
        explorer.explore(context, null, find(groups.get(), "Files"), services);
        Recorder<Metadata> details = new Recorder<>();
        explorer.fetchDetails(context, find(services.get(), "upload"), details);
        ServiceMetadata upload = (ServiceMetadata) details.get();
        // List equality depends on order, so the formatter's JSON must list fileName before pages.
        assertEquals(Arrays.asList("fileName", "pages"), inputNames(explorer.getMetadataFormatter().toJSON(upload)));

        Recorder<ServiceOutput> output = new Recorder<>();
        adapter.invokeService(upload, input("fileName", "a.pdf", "pages", 3), context, null, output);
        Map<String, Object> values = values(output.get());
        assertEquals("https://docs.example/files/a.pdf", values.get("url"));
        assertEquals("Bearer t1", values.get("auth"));
        // The integer 3 was sent, but the output is compared with Double 3.0, so the value must
        // come back as a double.
        assertEquals(3.0, values.get("pages"));
    }

    @Test
    public void connectionInputsWithAZipKey() throws Exception {
        AnnotationAdapter adapter = new AnnotationAdapter(load(zipOf(temp, "binary")), getClass().getClassLoader());
        assertEquals(Arrays.asList("baseUrl"), connectionInputNames(adapter));
    }

    // --- helpers, shared with AdapterZipFaultsTest

    /** The adapter initialized with baseUrl=https://docs.example; the context gets its connection key. */
    static AnnotationAdapter initialized(AdapterInvocationProperties props, Context context) throws Exception {
        AnnotationAdapter adapter = new AnnotationAdapter(props, AdapterZipJobsTest.class.getClassLoader());
        Map<String, Object> connection = new HashMap<>();
        connection.put("baseUrl", "https://docs.example");
        // The handler passed here is not kept, so whether initialize succeeded only shows in later
        // calls that need the connection.
        adapter.initialize(new ConnectionProperties(connection), context, new Recorder<DataAdapter>());
        return adapter;
    }

    /**
     * Needs no initialize, so it also works on adapters that were only constructed. Names keep the
     * explorer's order.
     */
    static List<String> connectionInputNames(AnnotationAdapter adapter) throws Exception {
        List<String> names = new ArrayList<>();
        for (ConnectionInput input : adapter.getMetaDataExplorer().getConnectionInputMetadata().getConnectionInputList()) {
            names.add(input.getName());
        }
        return names;
    }

    /** The names of a service's inputs, as its JSON lists them. */
    static List<String> inputNames(String serviceJson) {
        List<String> names = new ArrayList<>();
        // Reads the top-level "serviceInput" array and the "name" of each element. If the array is
        // absent, Gson's getAsJsonArray gives null and the loop throws a NullPointerException.
        for (JsonElement input : new Gson().fromJson(serviceJson, JsonObject.class).getAsJsonArray("serviceInput")) {
            names.add(input.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /**
     * Arguments alternate name, value: input("fileName", "a.pdf", "pages", 3) gives two params. An
     * odd count throws ArrayIndexOutOfBoundsException on the last name, a non-String name throws
     * ClassCastException, and no arguments give an empty input.
     */
    static ServiceInputObject input(Object... namesAndValues) {
        ServiceInputObject input = new ServiceInputObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            input.addParamRecordDataset(new ServiceInputParam((String) namesAndValues[i], namesAndValues[i + 1]));
        }
        return input;
    }

    /**
     * Assumes a ServiceOutputList of ServiceOutputParam entries. If two entries share a name, the
     * later one replaces the earlier in the map.
     */
    static Map<String, Object> values(ServiceOutput output) {
        Map<String, Object> values = new HashMap<>();
        for (ServiceData data : ((ServiceOutputList) output).getParamRecordDataset()) {
            values.put(data.getName(), ((ServiceOutputParam) data).getValue());
        }
        return values;
    }

    /**
     * Reads only the first template of the first binary service; an empty list throws
     * IndexOutOfBoundsException.
     */
    static String templateText(TemplateServiceContainer container) {
        return container.getBinaryService().get(0).getTemplates().get(0).getTemplateData();
    }

    /**
     * Returns the first match by name. The message lists the whole list, which makes a failed
     * lookup easier to read.
     */
    static Metadata find(List<Metadata> list, String name) {
        return list.stream().filter(m -> name.equals(m.getName())).findFirst()
                .orElseThrow(() -> new AssertionError(name + " not in " + list));
    }

    static AdapterInvocationProperties load(File zip) throws Exception {
        // The stream is closed whether prepareAdapterProperties returns, returns null or throws.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            return AdapterUtil.prepareAdapterProperties(in);
        }
    }

    static Path resource(String path) throws Exception {
        // Resolves under /zip/ on the test classpath. A missing resource makes getResource return
        // null and this line throw. The URI only maps to a Path when resources sit in a directory
        // on disk.
        return Paths.get(AdapterZipJobsTest.class.getResource("/zip/" + path).toURI());
    }

    /** Zips the files of src/test/resources/zip/folder, with paths relative to it. */
    static File zipOf(TemporaryFolder temp, String folder) throws Exception {
        Path root = resource(folder);
        List<Object> entries = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Only regular files become entries, so no directory entries are written. Backslashes
            // become slashes so Windows paths form valid zip entry names. Each name is followed by
            // its bytes, the pairing zip expects.
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                entries.add(root.relativize(file).toString().replace('\\', '/'));
                entries.add(Files.readAllBytes(file));
            }
        }
        return zip(temp, entries.toArray());
    }

    /** A zip of the given entries: name, then content as a String or byte[]. */
    static File zip(TemporaryFolder temp, Object... namesAndContents) throws Exception {
        File zip = temp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                Object content = namesAndContents[i + 1];
                // putNextEntry closes the previous entry, so no closeEntry call is needed. A
                // content that is neither String nor byte[] throws ClassCastException.
                out.putNextEntry(new ZipEntry((String) namesAndContents[i]));
                out.write(content instanceof String ? ((String) content).getBytes(StandardCharsets.UTF_8) : (byte[]) content);
            }
        }
        return zip;
    }

    /** A jar of the given class files, each after the directory entries above it, as the jar tool writes them. */
    static File jar(TemporaryFolder temp, String... classFiles) throws Exception {
        File jar = temp.newFile();
        List<String> written = new ArrayList<>();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (String classFile : classFiles) {
                // Visits each slash after the first character. For
                // "com/acme/adapter/AcmeAdapter.class" the slashes sit at 3, 8 and 16, giving
                // "com/", "com/acme/" and "com/acme/adapter/". indexOf returns -1 after the last
                // slash, which ends the loop.
                for (int slash = classFile.indexOf('/'); slash > 0; slash = classFile.indexOf('/', slash + 1)) {
                    String dir = classFile.substring(0, slash + 1);
                    // Directories shared by several class files are written once; a repeated entry
                    // name would make JarOutputStream throw a ZipException.
                    if (!written.contains(dir)) {
                        written.add(dir);
                        out.putNextEntry(new JarEntry(dir));
                    }
                }
                out.putNextEntry(new JarEntry(classFile));
                out.write(new byte[] { (byte) 0xCA, (byte) 0xFE });
            }
        }
        return jar;
    }
}
