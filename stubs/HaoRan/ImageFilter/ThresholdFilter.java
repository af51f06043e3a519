package HaoRan.ImageFilter;

/**
 * Stand-in for the HaoRan image filter library (no registry serves it): black and white only,
 * split at mid grey.
 */
public class ThresholdFilter implements IImageFilter {
    @Override
    public Image process(Image imageIn) {
        int[] px = imageIn.colorArray;
        for (int i = 0; i < px.length; i++) {
            int v = Image.gray(px[i]) >= 128 ? 255 : 0;
            px[i] = Image.rgb(px[i], v, v, v);
        }
        return imageIn;
    }
}
