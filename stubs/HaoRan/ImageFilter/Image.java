package HaoRan.ImageFilter;

import android.graphics.Bitmap;

/**
 * Stand-in for the HaoRan image filter library (no registry serves it): a bitmap with an ARGB
 * pixel buffer that filters change, written into destImage by copyPixelsFromBuffer.
 */
public class Image {
    public Bitmap image;
    public Bitmap destImage;
    public int width;
    public int height;
    public int[] colorArray;

    public Image(Bitmap img) {
        image = img;
        width = img.getWidth();
        height = img.getHeight();
        destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        colorArray = new int[width * height];
        img.getPixels(colorArray, 0, width, 0, 0, width, height);
        destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public void copyPixelsFromBuffer() {
        destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public Bitmap getImage() {
        return destImage;
    }

    /** The pixel at x, y clamped to the image, from pixels laid out like colorArray. */
    public int pixelAt(int[] pixels, int x, int y) {
        x = Math.max(0, Math.min(width - 1, x));
        y = Math.max(0, Math.min(height - 1, y));
        return pixels[y * width + x];
    }

    public static int gray(int c) {
        return (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
    }

    /** r, g, b clamped to 0..255, with the alpha of source. */
    public static int rgb(int source, int r, int g, int b) {
        r = Math.max(0, Math.min(255, r));
        g = Math.max(0, Math.min(255, g));
        b = Math.max(0, Math.min(255, b));
        return (source & 0xff000000) | (r << 16) | (g << 8) | b;
    }
}
