package unnamed;

/**
 * Zigzag decoding of unsigned-encoded values back to signed integers.
 */
public class ZigZag {
    /**
     * Worked values: 4 gives 2, 3 gives -2, 1 gives -1, 0 gives 0.
     */
    public static int decodeInt (final int val) {
        return -(val & 1) ^ (val >>> 1);
    }

    /**
     * This is the same mapping as decodeInt, but on 64-bit values.
     */
    public static long decodeLong (final long val) {
        return -(val & 1L) ^ (val >>> 1);
    }
}
