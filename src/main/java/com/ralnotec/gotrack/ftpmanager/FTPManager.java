/*
 * Sends FTP commands to a camera's file server and reports each outcome as a callback. Each public
 * call wraps its work in an FtpTask and hands it to execute, which posts it to one Handler, so
 * tasks run one at a time in call order and share the single FTPClient and its connection and
 * working directory. A caller therefore connects first, changes to the video or photo directory,
 * and then lists, deletes or downloads there. Downloads report progress through a listener, and
 * cancelDownload is the one call that also acts at once, on its own thread, through the volatile
 * download fields.
 */
package com.ralnotec.gotrack.ftpmanager;

import android.os.Handler;

import com.ralnotec.gotrack.common.BWCommonCallbacks;
import com.ralnotec.gotrack.common.BWError;
import com.ralnotec.gotrack.common.MainThread;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Client of the camera's FTP server. Every operation runs in order on a Handler over
 * MainThread.getLooper(), and every callback is delivered with MainThread.post.
 */
public class FTPManager {

    public static final String VIDEO_DIRECTORY = "/VIDEO";
    public static final String IMAGE_DIRECTORY = "/PHOTO";

    private static final FTPManager ourInstance = new FTPManager();

    /**
     * Default address of the camera's server; setServer replaces it, and connect reads host and
     * port only when its task runs.
     */
    private String host = "192.168.1.1";
    private int port = 21;

    /**
     * One client for every task; it is touched only from tasks posted to the handler, apart from
     * the reply text read by check.
     */
    private final FTPClient client = new FTPClient();
    private Handler handler;
    /**
     * Kept so cancelDownload, which runs on its caller's thread rather than the handler's, can
     * close the stream and unblock a read in progress.
     */
    private volatile InputStream downloadStream;
    /**
     * Set only while a download task is running; cancelDownload reads it to decide whether there
     * is anything to stop.
     */
    private volatile boolean downloading;
    /**
     * Set by cancelDownload and reset at the start of each download, so a cancel aimed at one
     * download does not stop the next.
     */
    private volatile boolean cancelled;

    public static FTPManager getInstance() {
        return ourInstance;
    }

    private FTPManager() {
    }

    /**
     * Has no effect on a connection already open, because connect returns early while the client
     * is connected.
     */
    public void setServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Like Runnable, except that run may throw IOException, which execute turns into a BWError.
     */
    private interface FtpTask {
        void run() throws IOException;
    }

    /**
     * Runs the task on the FTP thread and reports its outcome to callback (which may be null).
     */
    private void execute(final FtpTask task, final BWCommonCallbacks.BWCompletionCallback callback) {
        // Created on first use; every later call posts to this same handler, and a Handler runs
        // its posted messages in order, so one task finishes before the next starts.
        if (handler == null) handler = new Handler(MainThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stays null when the task finishes without throwing, and a null error means
                // success to every callback.
                BWError error = null;
                try {
                    task.run();
                } catch (IOException e) {
                    error = new BWError(e.getMessage());
                }
                // Copied into a final local because the anonymous Runnable below can only capture
                // final variables.
                final BWError result = error;
                if (callback != null) MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    /**
     * Turns a false result from the client into an IOException whose message is the server's last
     * reply, so execute reports the server's own text as the error.
     */
    private void check(boolean ok) throws IOException {
        if (!ok) throw new IOException(client.getReplyString());
    }

    public void connect(BWCommonCallbacks.BWCompletionCallback callback) {
        execute(new FtpTask() {
            @Override
            public void run() throws IOException {
                // Calling connect again while connected succeeds at once without logging in a
                // second time.
                if (client.isConnected()) return;
                try {
                    client.connect(host, port);
                    // Logs in anonymously with an empty password; a refused login becomes an
                    // IOException through check.
                    check(client.login("anonymous", ""));
                    // Binary type keeps file bytes unchanged in transfer, which ASCII type would
                    // not for videos and photos.
                    check(client.setFileType(FTP.BINARY_FILE_TYPE));
                    client.enterLocalPassiveMode();
                } catch (IOException e) {
                    // Drops a half-open connection so that the next connect does not see
                    // isConnected and skip the login.
                    if (client.isConnected()) client.disconnect();
                    throw e;
                }
            }
        }, callback);
    }

    public void changeToVideoDirectory(BWCommonCallbacks.BWCompletionCallback callback) {
        changeDirectory(VIDEO_DIRECTORY, callback);
    }

    public void changeToImageDirectory(BWCommonCallbacks.BWCompletionCallback callback) {
        changeDirectory(IMAGE_DIRECTORY, callback);
    }

    private void changeDirectory(final String directory, BWCommonCallbacks.BWCompletionCallback callback) {
        execute(new FtpTask() {
            @Override
            public void run() throws IOException {
                check(client.changeWorkingDirectory(directory));
            }
        }, callback);
    }

    /**
     * Lists the regular files of the current directory whose names end with extension, in any
     * case; a null extension lists them all.
     */
    public void listFiles(final String extension, final BWCommonCallbacks.BWCompletionCallbackWith<List<FTPFile>> callback) {
        // Filled on the handler's thread and only read by the callback after the task has
        // finished, so nothing reads it while entries are still being added.
        final List<FTPFile> files = new ArrayList<>();
        execute(new FtpTask() {
            @Override
            public void run() throws IOException {
                // Converts each Apache Commons entry into the ftp4j FTPFile type that callers
                // receive.
                for (org.apache.commons.net.ftp.FTPFile entry : client.listFiles()) {
                    if (entry == null || !entry.isFile()) continue;
                    // Both sides are lower-cased with Locale.ENGLISH so the comparison does not
                    // depend on the device language; with extension ".mp4", a file "A.MP4" matches
                    // and "a.jpg" is skipped.
                    if (extension != null && !entry.getName().toLowerCase(Locale.ENGLISH).endsWith(extension.toLowerCase(Locale.ENGLISH)))
                        continue;
                    FTPFile file = new FTPFile();
                    file.setName(entry.getName());
                    file.setSize(entry.getSize());
                    // An entry whose timestamp the server did not give gets the epoch, 1 January
                    // 1970, rather than a null date.
                    file.setModifiedDate(entry.getTimestamp() == null ? new Date(0) : entry.getTimestamp().getTime());
                    files.add(file);
                }
            }
        }, new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                // Turns the single result of execute into the success-or-failure pair of the
                // with-value callback.
                if (error != null) callback.onFailure(error);
                else callback.onSuccess(files);
            }
        });
    }

