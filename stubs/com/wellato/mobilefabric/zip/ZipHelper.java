// Stand-in for the host's zip helper: extracts a zip stream into a folder.
package com.wellato.mobilefabric.zip;

import com.wellato.mobilefabric.exception.FabricZipException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipHelper {

    private ZipHelper() {
    }

    /**
     * Extracts every entry of the zip under the target folder, which is emptied first.
     *
     * @return the folder whose top level holds the zip's files
     */
    public static Path unzipFile(final ZipInputStream in, final Path target) throws FabricZipException {
        try {
            final Path base = target.toAbsolutePath().normalize();
            if (Files.exists(base)) {
                com.wellato.adapter.commons.utils.FileUtils.deleteDirectory(base);
            }
            Files.createDirectories(base);
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                final Path out = base.resolve(entry.getName()).normalize();
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return singleFolderIn(base);
        } catch (final IOException e) {
            throw new FabricZipException("Failed to unzip into " + target, e);
        }
    }

    /** A zip made of one folder holds its files in that folder. */
    private static Path singleFolderIn(final Path base) throws IOException {
        try (Stream<Path> children = Files.list(base)) {
            final List<Path> all = children.collect(Collectors.toList());
            return all.size() == 1 && Files.isDirectory(all.get(0)) ? all.get(0) : base;
        }
    }
}
