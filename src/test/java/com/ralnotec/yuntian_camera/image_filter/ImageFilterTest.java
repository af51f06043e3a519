/*
 * Drives ImageFilter.INSTANCE.changeFilter on a generated 48 by 32 PNG and checks what comes back
 * through a MethodChannel.Result. Successful results are expected to be encoded image bytes, and
 * errors to carry the code "changeFilter". filter waits for each answer by idling the main looper.
 */
package com.ralnotec.yuntian_camera.image_filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterTest {

    private static final int WIDTH = 48, HEIGHT = 32;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    /**
     * success keeps the returned object and error keeps only its code, so both kinds land in one
     * list the tests read from.
     */
    private final MethodChannel.Result result = new MethodChannel.Result() {
        public void success(Object image) { results.add(image); }
        public void error(String errorCode, String errorMessage, Object errorDetails) { results.add(errorCode); }
    };

    /**
     * Colours vary with x and y, so every filter has something to change; PNG keeps pixels exact,
     * letting the unknown-name case compare pixel for pixel.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < HEIGHT; y++)
            for (int x = 0; x < WIDTH; x++)
                bitmap.setPixel(x, y, Color.rgb(x * 5, y * 7, (x * y) & 0xff));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Also asserts the size is unchanged, so every filter must keep the image dimensions.
     */
    private static int[] pixels(byte[] png) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(WIDTH, bitmap.getWidth());
        assertEquals(HEIGHT, bitmap.getHeight());
        int[] pixels = new int[WIDTH * HEIGHT];
        bitmap.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        return pixels;
    }

    /**
     * Remembers the result count, then polls up to 10 seconds, idling the main looper, until a new
     * result arrives, and returns it.
     */
    private Object filter(byte[] image, String name) throws InterruptedException {
        int before = results.size();
        ImageFilter.INSTANCE.changeFilter(result, image, name, context);
        long end = System.currentTimeMillis() + 10000;
        while (results.size() == before) {
            assertTrue("no result for " + name, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return results.get(results.size() - 1);
    }

    @Test
    public void changeFilterAppliesEachNamedFilter() throws Exception {
        byte[] input = png();
        int[] original = pixels(input);
        for (String name : Arrays.asList("sketch", "old", "point", "dogleg", "spread", "between", "negative")) {
            assertFalse(name + " left the image as it was", Arrays.equals(original, pixels((byte[]) filter(input, name))));
        }
        // between must yield only pure black and white pixels; an unknown name must return the
        // pixels unchanged.
        for (int c : pixels((byte[]) filter(input, "between"))) assertTrue(c == Color.BLACK || c == Color.WHITE);
        assertArrayEquals(original, pixels((byte[]) filter(input, "no such filter")));
        // Bytes that are no image get an error
        assertEquals("changeFilter", filter(new byte[]{1, 2, 3}, "old"));
    }
}
