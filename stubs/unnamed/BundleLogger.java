// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

import android.os.Bundle;

public interface BundleLogger {
    void logEvent(Bundle bundle);
}
