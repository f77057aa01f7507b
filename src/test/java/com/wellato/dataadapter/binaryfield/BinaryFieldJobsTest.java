/*
 * Drives the sample package's binary adapter as a host would: create, ranged and whole reads,
 * update, delete, error delivery and content conversion, all on the Document entity's content
 * field. Each call reports to a Recorder, whose get() turns an adapter error into a test failure.
 * The tests check the sample controller's static FILES map, which every test shares, so each test
 * uses its own document id (d1, d2).
 */
package com.wellato.dataadapter.binaryfield;

import static com.wellato.adapter.model.BinaryContextParamType.CONTENT_LENGTH;
import static com.wellato.adapter.model.BinaryContextParamType.FILENAME;
import static com.wellato.adapter.model.BinaryContextParamType.MIMETYPE;
import static com.wellato.adapter.model.BinaryContextParamType.SERVED_BYTE_RANGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.wellato.adapter.BinaryAdapter;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.model.BinaryContent;
import com.wellato.adapter.model.BinaryField;
import com.wellato.adapter.model.ByteRange;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.DefaultByteRange;
import com.wellato.dataadapter.Recorder;
import com.wellato.dataadapter.annotations.adapter.AnnotationAdapter;
import com.wellato.dataadapter.sample.DocumentBinaryController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;

public class BinaryFieldJobsTest {

    private BinaryAdapter binary;
    private EntityMetadata document;

    @Before
    public void setUp() throws Exception {
        AnnotationAdapter adapter = new AnnotationAdapter("com.wellato.dataadapter.sample", getClass().getClassLoader());
        binary = adapter.getBinaryAdapter();
        // The Document metadata is the static entity built from the sample package's annotations.
        document = adapter.getAnnotationMetadataStore().getStaticEntityMetadata("Document");
    }

    /**
     * A field named content on Document, with the id attribute choosing which document it refers
     * to.
     */
    private BinaryField field(String id) {
        BinaryField field = new BinaryField("content", document);
        field.getAttributes().put("id", id);
        return field;
    }

    private BinaryField upload(String id, String text) throws DataAdapterException {
        BinaryField field = field(id);
        // STREAM wraps the bytes as a stream; the createBinaryContent test shows that such content
        // also yields base64.
        field.setContent(binary.createBinaryContent(stream(text), BinaryContent.BINARY_CONTENT_TYPE.STREAM));
        return field;
    }

    private BinaryField read(BinaryField field) throws DataAdapterException {
        Recorder<BinaryField> handler = new Recorder<>();
        binary.read(field, new Context(), handler);
        return handler.get();
    }

    /**
     * Appends to the field's list of requested ranges; a null end leaves the range open.
     */
    private static BinaryField withRange(BinaryField field, Long start, Long end) {
        DefaultByteRange range = new DefaultByteRange();
        range.setStart(start);
        range.setEnd(end);
        field.getByteRange().add(range);
        return field;
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String text(InputStream in) throws Exception {
        return IOUtils.toString(in, StandardCharsets.UTF_8);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void binaryFields() throws Exception {
        BinaryField created = upload("d1", "hello world");
        Recorder<BinaryField> createHandler = new Recorder<>();
        binary.create(created, new Context(), null, createHandler);
        // create hands back the same field object it was given.
        assertSame(created, createHandler.get());

        // The range 6 to 10 of "hello world" is inclusive: bytes 6 through 10 are w, o, r, l, d,
        // five bytes.
        BinaryField range = read(withRange(field("d1"), 6L, 10L));
        assertEquals(base64("world"), range.getContent().getBase64Content());
        ByteRange served = (ByteRange) range.getBinaryContext().get(SERVED_BYTE_RANGE);
        assertEquals(Long.valueOf(6), served.getStartPosition());
        assertEquals(Long.valueOf(10), served.getEndPosition());
        assertEquals("text/plain", range.getBinaryContext().get(MIMETYPE));
        // CONTENT_LENGTH is the whole document's 11 bytes, not the 5 served.
        assertEquals(BigInteger.valueOf(11), range.getBinaryContext().get(CONTENT_LENGTH));
        assertEquals("d1.bin", range.getBinaryContext().get(FILENAME));

        BinaryField updated = upload("d1", "bye");
        updated.getBinaryContext().put(FILENAME, "notes.txt");
        updated.getBinaryContext().put(CONTENT_LENGTH, 3L);
        Recorder<BinaryField> updateHandler = new Recorder<>();
        binary.update(updated, new Context(), null, updateHandler);
        assertEquals("bye", text(updateHandler.get().getContent().getStreamingContent()));
        // The expected filename joins the stored name and the length as notes.txt:3.
        assertEquals("notes.txt:3", read(field("d1")).getBinaryContext().get(FILENAME));

        Recorder<BinaryField> deleteHandler = new Recorder<>();
        binary.delete(field("d1"), new Context(), deleteHandler);
        deleteHandler.get();
        // Deletion is checked against the controller's static map itself.
        assertFalse(DocumentBinaryController.FILES.containsKey("d1"));
    }

    @Test
    public void controllerErrorReachesTheHandler() throws Exception {
        Recorder<BinaryField> handler = new Recorder<>();
        binary.read(field("missing"), new Context(), handler);
        // Exactly one callback ran, and it was onError.
        assertEquals(1, handler.calls);
        assertNull(handler.result);
        assertEquals("No document missing", handler.error.getMessage());
    }

    @Test
    public void byteRanges() throws Exception {
        Recorder<BinaryField> created = new Recorder<>();
        // create reports through its handler; get() makes a failure there stop this test before
        // any read.
        binary.create(upload("d2", "hello world"), new Context(), null, created);
        created.get();

        BinaryField whole = read(field("d2"));
        assertEquals("hello world", text(whole.getContent().getStreamingContent()));
        // A read without a range reports no served range.
        assertFalse(whole.getBinaryContext().containsKey(SERVED_BYTE_RANGE));

        // Only the first requested range counts; a range open at the end is still reported.
        BinaryField tail = read(withRange(withRange(field("d2"), 6L, null), 0L, 4L));
        // The ranges were added 6..open first and then 0..4, so bytes 6 to the end are served.
        assertEquals("world", text(tail.getContent().getStreamingContent()));
        ByteRange served = (ByteRange) tail.getBinaryContext().get(SERVED_BYTE_RANGE);
        assertEquals(Long.valueOf(6), served.getStartPosition());
        assertNull(served.getEndPosition());
    }

    @Test
    public void createBinaryContent() throws Exception {
        BinaryContent fromBase64 = binary.createBinaryContent(base64("raw"), BinaryContent.BINARY_CONTENT_TYPE.BASE_64);
        // Base64 input decodes to a readable stream, and stream input converts to base64, the
        // reverse direction.
        assertEquals("raw", text(fromBase64.getStreamingContent()));
        BinaryContent fromStream = binary.createBinaryContent(stream("raw"), BinaryContent.BINARY_CONTENT_TYPE.STREAM);
        assertEquals(base64("raw"), fromStream.getBase64Content());
        // createBinaryContent throws a DataAdapterException with this message rather than
        // returning content.
        try {
            binary.createBinaryContent("raw", null);
            fail("a content type other than BASE_64 and STREAM is refused");
        } catch (DataAdapterException expected) {
            assertEquals("Invalid Binary Content Type", expected.getMessage());
        }
    }
}
