/*
 * Tests the lgUtil helpers under Robolectric, whose shadows stand in for the device: media
 * metadata, toasts, Wi-Fi, connectivity, the package manager, system properties and started
 * activities. Each test sets the shadow state a helper reads, calls the helper, and checks either
 * its return value or what it left behind, such as an intent, a layout, a drawable or a written
 * file. The video helper is shared with LgFileTest, so both test classes build video thumbnails
 * from the same fake clip.
 */
package com.quarato.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class lgUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A video path that Robolectric's MediaMetadataRetriever answers with one frame. */
    static String video(File dir, String name) throws Exception {
        // The empty file exists on disk; everything the retriever reports for it comes from the
        // metadata and frame registered below.
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        // Registers a 2000 ms clip of 320 by 240, the size the thumbnail tests expect back.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // The frame is registered at 1,000,000 microseconds, one second into the clip; a path with
        // no registered frame, such as noframe.mov, yields none.
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 1000000, frame);
        return file.getAbsolutePath();
    }

    @Test
    public void deviceFacts() {
        String info = lgUtil.getDeviceInfo(context);
        // The info text is made of labelled values, and the test looks only for the SDK, release
        // and language entries.
        assertTrue(info, info.contains("SDK版本:" + Build.VERSION.SDK_INT));
        assertTrue(info, info.contains("系统版本:" + Build.VERSION.RELEASE));
        assertTrue(info, info.contains("系统语言:" + Locale.getDefault().getLanguage()));
        assertEquals(Build.VERSION.SDK_INT, lgUtil.getDevSDK());
        assertFalse(lgUtil.isPad(context));
        assertTrue(lgUtil.getRAMInfo(context).startsWith("可用/总共:"));
        // With no external card, the call with 99 as its second argument gives the no-card
        // message.
        assertEquals("无外置SD卡", lgUtil.getStorageInfo(context, 99));
        assertTrue(lgUtil.isMainThread());
        // Held in an array because the lambda can only capture an effectively final variable.
        final boolean[] onOther = {true};
        Thread other = new Thread(() -> onOther[0] = lgUtil.isMainThread());
        other.start();
        try {
            // join both waits for the thread and makes its write to onOther visible here.
            other.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertFalse(onOther[0]);
    }

    @Test
    public void fileNames() {
        assertEquals("mp4", lgUtil.getExtensionName("/sd/a.b/c.mp4"));
        // A name ending in a dot is returned whole, while a null name gives null.
        assertEquals("name.", lgUtil.getExtensionName("name."));
        assertNull(lgUtil.getExtensionName(null));
        // Only the last suffix counts, so x.tar.gz gives gz.
        assertEquals("gz", lgUtil.getFileType("x.tar.gz"));
        assertNull(lgUtil.getFileType(""));
        // The match ignores case and takes any number of types; with none given, nothing matches.
        assertTrue(lgUtil.checkFType("A.JPG", "png", "jpg"));
        assertFalse(lgUtil.checkFType("a.mov", "jpg"));
        assertFalse(lgUtil.checkFType("a.mov"));
        // Folder and name are joined with one slash either way, and an empty folder leaves the
        // name alone.
        assertEquals("/sd/a", lgUtil.getFolderPath("/sd/", "a"));
        assertEquals("/sd/a", lgUtil.getFolderPath("/sd", "a"));
        assertEquals("a", lgUtil.getFolderPath("", "a"));
        // The pattern must match the whole string, so 12a gives 0 although it starts with digits;
        // an empty or invalid pattern gives -1.
        assertEquals(1, lgUtil.checkPattern("\\d+", "123"));
        assertEquals(0, lgUtil.checkPattern("\\d+", "12a"));
        assertEquals(-1, lgUtil.checkPattern("", "123"));
        assertEquals(-1, lgUtil.checkPattern("(", "123"));
    }

    @Test
    public void createVideoThumbWritesAPicture() throws Exception {
        String path = video(folder.getRoot(), "clip.mov");
        assertTrue(lgUtil.createVideoThumb(path));
        Bitmap thumb = BitmapFactory.decodeFile(path + ".pic");
        assertEquals(320, thumb.getWidth());
        // A clip with no frame reports false and leaves no .pic file behind.
        assertFalse(lgUtil.createVideoThumb(folder.newFile("noframe.mov").getAbsolutePath()));
        assertFalse(new File(folder.getRoot(), "noframe.mov.pic").exists());
    }

    @Test
    public void viewStyling() {
        View view = new View(context);
        // Arguments map in order to left margin, top margin, width and height of a
        // FrameLayout.LayoutParams.
        lgUtil.setViewFLayout(10, 20, 100, 50, view);
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 100, 50), Arrays.asList(frame.leftMargin, frame.topMargin, frame.width, frame.height));
        lgUtil.setViewALLayout(10, 20, 30, 40, view);
        assertEquals(30, ((AbsListView.LayoutParams) view.getLayoutParams()).width);

        lgUtil.setRadius(Color.RED, 2, Color.BLACK, 8f, view);
        assertEquals(8f, ((GradientDrawable) view.getBackground()).getCornerRadius(), 0);
        // Eight values give one x and y radius pair for each of the four corners, and the drawable
        // keeps them as passed.
        float[] radii = {1, 1, 2, 2, 3, 3, 4, 4};
        lgUtil.setRadius(Color.RED, 2, Color.BLACK, radii, view);
        assertTrue(Arrays.equals(radii, ((GradientDrawable) view.getBackground()).getCornerRadii()));

        // With 0 as the normal drawable a plain GradientDrawable is set; with both drawables
        // given, a StateListDrawable switches on pressed state.
        lgUtil.setViewClickBg(context, view, 0, android.R.drawable.btn_default);
        assertTrue(view.getBackground() instanceof GradientDrawable);
        lgUtil.setViewClickBg(context, view, android.R.drawable.btn_default, android.R.drawable.btn_star);
        StateListDrawable states = (StateListDrawable) view.getBackground();
        view.setPressed(true);
        assertNotNull(states.getCurrent());

        TextView text = new TextView(context);
        lgUtil.setTextClickClr(context, text, Color.WHITE, Color.RED);
        // The pressed state must be combined with enabled to select the pressed colour, here red,
        // while enabled alone gives white.
        int[] pressed = {android.R.attr.state_pressed, android.R.attr.state_enabled};
        assertEquals(Color.RED, text.getTextColors().getColorForState(pressed, 0));
        assertEquals(Color.WHITE, text.getTextColors().getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        text.setText("camera");
        // RefitText returns the paint's measured width of the current text, and 0 for a null view.
        assertEquals(text.getPaint().measureText("camera"), lgUtil.RefitText(text), 0);
        assertEquals(0, lgUtil.RefitText(null), 0);
    }

    @Test
    public void setAttributesTogglesFullScreen() {
        Activity shown = activity();
        // false sets FLAG_FULLSCREEN; true clears it and also sets a transparent status bar and a
        // black navigation bar.
        lgUtil.setAttributes(shown, false);
        assertTrue((shown.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        lgUtil.setAttributes(shown, true);
        assertEquals(0, shown.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(Color.TRANSPARENT, shown.getWindow().getStatusBarColor());
        assertEquals(Color.BLACK, shown.getWindow().getNavigationBarColor());
    }

    /**
     * Unwraps the chooser to the inner send intent and returns the stream it shares.
     */
    private static Uri sharedUri(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void sharing() throws Exception {
        File clip = folder.newFile("clip.mov");
        // Sharing from a plain Context returns 0 and shares the file through this app's
        // FileProvider; a null path returns -1.
        assertEquals(0, lgUtil.ShareVideos(context, clip.getAbsolutePath(), "share"));
        Uri uri = sharedUri(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(context.getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/clip.mov"));
        assertEquals(-1, lgUtil.ShareVideos(context, null, "share"));

        Activity activity = activity();
        // With an Activity and a request code, the chooser is started for a result under that
        // code.
        assertEquals(0, lgUtil.ShareVideos(activity, clip.getAbsolutePath(), "share", 5));
        assertEquals(5, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        String pic = folder.newFile("a.jpg").getAbsolutePath();
        // One image is sent with ACTION_SEND and several with ACTION_SEND_MULTIPLE.
        assertEquals(0, lgUtil.ShareImages(activity, new ArrayList<>(Arrays.asList(pic)), "share", 1));
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(0, lgUtil.ShareImages(activity, new ArrayList<>(Arrays.asList(pic, pic)), "share", 1));
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // ShareFile and getPathOfSystem look the file up in the media store
        assertNull(lgUtil.getPathOfSystem(context, new File(folder.getRoot(), "missing.mov").getAbsolutePath()));
        assertNull(lgUtil.getPathOfSystem(context, clip.getAbsolutePath()));
        // a file that is not in the media store goes through FileProvider
        assertEquals(0, lgUtil.ShareFile(context, folder.newFile("notes.txt").getAbsolutePath(), "share"));
        assertEquals(context.getPackageName() + ".fileprovider", sharedUri(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getAuthority());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "indexed.mp4");
        // Inserting a row makes Robolectric's media store assign it a file path, read back from
        // the DATA column.
        Uri row = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String indexed;
        try (Cursor cursor = context.getContentResolver().query(row, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            indexed = cursor.getString(0);
        }
        // The file is created at that path so a real file also sits behind the media store row.
        new File(indexed).getParentFile().mkdirs();
        assertTrue(new File(indexed).createNewFile());
        // For an indexed file the result is the internal video content URI with the row's id
        // appended, and ShareFile then shares that media URI rather than a FileProvider one.
        assertEquals(Uri.withAppendedPath(MediaStore.Video.Media.INTERNAL_CONTENT_URI, row.getLastPathSegment()),
                lgUtil.getPathOfSystem(context, indexed));
        assertEquals(0, lgUtil.ShareFile(context, indexed, "share"));
        assertEquals("media", sharedUri(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getAuthority());
        assertEquals(0, lgUtil.ShareFile(activity, indexed, "share", 9));
        assertEquals(9, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(-1, lgUtil.ShareFile(activity, null, "share", 9));
    }

    @Test
    public void toastShowsAndCancels() {
        lgUtil.lgShowMsg(context, "saved");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // An empty message shows no new toast, so the latest toast is still the one from the line
        // before.
        lgUtil.lgShowMsg(context, "");
        assertSame(toast, ShadowToast.getLatestToast());
        // Cancels the toast shown most recently.
        lgUtil.lgMsgCancel();
        assertTrue(shadowOf(toast).isCancelled());
    }

    @Test
    public void statusBarHeight() {
        float density = context.getResources().getDisplayMetrics().density;
        assertTrue(lgUtil.getBarHeight(context) > 0);
        // The result is 20 dp rounded up to pixels; at density 1.5 that is 20 times 1.5, 30
        // pixels.
        assertEquals((float) Math.ceil(20 * density), lgUtil.getStatusBarHeight3(context), 0);
    }

    @Test
    public void resources() {
        assertSame(context.getResources(), lgUtil.getResources(context));
        assertEquals("OK", lgUtil.getString(context, android.R.string.ok));
        assertEquals(Color.BLACK, lgUtil.getColor(context, android.R.color.black));
    }

    @Test
    public void saveBitmapWritesAJpeg() {
        String path = new File(folder.getRoot(), "shot.jpg").getAbsolutePath();
        lgUtil.SaveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), path);
        assertEquals(30, BitmapFactory.decodeFile(path).getHeight());
    }

    @Test
    public void conversions() {
        long time = lgUtil.TimeStr2Long("yyyy-MM-dd HH:mm:ss", "2024-02-03 04:05:06");
        // An empty pattern formats as yyyy-MM-dd HH:mm:ss, which is why the original text comes
        // back.
        assertEquals("2024-02-03 04:05:06", lgUtil.TimeLong2Str("", time));
        assertEquals("2024/02/03", lgUtil.TimeLong2Str("yyyy/MM/dd", time));
        // An invalid pattern gives null, text that cannot be parsed gives 0, and str2Long falls
        // back to its second argument.
        assertNull(lgUtil.TimeLong2Str("Q", time));
        assertEquals(0, lgUtil.TimeStr2Long("yyyy-MM-dd", "yesterday"));
        assertEquals(12, lgUtil.str2Long("12", 5));
        assertEquals(5, lgUtil.str2Long("twelve", 5));
        assertEquals("0", lgUtil.getSizeStr(0));
        assertEquals("512 B", lgUtil.getSizeStr(512));
        // Steps are powers of 1024 with one decimal: 1536 / 1024 = 1.5 KB and 1500000 / 1048576 ≈
        // 1.43, printed 1.4 MB; 0 is just "0".
        assertEquals("1.5 KB", lgUtil.getSizeStr(1536));
        assertEquals("1.4 MB", lgUtil.getSizeStr(1500000));
    }

    @Test
    public void wifiName() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"Camera-5G\"");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the name comes from the Wi-Fi connection info, with its
        // surrounding quotes removed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Camera-5G", lgUtil.getWiFiName(context));

        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        shadowOf(network).setExtraInfo("\"GoCam\"");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Once an active Wi-Fi network exists, its extra info is used instead, with quotes removed
        // as well.
        assertEquals("GoCam", lgUtil.getWiFiName(context));
        assertNull(lgUtil.getWiFiName(null));
    }

    @Test
    public void checkHttpUrl() {
        // 1 means an http or https URL with a host, 0 any other scheme or no host, and -1 an empty
        // string.
        assertEquals(1, lgUtil.checkHttpUrl("http://cam"));
        assertEquals(1, lgUtil.checkHttpUrl("https://cam"));
        assertEquals(0, lgUtil.checkHttpUrl("ftp://cam"));
        assertEquals(0, lgUtil.checkHttpUrl("http://"));
        assertEquals(-1, lgUtil.checkHttpUrl(""));
    }

    @Test
    public void navigation() {
        Bundle bundle = new Bundle();
        bundle.putString("file", "a.mov");
        // The bundle's extras are copied into the intent, and FLAG_ACTIVITY_CLEAR_TOP is set on
        // it.
        lgUtil.GotoActivity(context, Activity.class, bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a.mov", intent.getStringExtra("file"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A null class starts nothing at all.
        lgUtil.GotoActivity(context, null, bundle);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity activity = activity();
        lgUtil.GotoActivityRs(activity, Activity.class, null, 7);
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void initMapViewLoadsTheUrl() {
        WebView web = new WebView(context);
        WebViewClient client = new WebViewClient();
        lgUtil.initMapView(web, "file:///android_asset/map.html", client);
        assertEquals("file:///android_asset/map.html", shadowOf(web).getLastLoadedUrl());
        assertSame(client, shadowOf(web).getWebViewClient());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Besides loading the URL and setting the client, the helper enables JavaScript and
        // prefers cached content over the network.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
    }

    @Test
    public void notch() {
        Activity activity = activity();
        assertFalse(lgUtil.isNotchScreen(activity));
        assertFalse(lgUtil.hasNotchAtHuawei(activity));
        assertFalse(lgUtil.hasNotchAtVivo(activity));
        // The package feature alone makes isNotchScreen true; it is cleared again so the later
        // check rests on the property alone.
        shadowOf(context.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(lgUtil.isNotchScreen(activity));
        shadowOf(context.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", false);

        ShadowSystemProperties.override("ro.miui.notch", "1");
        // The property is ignored until the manufacturer is Xiaomi, so the value is first 0 and
        // then 1.
        assertEquals(0, lgUtil.getInt("ro.miui.notch", activity));
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(lgUtil.isXiaomi());
        assertEquals(1, lgUtil.getInt("ro.miui.notch", activity));
        assertTrue(lgUtil.isNotchScreen(activity));
    }

    @Test
    public void showByteArray() {
        // The output gives the prefix, then shown and total lengths, then each byte followed by a
        // space; -1 appears as ff in hex and 255 in decimal, and only the first count bytes are
        // shown.
        assertEquals("p[2/2] HEX->{01 ff }", lgUtil.lgShowByteArray("p", new byte[]{1, -1}, 2, true, false));
        assertEquals("[2/2] DEC->{1 255 }", lgUtil.lgShowByteArray(new byte[]{1, -1, 3}, 2, false, true));
        // At most 100 bytes are printed; the remaining 50 are noted as omitted at the end.
        String longDump = lgUtil.lgShowByteArray(new byte[150], 150, true, false);
        assertTrue(longDump, longDump.startsWith("[100/150] HEX->{00 ") && longDump.endsWith("...(省略50个字节) }"));
        // A null array gives an empty string.
        assertEquals("", lgUtil.lgShowByteArray(null, 3, true, false));
    }
}
