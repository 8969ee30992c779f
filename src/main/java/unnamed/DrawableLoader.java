package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable resource with the context's theme.
 */
public final class DrawableLoader {

    public static Drawable getDrawable(Context context, int id) {
        // Context.getDrawable needs API level 21 or higher.
        return context.getDrawable(id);
    }
}
