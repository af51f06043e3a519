/*
 * A singleton that lists, deletes and downloads media on a remote FTP device through FTPManager,
 * and asks Android's media scanner to index local files. Each public operation chains asynchronous
 * callbacks in a fixed order: connect, change to the video or image directory, then list, delete
 * or transfer, and any failing step ends the chain at once. Queue operations take items from the
 * front of the caller's list and start the next item only from the previous item's success
 * callback, so one remote action runs at a time. Shared state is the static context set by
 * getInstance and one byte counter that is reset for each downloaded file.
 */
package com.ralnotec.gotrack.mediamanager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.quarato.tools.GpFileItem;
import com.ralnotec.gotrack.common.BWCommonCallbacks;
import com.ralnotec.gotrack.common.BWError;
import com.ralnotec.gotrack.ftpmanager.FTPManager;
import com.ralnotec.gotrack.ftpmanager.FTPManagerDataTransferListener;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaManager {

    private static final String TAG = MediaManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final MediaManager ourInstance = new MediaManager();
    /**
     * Overwritten by every getInstance call, so list items are built with the context from the
     * most recent caller.
     */
    public static Context context;
    /**
     * Running byte total for the file being downloaded now; it is set to zero before each file and
     * increased by every transferred chunk.
     */
    private long transferredLength;

    public static MediaManager getInstance(Context context) {
        MediaManager.context = context;
        return ourInstance;
    }

    private MediaManager() {
    }

    /**
     * Lists every entry in the video directory: connect, change directory, then list with no
     * extension filter. Listing errors come back through the private overload, which disconnects
     * first; connect and directory errors are passed straight to onFailure.
     */
    public void getRemoteFileList(final BWCommonCallbacks.BWCompletionCallbackWith<List<GpFileItem>> completionCallbackWith) {

        FTPManager.getInstance().connect(new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                if (error != null) {
                    completionCallbackWith.onFailure(error);
                    return;
                }
                FTPManager.getInstance().changeToVideoDirectory(new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        if (error != null) {
                            completionCallbackWith.onFailure(error);
                            return;
                        }

                        // Passes null as the extension, where the video and image variants pass
                        // ".mov" and ".jpg".
                        getRemoteFileList(null, new BWCommonCallbacks.BWCompletionCallbackWith<List<GpFileItem>>() {
                            @Override
                            public void onSuccess(List<GpFileItem> gpFileItems) {
                                completionCallbackWith.onSuccess(gpFileItems);
                            }

                            @Override
                            public void onFailure(BWError error) {
                                completionCallbackWith.onFailure(error);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs the FTP listing in whatever directory is current and closes the session on both
     * outcomes before reporting. Each non-empty FTPFile becomes a GpFileItem that carries a type
     * byte and its full long size.
     */
    private void getRemoteFileList(final String fileExtension, final BWCommonCallbacks.BWCompletionCallbackWith<List<GpFileItem>> completionCallbackWith) {
        FTPManager.getInstance().listFiles(fileExtension, new BWCommonCallbacks.BWCompletionCallbackWith<List<FTPFile>>() {
            @Override
            public void onFailure(BWError error) {
                // Disconnects before calling onFailure, so the caller never receives an open
                // session.
                FTPManager.getInstance().disconnect(true, null);
                completionCallbackWith.onFailure(error);
            }

            @Override
            public void onSuccess(List<FTPFile> ftpFiles) {

                FTPManager.getInstance().disconnect(true, null);

                List<GpFileItem> files = new ArrayList<>();

                // The index is the position in the raw listing, so skipped zero-size entries leave
                // gaps: sizes [10, 0, 20] produce items with indexes 0 and 2.
                for (int i = 0; i < ftpFiles.size(); i++) {
                    FTPFile file = ftpFiles.get(i);
                    if (file.getSize() != 0) {
                        Log.d(TAG, String.format(Locale.ENGLISH, "onSuccess: i:%d  name:%s  size:%d  date:%s", i, file.getName(), (int) file.getSize(), file.getModifiedDate().toString()));

                        // The constructor takes the size as an int and the date as the modified
                        // time in epoch milliseconds written as a decimal string; fline below
                        // keeps the untruncated long size.
                        GpFileItem fileItem = new GpFileItem(context, i, i, file.getName(), (int) file.getSize(), file.getModifiedDate().getTime() + "");

                        // 'A' for videos, 'J' for images
                        fileItem.fExt = (byte) (fileItem.isVideo() ? 0x41 : 0x4A);
                        // Download paths compare the downloaded file's length against this value,
                        // so it must stay equal to the listing size.
                        fileItem.fline = file.getSize();

                        files.add(fileItem);
                    }
                }

                // The list may be empty when the listing is empty or every entry has size zero.
                completionCallbackWith.onSuccess(files);
            }
        });
    }

    /**
     * Same chain as the unfiltered listing, but the file list is requested with the ".mov"
     * extension.
     */
    public void getRemoteVideoFileList(final BWCommonCallbacks.BWCompletionCallbackWith<List<GpFileItem>> completionCallbackWith) {

        FTPManager.getInstance().connect(new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                if (error != null) {
                    completionCallbackWith.onFailure(error);
                    return;
                }
                FTPManager.getInstance().changeToVideoDirectory(new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        if (error != null) {
                            completionCallbackWith.onFailure(error);
                            return;
                        }

                        getRemoteFileList(".mov", new BWCommonCallbacks.BWCompletionCallbackWith<List<GpFileItem>>() {
                            @Override
                            public void onSuccess(List<GpFileItem> gpFileItems) {
                                completionCallbackWith.onSuccess(gpFileItems);
                            }

                            @Override
                            public void onFailure(BWError error) {
                                completionCallbackWith.onFailure(error);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Image counterpart: it changes to the image directory and passes ".jpg" as the extension.
     */
    public void getRemoteImageFileList(final BWCommonCallbacks.BWCompletionCallbackWith<List<GpFileItem>> completionCallbackWith) {

        FTPManager.getInstance().connect(new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                if (error != null) {
                    completionCallbackWith.onFailure(error);
                    return;
                }
                FTPManager.getInstance().changeToImageDirectory(new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        if (error != null) {
                            completionCallbackWith.onFailure(error);
                            return;
                        }
                        getRemoteFileList(".jpg", new BWCommonCallbacks.BWCompletionCallbackWith<List<GpFileItem>>() {
                            @Override
                            public void onSuccess(List<GpFileItem> gpFileItems) {
                                completionCallbackWith.onSuccess(gpFileItems);
                            }

                            @Override
                            public void onFailure(BWError error) {
                                completionCallbackWith.onFailure(error);
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Deletes the given items from the video directory. started() fires only after connect and the
     * directory change both succeed; a failure before that reaches failed() alone.
     */
    public void deleteRemoteVideoFiles(final List<GpFileItem> remoteFiles, final MediaDeletionListener listener) {
        FTPManager.getInstance().connect(new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                if (error != null) {
                    listener.failed();
                    return;
                }
                FTPManager.getInstance().changeToVideoDirectory(new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        if (error != null) {
                            listener.failed();
                            return;
                        }
                        listener.started();
                        deleteRemoteFile_internal(remoteFiles, listener);
                    }
                });
            }
        });
    }

    /**
     * Image-directory twin of the video delete; the listener sees the same order of events.
     */
    public void deleteRemoteImageFiles(final List<GpFileItem> remoteFiles, final MediaDeletionListener listener) {
        FTPManager.getInstance().connect(new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                if (error != null) {
                    listener.failed();
                    return;
                }

                FTPManager.getInstance().changeToImageDirectory(new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        if (error != null) {
                            listener.failed();
                            return;
                        }
                        listener.started();
                        deleteRemoteFile_internal(remoteFiles, listener);
                    }
                });
            }
        });
    }

    /**
     * Deletes one file per call and recurses from the delete callback, so deletions never overlap.
     * Items are removed from the caller's list as they are taken: for [a, b, c] where b fails, the
     * listener gets singleCompleted(a), singleFailed(b), failed(), and the list is left holding
     * [c].
     */
    private void deleteRemoteFile_internal(final List<GpFileItem> remoteFiles, final MediaDeletionListener listener) {
        // An empty list, whether passed in or left after the last success, disconnects and reports
        // completed. An empty input therefore produces started() followed at once by completed().
        if (remoteFiles.size() == 0) {
            FTPManager.getInstance().disconnect(true, null);
            listener.completed();
            return;
        }

        final GpFileItem remoteFile = remoteFiles.get(0);
        // Requires a mutable list; a fixed-size list such as one from Arrays.asList throws
        // UnsupportedOperationException here.
        remoteFiles.remove(0);

        // The name is resolved against the directory selected before the queue started.
        final String fileName = remoteFile.fName;
        FTPManager.getInstance().deleteFile(fileName, new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                // A failed delete stops the whole queue: the listener sees singleFailed, then the
                // connection is closed and failed() is reported.
                if (error != null) {
                    listener.singleFailed(remoteFile);
                    FTPManager.getInstance().disconnect(true, null);
                    listener.failed();
                    return;
                }
                listener.singleCompleted(remoteFile);

                deleteRemoteFile_internal(remoteFiles, listener);
            }
        });
    }

    /**
     * Downloads a list of videos. Unlike delete, this level has no started() call; the listener
     * gets started(name, size) once per file.
     */
    public void downloadRemoteVideoFiles(final List<GpFileItem> remoteFiles, final MediaDownloadListener listener) {
        FTPManager.getInstance().connect(new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                if (error != null) {
                    listener.failed();
                    return;
                }
                FTPManager.getInstance().changeToVideoDirectory(new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        if (error != null) {
                            listener.failed();
                            return;
                        }

                        downloadRemoteFiles_internal(remoteFiles, listener);
                    }
                });
            }
        });
    }

    /**
     * Single-item overload. A null item passes connect and the directory change, then disconnects
     * and reports completed without any transfer.
     */
    public void downloadRemoteVideoFiles(final GpFileItem remoteFile, final MediaDownloadListener listener) {
        FTPManager.getInstance().connect(new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                if (error != null) {
                    listener.failed();
                    return;
                }
                FTPManager.getInstance().changeToVideoDirectory(new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        if (error != null) {
                            listener.failed();
                            return;
                        }

                        downloadRemoteFiles_internal(remoteFile, listener);
                    }
                });
            }
        });
    }

    /**
     * Downloads into dlPath + ".tmp" and renames to dlPath only after the length check passes, so
     * a partial download never takes the final name.
     */
    private void downloadRemoteFiles_internal(final GpFileItem remoteFile, final MediaDownloadListener listener) {

        if (remoteFile == null) {
            FTPManager.getInstance().disconnect(true, null);
            listener.completed();
            return;
        }

        final String remoteFileName = remoteFile.fName;
        final long fileSize = remoteFile.fline;
        final File outputFile = new File(remoteFile.dlPath);
        final File tempFile = new File(remoteFile.dlPath + ".tmp");

        // Both paths are deleted before the transfer starts, so any earlier copy at dlPath is
        // removed even if this download later fails.
        outputFile.delete();
        tempFile.delete();

        // Without this reset, progress for this file would continue from the count left by the
        // previous download.
        transferredLength = 0;
        FTPManager.getInstance().downloadFile(remoteFileName, tempFile, 0, new FTPManagerDataTransferListener() {
            @Override
            public void started() {
                listener.started(remoteFileName, fileSize);
            }

            @Override
            public void transferred(int length) {
                // Reports a cumulative total: chunks of 4096, 4096 and 1000 bytes report 4096,
                // 8192 and then 9192, each against fileSize.
                transferredLength += length;
                listener.transferred(transferredLength, fileSize);
            }

            @Override
            public void completed() {

                // Stays 0 when the temp file is missing, which fails the check below for every
                // size except zero, and the listing already drops zero-size entries.
                long downloadedSize = 0;

                if (tempFile.exists()) {
                    downloadedSize = tempFile.length();
                }

                // The single-file path checks the temp file's length against fline, the size taken
                // from the FTP listing. A short or missing temp file is reported as failed and is
                // never renamed to the final name. This and a failed rename go through failed()
                // below, which disconnects.
                if (downloadedSize != fileSize) {
                    failed();
                    return;
                }

                // File.renameTo signals failure by returning false instead of throwing, so the
                // result must be checked.
                if (!tempFile.renameTo(outputFile)) {
                    failed();
                    return;
                }
                listener.singleCompleted(outputFile);
            }

            // Closes the session and reports aborted instead of failed, which lets the listener
            // tell a cancel apart from an error.
            @Override
            public void aborted() {
                FTPManager.getInstance().disconnect(true, null);
                listener.aborted();
            }

            @Override
            public void failed() {
                FTPManager.getInstance().disconnect(true, null);
                listener.failed();
            }
        });
    }


    /**
     * Image counterpart of the video list download, with each error also logged under the tag
     * "FTPManager".
     */
    public void downloadRemoteImageFiles(final List<GpFileItem> remoteFiles, final MediaDownloadListener listener) {
        FTPManager.getInstance().connect(new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                if (error != null) {
                    Log.e("FTPManager", "onResult" + error.getDescription());
                    listener.failed();
                    return;
                }

                FTPManager.getInstance().changeToImageDirectory(new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        if (error != null) {
                            Log.e("FTPManager", "changeToImageDirectory" + error.getDescription());
                            listener.failed();
                            return;
                        }
                        Log.e("FTPManager", "downloadRemoteFiles_internal");
                        downloadRemoteFiles_internal(remoteFiles, listener);
                    }
                });
            }
        });
    }


    /**
     * Queue version of the download: it takes the head item, transfers it to dlPath + "~",
     * verifies and renames it, then recurses from completed(). After the last item it disconnects
     * and reports completed. A failure or abort stops the queue and leaves the items not yet taken
     * in the caller's list.
     */
    private void downloadRemoteFiles_internal(final List<GpFileItem> remoteFiles, final MediaDownloadListener listener) {

        if (remoteFiles.size() == 0) {
            FTPManager.getInstance().disconnect(true, null);
            listener.completed();
            return;
        }

        final GpFileItem remoteFile = remoteFiles.get(0);
        // Like the delete queue, this needs a mutable list because it removes the head before
        // starting the transfer.
        remoteFiles.remove(0);

        final String remoteFileName = remoteFile.fName;
        // Unlike the single-file path, progress uses fSize as the expected size, not fline, so
        // progress totals may differ from the listing's size; completed() checks against fline.
        final long fileSize = remoteFile.fSize;
        final File outputFile = new File(remoteFile.dlPath);
        final File tempFile = new File(remoteFile.dlPath + "~");

        // Only the temp file is cleared here; any existing file at dlPath stays until the rename
        // replaces it.
        tempFile.delete();

        // Reset for every queued file, so progress totals are per file and never cumulative across
        // the queue.
        transferredLength = 0;
        FTPManager.getInstance().downloadFile(remoteFileName, tempFile, 0, new FTPManagerDataTransferListener() {
            @Override
            public void started() {
                listener.started(remoteFileName, fileSize);
            }

            @Override
            public void transferred(int length) {
                transferredLength += length;
                listener.transferred(transferredLength, fileSize);
            }

            @Override
            public void completed() {


                long downloadedSize = 0;

                if (tempFile.exists()) {
                    downloadedSize = tempFile.length();
                }

                // A short file or a failed rename stops the queue through failed() below, as in the
                // single-file path.
                if (downloadedSize != remoteFile.fline || !tempFile.renameTo(outputFile)) {
                    failed();
                    return;
                }
                // The next transfer starts only after this file is verified and renamed, so the
                // shared byte counter never serves two files at once.
                listener.singleCompleted(outputFile);
                downloadRemoteFiles_internal(remoteFiles, listener);
            }

            @Override
            public void aborted() {
                FTPManager.getInstance().disconnect(true, null);
                listener.aborted();
            }

            @Override
            public void failed() {
                Log.e("FTPManager", "disconnect");
                FTPManager.getInstance().disconnect(true, null);
                listener.failed();
            }
        });
    }

    /**
     * Hands the cancel request to FTPManager and reports its result through the given callback;
     * any transfer ended this way reaches its listener through aborted() or failed().
     */
    public void cancelDownload(BWCommonCallbacks.BWCompletionCallback completionCallback) {
        FTPManager.getInstance().cancelDownload(completionCallback);
    }

    /**
     * Get local files, optionally filtered by extension
     */
    private List<GpFileItem> getAllLocalFilesInPath(String localFolder, final String fileExtension) {
        File folder = new File(localFolder);
        File[] fileList;
        // A missing folder gives null, and so does listFiles when the path is not a directory or
        // cannot be read, while an existing empty folder gives an empty list.
        if (folder.exists()) {
            fileList = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (fileExtension != null) {
                        // Both sides are lowercased, so the ".mp4" extension accepts "CLIP.MP4". A
                        // null extension accepts every name.
                        return name.toLowerCase().endsWith(fileExtension.toLowerCase());
                    } else {
                        return true;
                    }
                }
            });
        } else {
            fileList = null;
        }

        if (fileList != null) {
            List<GpFileItem> allFiles = new ArrayList<>();
            int i = 0;
            for (File file : fileList) {
                // Indexes run 0, 1, 2 in the order listFiles returns, and File.listFiles
                // guarantees no particular order.
                allFiles.add(new GpFileItem(i++, file.getName(), file.getAbsolutePath()));
            }
            return allFiles;
        } else {
            return null;
        }
    }

    /**
     * Static, and it uses its own context argument rather than the shared field. Passing null for
     * the MIME types lets the scanner infer the type from the file extension. The callback only
     * logs the path and the uri it receives.
     */
    public static void mediaScan(Context context, File imageFile) {

        MediaScannerConnection.scanFile(context,
                new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.v("MediaScanWork", "file " + path
                                + " was scanned successfully: " + uri);
                    }
                });
    }
}
