// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

import java.io.File;

public interface FileEncoder {
    boolean write(Object data, File file, Options options);
}
