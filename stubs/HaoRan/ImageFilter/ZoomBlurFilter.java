package HaoRan.ImageFilter;

/**
 * Stand-in for the HaoRan image filter library (no registry serves it): a blur that radiates
 * from the centre; each pixel averages the line toward the centre, length percent of its
 * distance long.
 */
public class ZoomBlurFilter implements IImageFilter {
    private static final int SAMPLES = 16;
    private final int length;

    public ZoomBlurFilter(int length) {
        this.length = length;
    }

    @Override
    public Image process(Image imageIn) {
        int[] src = imageIn.colorArray.clone();
        double cx = imageIn.width / 2.0, cy = imageIn.height / 2.0;
        for (int y = 0; y < imageIn.height; y++) {
            for (int x = 0; x < imageIn.width; x++) {
                int r = 0, g = 0, b = 0;
                for (int k = 0; k < SAMPLES; k++) {
                    double scale = 1 - length / 100.0 * k / SAMPLES;
                    int c = imageIn.pixelAt(src, (int) (cx + (x - cx) * scale), (int) (cy + (y - cy) * scale));
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int i = y * imageIn.width + x;
                imageIn.colorArray[i] = Image.rgb(src[i], r / SAMPLES, g / SAMPLES, b / SAMPLES);
            }
        }
        return imageIn;
    }
}
