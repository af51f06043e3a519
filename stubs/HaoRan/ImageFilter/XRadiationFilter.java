package HaoRan.ImageFilter;

/**
 * Stand-in for the HaoRan image filter library (no registry serves it): an X-ray look, the grey
 * level inverted.
 */
public class XRadiationFilter implements IImageFilter {
    @Override
    public Image process(Image imageIn) {
        int[] px = imageIn.colorArray;
        for (int i = 0; i < px.length; i++) {
            int v = 255 - Image.gray(px[i]);
            px[i] = Image.rgb(px[i], v, v, v);
        }
        return imageIn;
    }
}
