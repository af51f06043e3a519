/*
 * Checks LgFile's file, folder, type and thumbnail helpers against real files in a temporary
 * folder, under Robolectric so that Bitmap and BitmapFactory work. Each test builds its files
 * through the path and picture helpers and asserts both the boolean results and what ended up on
 * disk.
 */
package com.quarato.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LgFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String path(String name) {
        return new File(folder.getRoot(), name).getAbsolutePath();
    }

    /**
     * Writes a blank ARGB bitmap of the given size through LgFile.SaveBitmap, so the thumbnail
     * tests start from a real image file.
     */
    private String picture(String name, int width, int height) {
        String pic = path(name);
        assertTrue(LgFile.SaveBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), pic));
        return pic;
    }

    @Test
    public void filesAndFolders() throws Exception {
        String file = path("a/b/c.txt");
        // createFile makes the missing folders a and b, and reports false when the file already
        // exists or when the path ends in a separator.
        assertTrue(LgFile.createFile(file));
        assertFalse(LgFile.createFile(file));
        assertFalse(LgFile.createFile(path("d") + File.separator));
        assertTrue(LgFile.IsExists(file));
        assertFalse(LgFile.IsExists(""));

        Files.write(new File(file).toPath(), new byte[5]);
        assertEquals(5, LgFile.fileSize(file));
        // A folder and a missing path both report size 0, the same as an empty file.
        assertEquals(0, LgFile.fileSize(path("a")));
        assertEquals(0, LgFile.fileSize(path("none")));

        assertTrue(LgFile.renameFile(file, path("a/b/d.txt")));
        assertFalse(LgFile.IsExists(file));
        assertFalse(LgFile.renameFile(file, path("a/b/e.txt")));

        assertTrue(LgFile.createDir(path("x/y")));
        assertFalse(LgFile.createDir(path("x/y")));
        // The returned path is canonical, which is why it is compared with getCanonicalPath; null
        // folder and null suffix still produce a file that can be deleted.
        String temp = LgFile.createTempFile("cam", ".tmp", path("t"));
        assertTrue(temp.startsWith(new File(path("t")).getCanonicalPath()) && temp.endsWith(".tmp"));
        assertTrue(new File(LgFile.createTempFile("cam", null, null)).delete());

        // deleteFile refuses folders and empty paths, deleteDirectory refuses plain files, and
        // deleteDir accepts both and removes a whole tree.
        assertFalse(LgFile.deleteFile(path("a/b")));
        assertFalse(LgFile.deleteFile(""));
        assertTrue(LgFile.deleteFile(temp));
        assertFalse(LgFile.deleteDirectory(path("a/b/d.txt")));
        assertTrue(LgFile.deleteDirectory(path("x")));
        assertTrue(LgFile.deleteDir(path("a/b/d.txt")));
        assertTrue(LgFile.deleteDir(path("a")));
        assertFalse(new File(path("a")).exists());
        // deleteDir refuses the root path, null and missing paths.
        assertFalse(LgFile.deleteDir("/"));
        assertFalse(LgFile.deleteDir(null));
        assertFalse(LgFile.deleteDir(path("none")));

        // Exactly one separator joins the parts, whether or not the folder already ends in one; an
        // empty folder gives null.
        assertEquals("/sd/a.jpg", LgFile.SplicingPath("/sd", "a.jpg"));
        assertEquals("/sd/a.jpg", LgFile.SplicingPath("/sd/", "a.jpg"));
        assertNull(LgFile.SplicingPath("", "a.jpg"));
    }

    @Test
    public void fileType() {
        // Only the extension decides the type, in any case and with or without a folder in front
        // of it.
        assertEquals(LgFile.Fty.PIC, LgFile.fileType("/sd/a.JPG"));
        assertEquals(LgFile.Fty.REC, LgFile.fileType("b.mp4"));
        assertEquals(LgFile.Fty.TMP, LgFile.fileType("c.tmp"));
        assertEquals(LgFile.Fty.Nul, LgFile.fileType("d.txt"));
        assertEquals(LgFile.Fty.Nul, LgFile.fileType(null));
    }

    @Test
    public void thumbnails() throws Exception {
        String thumb = path("thumb.jpg");
        // The expected sizes are half of each side, 1300 by 100 to 650 by 50, and 300 by 250 below
        // to 150 by 125.
        assertTrue(LgFile.CreateThumb(picture("wide.png", 1300, 100), thumb));
        Bitmap scaled = BitmapFactory.decodeFile(thumb);
        assertEquals(650, scaled.getWidth());
        assertEquals(50, scaled.getHeight());

        String video = lgUtilTest.video(folder.getRoot(), "clip.mp4");
        assertTrue(LgFile.CreateThumb(video, thumb));
        assertEquals(320, BitmapFactory.decodeFile(thumb).getWidth());
        assertFalse(LgFile.CreateThumb(path("notes.txt"), thumb));
        assertFalse(LgFile.CreateThumb("", thumb));

        String pic = picture("tall.jpg", 300, 250);
        assertTrue(LgFile.CreatePicThumb(pic));
        // CreatePicThumb and CreateRecThumb write beside the source, under its path plus PICSTR.
        Bitmap small = BitmapFactory.decodeFile(pic + LgFile.PICSTR);
        assertEquals(150, small.getWidth());
        assertEquals(125, small.getHeight());
        assertFalse(LgFile.CreatePicThumb(path("missing.jpg")));

        assertTrue(LgFile.CreateRecThumb(video));
        assertEquals(240, BitmapFactory.decodeFile(video + LgFile.PICSTR).getHeight());
        assertFalse(LgFile.CreateRecThumb(path("missing.mov")));
        assertFalse(LgFile.SaveBitmap(null, thumb));
    }
}
