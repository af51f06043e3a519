package com.quarato.tools;

import android.content.Context;

import java.io.File;

/**
 * 文件信息: a file on the camera or on the phone.
 */
public class GpFileItem {
    public int    fId;
    public int    fIndex;
    public String fName;
    public int    fSize;
    public long   fline;
    public byte   fExt;
    public String fTime;
    /** Where the file is downloaded to, or for a local file, its path. */
    public String dlPath;

    /**
     * A file on the camera, downloaded into the app's external files folder.
     */
    public GpFileItem(Context context, int id, int index, String name, int size, String time) {
        fId = id;
        fIndex = index;
        fName = name;
        fSize = size;
        fTime = time;
        // The download path is fixed here from the name, so a later change to fName does not move
        // it.
        dlPath = new File(context.getExternalFilesDir(null), name).getAbsolutePath();
    }

    /**
     * A file on the phone.
     */
    public GpFileItem(int id, String name, String path) {
        // fIndex, fSize and fTime keep their defaults of 0 or null for a file on the phone.
        fId = id;
        fName = name;
        dlPath = path;
    }

    /**
     * fileType(null) gives Nul, so an item without a name is never a video.
     */
    public boolean isVideo() {
        return LgFile.fileType(fName) == LgFile.Fty.REC;
    }
}
