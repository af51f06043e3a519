/*
 * Reports media downloads: each file's name and size at start, offset progress, per-file
 * completion with its File, then overall completion, abort or failure.
 */
package com.ralnotec.gotrack.mediamanager;

import java.io.File;

public interface MediaDownloadListener {
    void started(String name, long fileSize);
    void transferred(long offset, long fileSize);
    void completed();
    void singleCompleted(File file);
    void aborted();
    void failed();
}
