/*
 * Reports a batch deletion of GpFileItem media: start, per-item success or failure, then overall
 * completion, abort or failure.
 */
package com.ralnotec.gotrack.mediamanager;

import com.quarato.tools.GpFileItem;

public interface MediaDeletionListener {
    void started();
    void singleCompleted(GpFileItem mediaFileItem);
    void singleFailed(GpFileItem mediaFileItem);
    void completed();
    void aborted();
    void failed();
}
