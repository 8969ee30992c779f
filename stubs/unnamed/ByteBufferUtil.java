// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferUtil {
    /** Writes the buffer's remaining bytes; the caller's buffer position is left alone. */
    public static void toFile(ByteBuffer buffer, File file) throws IOException {
        ByteBuffer source = buffer.duplicate();
        try (FileOutputStream out = new FileOutputStream(file)) {
            while (source.hasRemaining()) {
                out.getChannel().write(source);
            }
        }
    }

    public static final class Slice {
        public final byte[] data;
        public final int offset;
        public final int limit;

        public Slice(byte[] data, int offset, int limit) {
            this.data = data;
            this.offset = offset;
            this.limit = limit;
        }
    }
}
