/*
 * Checks small pieces of the unnamed package under Robolectric. `ByteBufferGifEncoder` writes a
 * buffer, or the buffer held inside a `GifDrawable` resource, to a temporary file, and its
 * transcode returns the same bytes. Further tests cover `LogContent` equality and text,
 * `IntValueSupplier` reading the long held in `NumberFlagHolder`, and `ZigZag` decoding.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private static final byte[] BYTES = {71, 73, 70, 56, 57, 97, 1, 2, 3};

    /**
     * Gives each test fresh files that are deleted after it runs.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bufferTagWritesBufferBytes() throws Exception {
        File file = folder.newFile();
        assertTrue(new ByteBufferGifEncoder(2).write(ByteBuffer.wrap(BYTES), file, new Options()));
        assertArrayEquals(BYTES, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void defaultTagWritesGifData() throws Exception {
        File file = folder.newFile();
        // In the drawable the bytes live only in the decoder buffer nested under its state and
        // frame loader. A file equal to BYTES therefore shows the encoder reached that buffer.
        Resource gif = () -> new GifDrawable(ByteBuffer.wrap(BYTES));
        assertTrue(new ByteBufferGifEncoder().write(gif, file, new Options()));
        assertArrayEquals(BYTES, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void transcodeKeepsBytes() {
        Resource gif = () -> new GifDrawable(ByteBuffer.wrap(BYTES));
        assertArrayEquals(BYTES, (byte[]) new ByteBufferGifEncoder().transcode(gif, new Options()).get());
    }

    @Test
    public void logContentEqualityAndText() {
        assertEquals(new LogContent("a"), new LogContent("a"));
        assertNotEquals(new LogContent("a"), new LogContent("b"));
        assertEquals("Log{content=a}", new LogContent("a").toString());
    }

    @Test
    public void intValueSupplierNarrowsLong() {
        // 4294967297 is 2^32 + 1, and narrowing to int keeps the low 32 bits, which leaves 1. The
        // flag is static shared state and stays set after this test.
        NumberFlagHolder.INSTANCE.flag = () -> 4294967297L;
        assertEquals(1, IntValueSupplier.INSTANCE.get());
    }

    @Test
    public void zigZagDecodesInt() {
        // Even inputs decode to n/2 (4 → 2) and odd inputs to −(n+1)/2 (3 → −2).
        assertEquals(2, ZigZag.decodeInt(4));
        assertEquals(-2, ZigZag.decodeInt(3));
    }
}
