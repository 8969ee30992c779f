// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

import java.nio.ByteBuffer;

public final class GifDrawable {
    public final State state;

    public GifDrawable(ByteBuffer data) {
        state = new State(data);
    }

    public static final class State {
        public final FrameLoader frameLoader;

        public State(ByteBuffer data) {
            frameLoader = new FrameLoader(data);
        }
    }

    public static final class FrameLoader {
        public final GifDecoder gifDecoder;

        public FrameLoader(ByteBuffer data) {
            gifDecoder = new GifDecoder(data);
        }
    }

    public static final class GifDecoder {
        private final ByteBuffer data;

        public GifDecoder(ByteBuffer data) {
            this.data = data;
        }

        public ByteBuffer getData() {
            return data;
        }
    }
}
