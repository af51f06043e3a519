package HaoRan.ImageFilter.Distort;

import HaoRan.ImageFilter.IImageFilter;
import HaoRan.ImageFilter.Image;

/**
 * Stand-in for the HaoRan image filter library (no registry serves it): twists the image round
 * its centre, by angle degrees at the centre fading to none at radius percent of the half
 * width or height, whichever is smaller.
 */
public class TwistFilter implements IImageFilter {
    private final int angle;
    private final int radius;

    public TwistFilter(int angle, int radius) {
        this.angle = angle;
        this.radius = radius;
    }

    @Override
    public Image process(Image imageIn) {
        int[] src = imageIn.colorArray.clone();
        double cx = imageIn.width / 2.0, cy = imageIn.height / 2.0;
        double r = Math.min(cx, cy) * radius / 100.0;
        for (int y = 0; y < imageIn.height; y++) {
            for (int x = 0; x < imageIn.width; x++) {
                double dx = x - cx, dy = y - cy, d = Math.hypot(dx, dy);
                if (d >= r) continue;
                double a = Math.toRadians(angle) * (r - d) / r;
                double sx = cx + dx * Math.cos(a) - dy * Math.sin(a), sy = cy + dx * Math.sin(a) + dy * Math.cos(a);
                imageIn.colorArray[y * imageIn.width + x] = imageIn.pixelAt(src, (int) Math.round(sx), (int) Math.round(sy));
            }
        }
        return imageIn;
    }
}
