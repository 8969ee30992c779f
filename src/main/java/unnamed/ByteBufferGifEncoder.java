/*
 * Implements several small interfaces in one class, and the tag field chooses how write behaves:
 * tag 2 writes a raw ByteBuffer to a file, and any other tag writes the bytes held by a GIF
 * drawable's decoder. transcode turns a GIF drawable resource into a byte-array resource by
 * copying that same decoder data. getEncodeStrategy reports SOURCE. The remaining members check
 * for the main thread, pass release on to the object, and write a debug message when an event
 * bundle is logged.
 */
package unnamed;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferGifEncoder implements BundleLogger, FileEncoder, ResourceTranscoder, SourceEncoder, StreamEncodeTarget, Recycler {
    public final int tag;
    public static ByteBufferGifEncoder instance;

    /**
     * The tag picks the write branch: 2 expects a ByteBuffer and any other value expects a
     * resource wrapping a GIF drawable. The no-argument constructor's 9 takes the GIF branch.
     */
    public ByteBufferGifEncoder(int tag) {
        this.tag = tag;
    }

    public ByteBufferGifEncoder() {
        this.tag = 9;
    }

    /**
     * Compares the calling thread's Looper with the main one. A thread with no Looper gets null
     * here, so it yields false.
     */
    public static final boolean isMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * The bundle is ignored, and the debug message is written only when that tag is loggable at
     * DEBUG.
     */
    @Override public final void logEvent(Bundle bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public boolean write(Object data, File file, Options op) {
        // Only IOException is caught and turned into false. Data of the wrong type for the tag
        // throws from the cast instead.
        switch (this.tag) {
            case 2: {
                try {
                    ByteBufferUtil.toFile((ByteBuffer) data, file);
                    return true;
                } catch (IOException e) {
                    if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                        Log.d("ByteBufferEncoder", "Failed to write data", e);
                    }
                    return false;
                }
            }
            default: {
                GifDrawable gifDrawable = (GifDrawable) ((Resource) data).get();
                try {
                    // The read-only view has its own position, so writing it out cannot move the
                    // position of the decoder's buffer.
                    ByteBufferUtil.toFile(gifDrawable.state.frameLoader.gifDecoder.getData().asReadOnlyBuffer(), file);
                    return true;
                } catch (IOException e) {
                    if (Log.isLoggable("GifEncoder", Log.WARN)) {
                        Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
                    }
                    return false;
                }
            }
        }
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        ByteBuffer byteBuffer = ((GifDrawable) resource.get()).state.frameLoader.gifDecoder.getData().asReadOnlyBuffer();
        byte[] result;
        ByteBufferUtil.Slice slice = null;
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()){
            slice = new ByteBufferUtil.Slice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
        }
        if (slice != null && slice.offset == 0 && slice.limit == slice.data.length) {
            result = byteBuffer.array();
        } else {
            ByteBuffer readOnlyBuffer = byteBuffer.asReadOnlyBuffer();

            result = new byte[readOnlyBuffer.limit()];
            ((Buffer) readOnlyBuffer).position(0);
            readOnlyBuffer.get(result);
        }
        return new BytesResource(result);
    }

    @Override
    public void release(Releasable o) {
      o.release();
    }

    @Override
    public void recycle(Releasable resource) {

    }
}
