/*
 * Checks the rules and failure paths for loading an adapter zip and calling its binary template
 * services, using the static helpers from AdapterZipJobsTest. Each archive is written into the
 * per-test TemporaryFolder and read back through AdapterUtil.prepareAdapterProperties. The service
 * helper walks the metadata explorer down to one service before a test invokes it. The tests cover
 * invoking after a JSON round trip, errors reported to the handler instead of thrown, connection
 * inputs with and without a connectionManager, and how loading treats paths that leave the zip,
 * unknown zips and jar package layouts.
 */
package com.wellato.dataadapter.zip;

import static com.wellato.dataadapter.zip.AdapterZipJobsTest.connectionInputNames;
import static com.wellato.dataadapter.zip.AdapterZipJobsTest.find;
import static com.wellato.dataadapter.zip.AdapterZipJobsTest.initialized;
import static com.wellato.dataadapter.zip.AdapterZipJobsTest.input;
import static com.wellato.dataadapter.zip.AdapterZipJobsTest.jar;
import static com.wellato.dataadapter.zip.AdapterZipJobsTest.load;
import static com.wellato.dataadapter.zip.AdapterZipJobsTest.values;
import static com.wellato.dataadapter.zip.AdapterZipJobsTest.zip;
import static com.wellato.dataadapter.zip.AdapterZipJobsTest.zipOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.MetadataExplorer;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.runtime.ServiceOutput;
import com.wellato.dataadapter.Recorder;
import com.wellato.dataadapter.annotations.adapter.AdapterInvocationProperties;
import com.wellato.dataadapter.annotations.adapter.AnnotationAdapter;
import com.wellato.dataadapter.annotations.utilities.AdapterUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules and error paths that loading an adapter zip and its binary template services rest on.
 */
public class AdapterZipFaultsTest {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so archives built by the
     * helpers never outlive a test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** An mf_app adapter with no group name, no connection properties and one empty template. */
    private File bareZip(String templatePath) throws Exception {
        // The template path is spliced into properties.json unescaped. With "templates/blank.json"
        // it points at the zero-byte entry written beside it; with "../blank.json" it points
        // outside the archive, which zipLoadingRules expects loading to reject.
        return zip(temp, "properties.json", "{\"adapterType\": \"mf_app\", \"includeService\": {\"binaryService\": "
                + "[{\"name\": \"blank\", \"templates\": [{\"path\": \"" + templatePath + "\"}]}]}}",
                "templates/blank.json", "");
    }

    /**
     * Walks the explorer in the order the host does: the root list (null parent), then the named
     * group's children, then the named service's full details. find throws an AssertionError when
     * a name is absent, so a missing group or service fails at that step.
     */
    private static ServiceMetadata service(AnnotationAdapter adapter, Context context, String group, String name)
            throws Exception {
        MetadataExplorer explorer = adapter.getMetaDataExplorer();
        Recorder<List<Metadata>> root = new Recorder<>();
        explorer.explore(context, null, root);
        Recorder<List<Metadata>> services = new Recorder<>();
        explorer.explore(context, null, find(root.get(), group), services);
        Recorder<Metadata> details = new Recorder<>();
        explorer.fetchDetails(context, find(services.get(), name), details);
        return (ServiceMetadata) details.get();
    }

    @Test
    public void renderingAfterTheJsonRoundTrip() throws Exception {
        // The properties are turned into JSON and rebuilt with the String overload, so the
        // invocation runs on the rebuilt properties and not on the loaded ones.
        String json = load(zipOf(temp, "binary")).toJson();
        Context context = new Context();
        AnnotationAdapter adapter = initialized(AdapterUtil.prepareAdapterProperties(json), context);
        Recorder<ServiceOutput> output = new Recorder<>();
        adapter.invokeService(service(adapter, context, "Files", "upload"),
                input("fileName", "a.pdf", "pages", 1, "baseUrl", "https://elsewhere"), context, null, output);
        // the connection's value wins over an input of the same name
        assertEquals("https://docs.example/files/a.pdf", values(output.get()).get("url"));
        // The status code is read from the context the invocation was given, not from its output
        // values.
        assertEquals(309, context.get("httpStatusCode"));
    }