    public void deleteFile(final String name, BWCommonCallbacks.BWCompletionCallback callback) {
        execute(new FtpTask() {
            @Override
            public void run() throws IOException {
                check(client.deleteFile(name));
            }
        }, callback);
    }

    /**
     * Downloads name into local from offset on: started(), transferred() for each chunk, then
     * completed() once local is closed; aborted() when cancelDownload stops it, failed() on an
     * error.
     */
    public void downloadFile(final String name, final File local, final long offset, final FTPManagerDataTransferListener listener) {
        execute(new FtpTask() {
            @Override
            public void run() {
                // Both flags are set on the handler's thread before the transfer starts, so a
                // cancel made while this task is still waiting in the queue finds downloading
                // false.
                cancelled = false;
                downloading = true;
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.started();
                    }
                });
                boolean ok = false;
                try {
                    // With a non-zero offset the server is asked to resume from that byte; for
                    // example, offset 4096 skips the first 4096 bytes of the remote file.
                    client.setRestartOffset(offset);
                    downloadStream = client.retrieveFileStream(name);
                    // A null stream means the server refused the file; the check throws before the
                    // local file is opened, so the local file is left untouched.
                    check(downloadStream != null);
                    // Appends when resuming and truncates when offset is 0, so the local file
                    // lines up with the restart offset.
                    try (OutputStream out = new FileOutputStream(local, offset > 0)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        // The flag is tested before each read; a read already blocked when
                        // cancelDownload closes the stream throws instead, which ends up in the
                        // catch below.
                        while (!cancelled && (length = downloadStream.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                            // Copied because length changes on the next pass while the posted
                            // Runnable runs later.
                            final int chunk = length;
                            MainThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.transferred(chunk);
                                }
                            });
                        }
                    } finally {
                        // The data stream must be closed before completePendingCommand, which
                        // waits for the server's reply to the finished transfer.
                        downloadStream.close();
                        // A cancelled transfer never counts as complete, even if the server
                        // reports success.
                        ok = client.completePendingCommand() && !cancelled;
                    }
                } catch (IOException e) {
                    ok = false;
                }
                // Cleared before the result is posted, so a cancel that comes after this point is
                // reported as having no download in progress.
                downloadStream = null;
                downloading = false;
                final boolean completed = ok;
                // Read after the transfer has ended; cancelling takes priority, so a download
                // cancelled after its last chunk is still reported as aborted, not completed.
                final boolean aborted = cancelled;
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (aborted) listener.aborted();
                        else if (completed) listener.completed();
                        else listener.failed();
                    }
                });
            }
        }, null);
    }

    /**
     * Stops the running download at once, by closing its data stream; the result is reported
     * after the download has ended.
     */
    public void cancelDownload(final BWCommonCallbacks.BWCompletionCallback callback) {
        // Sampled on the caller's thread; the task posted below only reports this value.
        final boolean running = downloading;
        if (running) {
            cancelled = true;
            // Read once into a local because the download task may set the field to null at any
            // time.
            InputStream stream = downloadStream;
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
        }
        // Queued behind the running download on the same handler, so the callback fires only after
        // that download has finished and reported.
        execute(new FtpTask() {
            @Override
            public void run() throws IOException {
                // Fails with an error when nothing was downloading at the moment of the call.
                if (!running) throw new IOException("No download in progress");
            }
        }, callback);
    }

    public void disconnect(final boolean sendQuit, BWCommonCallbacks.BWCompletionCallback callback) {
        execute(new FtpTask() {
            @Override
            public void run() throws IOException {
                // Disconnecting while already disconnected succeeds without doing anything.
                if (!client.isConnected()) return;
                try {
                    // Logout sends QUIT first; with sendQuit false the socket is just closed.
                    if (sendQuit) client.logout();
                } finally {
                    // Runs even when logout throws, so the client always ends up disconnected and
                    // its error still reaches the callback.
                    client.disconnect();
                }
            }
        }, callback);
    }
}
