/*
 * Receives FTP transfer progress: start, chunk lengths, then completion, abort or failure.
 */
package com.ralnotec.gotrack.ftpmanager;

public interface FTPManagerDataTransferListener {
    void started();
    void transferred(int length);
    void completed();
    void aborted();
    void failed();
}
