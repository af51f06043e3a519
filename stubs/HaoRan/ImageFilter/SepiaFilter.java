package HaoRan.ImageFilter;

/**
 * Stand-in for the HaoRan image filter library (no registry serves it): old photo sepia tones.
 */
public class SepiaFilter implements IImageFilter {
    @Override
    public Image process(Image imageIn) {
        int[] px = imageIn.colorArray;
        for (int i = 0; i < px.length; i++) {
            int r = (px[i] >> 16) & 0xff, g = (px[i] >> 8) & 0xff, b = px[i] & 0xff;
            px[i] = Image.rgb(px[i], (r * 393 + g * 769 + b * 189) / 1000,
                    (r * 349 + g * 686 + b * 168) / 1000, (r * 272 + g * 534 + b * 131) / 1000);
        }
        return imageIn;
    }
}
