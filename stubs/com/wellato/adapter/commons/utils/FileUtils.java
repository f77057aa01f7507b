// Stand-in for the host's file utilities.
package com.wellato.adapter.commons.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the folder and everything under it; a missing folder is left as it is. */
    public static void deleteDirectory(final Path directory) throws IOException {
        if (!Files.exists(directory)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(directory)) {
            final Path[] deepestFirst = paths.sorted(Comparator.reverseOrder()).toArray(Path[]::new);
            for (final Path path : deepestFirst) {
                Files.delete(path);
            }
        }
    }
}
