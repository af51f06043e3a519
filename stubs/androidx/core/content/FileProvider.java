package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for androidx.core's FileProvider (not served as a plain jar): getUriForFile only,
 * a content:// Uri under the given authority that names the file by its path.
 */
public class FileProvider {

    /**
     * Unlike androidx, which throws IllegalArgumentException for files outside its configured
     * paths, this stub accepts any file.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(file.getAbsolutePath(), "/")).build();
    }
}