    @Test
    public void invokeErrorsReachTheHandler() throws Exception {
        AdapterInvocationProperties props = load(bareZip("templates/blank.json"));
        Context context = new Context();
        AnnotationAdapter adapter = initialized(props, context);
        ServiceMetadata blank = service(adapter, context, "Binary", "blank");

        Recorder<ServiceOutput> output = new Recorder<>();
        // The test goes on after this call, so an empty template must be reported through the
        // handler's error instead of thrown out of invokeService.
        adapter.invokeService(blank, input(), context, null, output);
        assertEquals("Template for service blank is empty.", output.error.getMessage());

        Recorder<ServiceOutput> uninitialized = new Recorder<>();
        // This second adapter is never initialized and gets a fresh Context, but it reuses
        // metadata fetched from the initialized one. A missing connection key is expected to reach
        // the handler as an error whose message starts with ConnectionInfoKey.
        new AnnotationAdapter(props, getClass().getClassLoader())
                .invokeService(blank, input(), new Context(), null, uninitialized);
        // Exactly one call means the handler got the error and no result as well.
        assertEquals(1, uninitialized.calls);
        assertTrue(uninitialized.error.getMessage().startsWith("ConnectionInfoKey"));
    }

    @Test
    public void aZipAdaptersConnectionInputsAndProperties() throws Exception {
        AnnotationAdapter adapter = new AnnotationAdapter(load(zipOf(temp, "binary")), getClass().getClassLoader());
        // The result is discarded; the next assertion makes a second call, so reading the inputs
        // twice must still give a single entry.
        connectionInputNames(adapter);
        assertEquals(Arrays.asList("baseUrl"), connectionInputNames(adapter));
        // properties.json's values come before the integration adapter's @Adapter
        assertEquals("DocsAdapter", adapter.getAdapterProperties().get(AdapterPropertyType.name));
        // no connectionManager in properties.json: only the zip key's input goes
        AnnotationAdapter bare = new AnnotationAdapter(load(bareZip("templates/blank.json")), getClass().getClassLoader());
        assertEquals(Collections.emptyList(), connectionInputNames(bare));
    }

    @Test
    public void zipLoadingRules() throws Exception {
        // Loading is expected to leave no "adapterZip" folder under the system temp directory,
        // even when it fails part way.
        Path extracted = Paths.get(System.getProperty("java.io.tmpdir"), "adapterZip");
        try {
            load(bareZip("../blank.json"));
            fail("a template outside the zip was read");
        } catch (DataAdapterException expected) {
            assertFalse("the extracted folder is left behind", Files.exists(extracted));
        }
        try {
            // An escaping icon path is expected to fail with an IOException, unlike the template
            // case, which expects a DataAdapterException.
            load(zip(temp, "properties.json", "{\"adapterType\": \"mf_app\", \"icon\": \"../icon.png\"}"));
            fail("an icon outside the zip was read");
        } catch (IOException expected) {
            assertFalse("the extracted folder is left behind", Files.exists(extracted));
        }
        // A zip with neither properties.json nor a jar gives null rather than an exception.
        assertNull(load(zip(temp, "readme.txt", "neither properties.json nor a jar")));

        // base package of a jar: the package holding classes, whatever the entry order; else the common parent
        File modelFirst = jar(temp, "com/acme/adapter/model/Doc.class", "com/acme/adapter/AcmeAdapter.class");
        assertEquals("com.acme.adapter", load(zip(temp, "a.jar", Files.readAllBytes(modelFirst.toPath()))).getBasePackage());
        // Entries are com/, com/acme/, com/acme/one/, One.class, com/acme/two/, Two.class. No
        // single package holds every class, so the expected base is their parent, com.acme.
        File siblings = jar(temp, "com/acme/one/One.class", "com/acme/two/Two.class");
        assertEquals("com.acme", load(zip(temp, "a.jar", Files.readAllBytes(siblings.toPath()))).getBasePackage());
        // a jar without directory entries names no package folder: no base package, as for an unreadable jar
        File noFolders = zip(temp, "com/acme/adapter/AcmeAdapter.class", "class");
        assertNull(load(zip(temp, "a.jar", Files.readAllBytes(noFolders.toPath()))).getBasePackage());
    }
}
