/*
 * Tests MediaManager's listing, deletion, download, cancellation and media scan against an
 * in-process fake FTP server, with Robolectric supplying the Android context. setUp fills a fake
 * Unix file system, starts the server on a free port and points FTPManager at it before fetching
 * MediaManager. Results arrive through callbacks, so tests wait with await, which keeps running
 * the main looper. Recorder appends listener calls to the shared events list, and tests compare
 * that list in order.
 */
package com.ralnotec.gotrack.mediamanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quarato.tools.GpFileItem;
import com.ralnotec.gotrack.common.BWCommonCallbacks;
import com.ralnotec.gotrack.common.BWError;
import com.ralnotec.gotrack.ftpmanager.FTPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.core.command.CommandNames;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    private static final byte[] MOVIE = bytes(20000, 7);
    private static final byte[] PHOTO = bytes(3000, 3);

    private FakeFtpServer server;
    private UnixFakeFileSystem fileSystem;
    private Context context;
    private MediaManager manager;
    private final List<String> events = new ArrayList<>();

    /**
     * Each byte is i * seed cut to its low 8 bits, so contents vary along the array and a shifted
     * or cut-short download fails assertArrayEquals; with seed 7, index 37 gives 259, stored as 3.
     */
    private static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * seed);
        return b;
    }

    private static FileEntry file(String path, byte[] contents) {
        FileEntry entry = new FileEntry(path);
        entry.setContents(contents);
        return entry;
    }

    @Before
    public void setUp() {
        fileSystem = new UnixFakeFileSystem();
        // The listing assertions expect this subdirectory and the zero-byte empty.mov to be left
        // out, b.JPG to be typed J despite its upper-case extension, and q.mov to be left out of
        // the image listing.
        fileSystem.add(new DirectoryEntry(FTPManager.VIDEO_DIRECTORY + "/sub"));
        fileSystem.add(file(FTPManager.VIDEO_DIRECTORY + "/a.mov", MOVIE));
        fileSystem.add(file(FTPManager.VIDEO_DIRECTORY + "/b.JPG", PHOTO));
        fileSystem.add(file(FTPManager.VIDEO_DIRECTORY + "/empty.mov", new byte[0]));
        fileSystem.add(file(FTPManager.IMAGE_DIRECTORY + "/p.jpg", PHOTO));
        fileSystem.add(file(FTPManager.IMAGE_DIRECTORY + "/q.mov", MOVIE));
        UserAccount account = new UserAccount("anonymous", "unused", "/");
        account.setPasswordRequiredForLogin(false);
        server = new FakeFtpServer();
        // Port 0 lets the server pick a free port, which is known only after start, so setServer
        // has to run after start.
        server.setServerControlPort(0);
        server.setFileSystem(fileSystem);
        server.addUserAccount(account);
        server.start();
        FTPManager.getInstance().setServer("127.0.0.1", server.getServerControlPort());
        context = RuntimeEnvironment.getApplication();
        manager = MediaManager.getInstance(context);
    }

    @After
    public void tearDown() {
        final boolean[] done = {false};
        FTPManager.getInstance().disconnect(false, error -> done[0] = true);
        // Stopping the server only after the disconnect callback keeps the disconnect from racing
        // the shutdown.
        await(() -> done[0]);
        server.stop();
    }

    /**
     * Polls for up to 10 seconds; each pass idles the main looper so callbacks posted there run,
     * then sleeps 5 ms to let background threads progress.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private interface ListCall {
        void list(BWCommonCallbacks.BWCompletionCallbackWith<List<GpFileItem>> callback);
    }

    /**
     * Returns the first list passed to onSuccess, carried out of the anonymous callback in a
     * holder list; onFailure throws with the error's description.
     */
    private List<GpFileItem> list(ListCall call) {
        final List<List<GpFileItem>> result = new ArrayList<>();
        call.list(new BWCommonCallbacks.BWCompletionCallbackWith<List<GpFileItem>>() {
            @Override
            public void onSuccess(List<GpFileItem> items) {
                result.add(items);
            }

            @Override
            public void onFailure(BWError error) {
                throw new AssertionError(error.getDescription());
            }
        });
        await(() -> !result.isEmpty());
        return result.get(0);
    }

    /**
     * Formats each item as its name, its extension code as a char and its fline, space-separated,
     * for example "a.mov:A:20000".
     */
    private static String names(List<GpFileItem> items) {
        StringBuilder s = new StringBuilder();
        for (GpFileItem item : items) s.append(item.fName).append(':').append((char) item.fExt).append(':').append(item.fline).append(' ');
        return s.toString().trim();
    }

    /**
     * singleCompleted is overloaded, logging "deleted" for a GpFileItem and "saved" for a
     * downloaded File; transferred only keeps the latest offset, so event lists don't depend on
     * how many chunks a transfer takes.
     */
    private class Recorder implements MediaDownloadListener, MediaDeletionListener {
        long lastOffset;

        public void started(String name, long fileSize) { events.add("started " + name + " " + fileSize); }
        public void transferred(long offset, long fileSize) { lastOffset = offset; }
        public void started() { events.add("started"); }
        public void singleCompleted(GpFileItem item) { events.add("deleted " + item.fName); }
        public void singleFailed(GpFileItem item) { events.add("singleFailed " + item.fName); }
        public void singleCompleted(File file) { events.add("saved " + file.getName()); }
        public void completed() { events.add("completed"); }
        public void aborted() { events.add("aborted"); }
        public void failed() { events.add("failed"); }
    }

    @Test
    public void listsRemoteFilesByKind() {
        assertEquals("a.mov:A:20000", names(list(manager::getRemoteVideoFileList)));
        assertEquals("p.jpg:J:3000", names(list(manager::getRemoteImageFileList)));
        assertEquals("a.mov:A:20000 b.JPG:J:3000", names(list(manager::getRemoteFileList)));

        // With no server running, the same listing must reach onFailure with a description.
        server.stop();
        final List<BWError> errors = new ArrayList<>();
        manager.getRemoteVideoFileList(new BWCommonCallbacks.BWCompletionCallbackWith<List<GpFileItem>>() {
            public void onSuccess(List<GpFileItem> items) { throw new AssertionError("listed without a server"); }
            public void onFailure(BWError error) { errors.add(error); }
        });
        await(() -> !errors.isEmpty());
        assertNotNull(errors.get(0).getDescription());
    }

    @Test
    public void deletesRemoteFilesOneByOne() {
        List<GpFileItem> items = list(manager::getRemoteFileList);
        manager.deleteRemoteVideoFiles(items, new Recorder());
        await(() -> events.contains("completed"));
        assertEquals(Arrays.asList("started", "deleted a.mov", "deleted b.JPG", "completed"), events);
        assertFalse(fileSystem.exists(FTPManager.VIDEO_DIRECTORY + "/a.mov"));
        assertFalse(fileSystem.exists(FTPManager.VIDEO_DIRECTORY + "/b.JPG"));

        events.clear();
        // gone.jpg is not on the server, so its deletion must report singleFailed and end in
        // failed instead of completed.
        manager.deleteRemoteImageFiles(new ArrayList<>(Arrays.asList(new GpFileItem(0, "gone.jpg", "/x"))), new Recorder());
        await(() -> events.contains("failed"));
        assertEquals(Arrays.asList("started", "singleFailed gone.jpg", "failed"), events);
    }

    @Test
    public void downloadsRemoteFiles() throws Exception {
        List<GpFileItem> photos = list(manager::getRemoteImageFileList);
        Recorder recorder = new Recorder();
        manager.downloadRemoteImageFiles(photos, recorder);
        await(() -> events.contains("completed"));
        assertEquals(Arrays.asList("started p.jpg 3000", "saved p.jpg", "completed"), events);
        assertEquals(PHOTO.length, recorder.lastOffset);
        // The bytes must match PHOTO exactly and sit in the app's external files directory under
        // the remote name.
        assertArrayEquals(PHOTO, Files.readAllBytes(new File(context.getExternalFilesDir(null), "p.jpg").toPath()));

        events.clear();
        GpFileItem movie = list(manager::getRemoteVideoFileList).get(0);
        manager.downloadRemoteVideoFiles(movie, recorder);
        await(() -> events.contains("saved a.mov"));
        assertEquals(MOVIE.length, recorder.lastOffset);
        // The single-item overload is expected to leave the local copy's path in movie.dlPath.
        assertArrayEquals(MOVIE, Files.readAllBytes(new File(movie.dlPath).toPath()));

        events.clear();
        // One byte more than the server holds: started must report this size, taken from fline,
        // and the short transfer must end in failed with no saved event.
        movie.fline = MOVIE.length + 1;
        manager.downloadRemoteVideoFiles(movie, recorder);
        await(() -> events.contains("failed"));
        assertEquals(Arrays.asList("started a.mov " + movie.fline, "failed"), events);
    }

    @Test
    public void cancelDownloadAbortsTheRunningDownload() throws Exception {
        final CountDownLatch cancelled = new CountDownLatch(1);
        // Sends part of the file, then holds the transfer open until the test has cancelled.
        server.setCommandHandler(CommandNames.RETR, (command, session) -> {
            session.sendReply(150, "Opening");
            session.openDataConnection();
            session.sendData(MOVIE, 1000);
            // Holding the data stream open makes the cancel land mid-transfer; the 10 second limit
            // keeps a failed test from hanging the handler.
            cancelled.await(10, TimeUnit.SECONDS);
            session.closeDataConnection();
            session.sendReply(226, "Done");
        });
        final List<BWError> results = new ArrayList<>();
        manager.downloadRemoteVideoFiles(list(manager::getRemoteVideoFileList), new Recorder() {
            @Override
            public void transferred(long offset, long fileSize) {
                // transferred can fire more than once, so only the first call cancels, and
                // cancelDownload's callback runs once.
                if (cancelled.getCount() == 0) return;
                manager.cancelDownload(results::add);
                cancelled.countDown();
            }
        });
        await(() -> results.size() == 1);
        assertEquals(Arrays.asList("started a.mov 20000", "aborted"), events);
        // A null error is the expected answer from cancelDownload, and the download must end in
        // aborted.
        assertEquals(null, results.get(0));
    }

    @Test
    public void mediaScanHandsThePathToTheScanner() {
        File photo = new File(context.getExternalFilesDir(null), "p.jpg");
        // Robolectric's scanner shadow records each path handed over, so the test checks that the
        // absolute path reached it.
        MediaManager.mediaScan(context, photo);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
    }
}
