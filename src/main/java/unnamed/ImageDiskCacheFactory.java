/*
 * Pairs the given context with the fixed cache name image_manager_disk_cache for a disk cache
 * factory.
 */
package unnamed;

import android.content.Context;

public final class ImageDiskCacheFactory implements DiskCache.DiskCacheFactory {
    public final Context context;
    public final String cacheName;

    public ImageDiskCacheFactory(Context context) {
        this.context = context;
        this.cacheName = "image_manager_disk_cache";
    }
}
