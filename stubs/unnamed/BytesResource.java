// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

public final class BytesResource implements Resource {
    private final byte[] bytes;

    public BytesResource(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public Object get() {
        return bytes;
    }
}
