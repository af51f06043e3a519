package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for androidx.core's ContextCompat (not served as a plain jar): getColor only.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
