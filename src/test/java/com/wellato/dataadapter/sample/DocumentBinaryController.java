/*
 * Keeps each document's bytes in memory under its id for the Document entity's binary create,
 * read, update and delete. DocumentController lists documents from the keys of FILES. Both maps
 * are static, so stored content outlives any controller instance until delete removes it.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.adapter.annotations.binary.BinaryData;
import com.wellato.adapter.annotations.binary.EndPosition;
import com.wellato.adapter.annotations.binary.StartPosition;
import com.wellato.adapter.annotations.entity.EntityAttribute;
import com.wellato.adapter.annotations.entity.operations.Create;
import com.wellato.adapter.annotations.entity.operations.Delete;
import com.wellato.adapter.annotations.entity.operations.Read;
import com.wellato.adapter.annotations.entity.operations.Update;
import com.wellato.adapter.exception.DataAdapterException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;

/** Keeps document contents and file names in static maps by document id. */
@BinaryController(forEntityorEntityType = Document.class)
public class DocumentBinaryController {
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    public static final Map<String, String> NAMES = new ConcurrentHashMap<>();

    /**
     * create leaves NAMES untouched, so a later read reports the file name as the id plus ".bin".
     */
    @Create
    public void create(@EntityAttribute(name = "id") String id, InputStream content) throws IOException {
        FILES.put(id, IOUtils.toByteArray(content));
    }

    @Read
    public BinaryData read(@EntityAttribute(name = "id") String id, @StartPosition Long start,
            @EndPosition Long end) throws DataAdapterException {
        byte[] all = FILES.get(id);
        if (all == null) {
            throw new DataAdapterException("No document " + id);
        }
        // Both bounds are inclusive, and a missing bound means the start or end of the content:
        // for 10 stored bytes, start 2 and end 5 give indexes 2 to 5, a length of 4.
        int from = start == null ? 0 : start.intValue();
        int to = end == null ? all.length - 1 : end.intValue();
        BinaryData data = new BinaryData(new ByteArrayInputStream(all, from, to - from + 1));
        // The positions are echoed as received, nulls included, while totalBytes reports the full
        // stored length.
        data.setStartPosition(start);
        data.setEndPosition(end);
        data.setMimeType("text/plain");
        data.setTotalBytes((long) all.length);
        data.setOriginalFileName(NAMES.getOrDefault(id, id + ".bin"));
        return data;
    }

    /** Stores the upload, remembers its file name and length, and hands the stored bytes back. */
    @Update
    public InputStream update(BinaryData data, Map<String, Object> attributes) throws IOException {
        String id = (String) attributes.get("id");
        FILES.put(id, IOUtils.toByteArray(data.getInputStream()));
        // read later returns this string, the upload's file name, a colon and its byte count,
        // verbatim as the original file name.
        NAMES.put(id, data.getOriginalFileName() + ":" + data.getTotalBytes());
        return new ByteArrayInputStream(FILES.get(id));
    }

    @Delete
    public void delete(@EntityAttribute(name = "id") String id) {
        FILES.remove(id);
        NAMES.remove(id);
    }
}
