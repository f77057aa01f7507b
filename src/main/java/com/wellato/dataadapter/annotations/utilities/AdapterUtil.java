/*
 * Loads adapter invocation properties, either from a JSON string or from an uploaded zip. The zip
 * is unpacked under a fixed temp folder. Its first jar or properties.json file decides the result,
 * and the unpacked folder is deleted afterwards. For the JSON case, an icon file is inlined as
 * Base64 and binary template files are read into their TemplateConfig objects. Every file path
 * taken from the config is first checked to stay inside the unpacked folder.
 */
package com.wellato.dataadapter.annotations.utilities;

import com.google.gson.Gson;
import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.commons.utils.FileUtils;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.adapter.AdapterConfig;
import com.wellato.dataadapter.annotations.adapter.AdapterInvocationProperties;
import com.wellato.dataadapter.annotations.adapter.DefaultAdapterInvocationProperties;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.template.TemplateConfig;
import com.wellato.dataadapter.template.TemplateService;
import com.wellato.dataadapter.template.TemplateServiceContainer;
import com.wellato.mobilefabric.exception.FabricZipException;
import com.wellato.mobilefabric.zip.ZipHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public final class AdapterUtil {

    /**
     * Resolved once at class load as the JVM temp directory plus "adapterZip", and reused by every
     * zip call.
     */
    private static final Path OUTPUT_FOLDER = Paths
        .get(System.getProperty(AnnotationAdapterConstants.DEFAULT_TEMP_DIRECTORY))
        .resolve(AnnotationAdapterConstants.DEFAULT_EXTRACT_ZIPPATH);

    private AdapterUtil() {

    }

    /**
     * Prepares the adapter invocation properties from JSON.
     *
     * @param propertiesJson the adapter properties JSON
     * @return the adapter invocation properties
     */
    public static AdapterInvocationProperties prepareAdapterProperties(final String propertiesJson) {
        final Gson gson = new Gson();
        // Plain Gson mapping of the JSON onto DefaultAdapterInvocationProperties; fields absent
        // from the JSON stay at their defaults.
        return gson.fromJson(propertiesJson,
            DefaultAdapterInvocationProperties.class);
    }

    /**
     * Prepare adapter properties.
     *
     * @param in the in
     * @return the adapter invocation properties
     * @throws IOException
     */
    public static AdapterInvocationProperties prepareAdapterProperties(final ZipInputStream in)
            throws DataAdapterException, IOException {
        final Gson gson = new Gson();
        try {
            final Path filepath = ZipHelper.unzipFile(in, OUTPUT_FOLDER);
            // Only .json and .jar files are listed, and a directory stream has no defined order.
            // When both a jar and properties.json are present, whichever comes first decides the
            // result.
            try (final DirectoryStream<Path> stream = Files.newDirectoryStream(filepath, "*.{json,jar}");) {
                for (final Path entry : stream) {
                    final String fileName = entry.getFileName().toString();
                    // A substring test on the name; a jar yields java-type properties holding only
                    // the base package found in that jar.
                    if (StringUtils.contains(fileName, AnnotationAdapterConstants.DOT_JAR_EXTENSION)) {
                        final DefaultAdapterInvocationProperties adapterProperties = new DefaultAdapterInvocationProperties();
                        adapterProperties.setBasePackage(ReflectionUtil.getBasePackage(entry.toFile()));
                        adapterProperties.setAdapterType(AdapterInvocationProperties.AdapterType.java);
                        return adapterProperties;
                    } else if (StringUtils
                        .equals(AnnotationAdapterConstants.DEFAULT_SOURCE_JSON, fileName)) {
                        try (final BufferedReader bufferedReader = Files.newBufferedReader(entry,
                            StandardCharsets.UTF_8);) {
                            final AdapterConfig adapterConfig = gson.fromJson(bufferedReader, AdapterConfig.class);
                            final DefaultAdapterInvocationProperties defaultAdapterInvocationProperties = DefaultAdapterInvocationProperties
                                .prepareAdapterProperties(adapterConfig);
                            final Object iconPath = defaultAdapterInvocationProperties.getAdapterProperties()
                                .get(AdapterPropertyType.icon);
                            // An icon value must be a String path relative to the unpacked folder;
                            // its bytes replace the path in the map as Base64 text.
                            if (StringUtils.isNotEmpty((String) iconPath)) {
                                final Path iconQualifiedPath = resolveWithinFolder(filepath, (String) iconPath);
                                final byte[] iconBytes = Files.readAllBytes(iconQualifiedPath);
                                defaultAdapterInvocationProperties.getAdapterProperties().put(AdapterPropertyType.icon,
                                    new String(Base64.getEncoder().encode(iconBytes)));
                            }
                            // Template files must be read here, before the finally block deletes
                            // the folder they live in.
                            extractTemplateServices(filepath, defaultAdapterInvocationProperties.getTemplateContainer());
                            return defaultAdapterInvocationProperties;
                        }
                    }
                }
            } finally {
                // Runs on every exit from the inner block, including the early returns and any
                // IOException.
                FileUtils.deleteDirectory(filepath);
            }

        } catch (final FabricZipException e) {
            throw new DataAdapterException("Error in unzipping the file", e);
        }

        // Reached when no jar and no properties.json were found.
        return null;
    }

    /**
     * Checks if is binary template present.
     *
     * @param templateServiceContainer the template service container
     * @return true, if is binary template present
     */
    public static boolean isBinaryTemplatePresent(final TemplateServiceContainer templateServiceContainer) {
        return templateServiceContainer != null && templateServiceContainer.getBinaryService() != null;
    }

    /**
     * Get the TemplateServiceContainer from the annotations after processing all the annotations.
     * 
     * @param annotationMetadataStore
     * @return TemplateServiceContainer templateService
     */
    public static TemplateServiceContainer getTemplateService(final AnnotationMetadataStore annotationMetadataStore) {
        final DefaultAdapterInvocationProperties adapterInvocationProperties = (DefaultAdapterInvocationProperties) annotationMetadataStore
            .getAdapterInvocationProperties();
        if (adapterInvocationProperties != null) {
            return adapterInvocationProperties.getTemplateContainer();
        }
        return null;
    }

    /**
     * True when any entry equals the OpenAPI v3 adapter base package exactly; an empty list gives
     * false.
     */
    public static boolean isTemenosMicroServiceAdapter(final List<String> basePackageList) {
        return basePackageList.stream().filter(
            basePackage -> AnnotationAdapterConstants.OPEN_API_V3_ADAPTER_BASE_PACKAGE.equals(basePackage)).findAny()
            .isPresent();
    }

    /**
     * Normalizing removes ".." segments before the prefix check. With base /tmp/adapterZip,
     * "icons/a.png" resolves to /tmp/adapterZip/icons/a.png, while "../x" resolves to /tmp/x and
     * throws. An absolute relativePath replaces the base and passes only if it still lies inside
     * it.
     */
    private static Path resolveWithinFolder(final Path folder, final String relativePath) throws IOException {
        final Path base = folder.toAbsolutePath().normalize();
        final Path resolved = base.resolve(relativePath).normalize();
        if (!resolved.startsWith(base)) {
            throw new IOException("Path is outside of the adapter folder: " + relativePath);
        }
        return resolved;
    }

    private static void extractTemplateServices(final Path filepath,
            final TemplateServiceContainer templateServiceContainer)
            throws DataAdapterException {
        // Does nothing when there is no container or no binary service list.
        if (AdapterUtil.isBinaryTemplatePresent(templateServiceContainer)) {
            for (final TemplateService templateService : templateServiceContainer.getBinaryService()) {
                for (final TemplateConfig templateConfig : templateService.getTemplates()) {
                    try (final FileInputStream inputStream = new FileInputStream(
                        resolveWithinFolder(filepath, templateConfig.getPath()).toString())) {
                        templateConfig.setTemplateData(IOUtils.toString(inputStream, StandardCharsets.UTF_8));
                    } catch (final IOException e) {
                        // The IOException is rethrown as DataAdapterException, and the first
                        // unreadable template stops the whole load.
                        throw new DataAdapterException(e.getMessage(), e);
                    }
                }
            }

        }
    }

}
