package unnamed;

import java.util.Iterator;

/** An {@link java.util.Iterator} optimized for primitive bytes. */
public abstract class ByteIterator implements Iterator {

    /**
     * Whatever the tag, remove always throws.
     */
    public final int tag;

    public ByteIterator(int tag) {
        this.tag = tag;
    }

    /** Returns the next element as a primitive byte. */
    public abstract byte nextByte();

    /**
     * Boxes the primitive byte from nextByte.
     */
    @Override
    public Object next() {
        return nextByte();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
