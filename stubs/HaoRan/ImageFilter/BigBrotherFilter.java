package HaoRan.ImageFilter;

/**
 * Stand-in for the HaoRan image filter library (no registry serves it): a dot pattern, each
 * cell a black dot on white, larger where the cell is darker.
 */
public class BigBrotherFilter implements IImageFilter {
    private static final int CELL = 6;

    @Override
    public Image process(Image imageIn) {
        int[] px = imageIn.colorArray;
        for (int cy = 0; cy < imageIn.height; cy += CELL) {
            for (int cx = 0; cx < imageIn.width; cx += CELL) {
                int sum = 0, n = 0;
                for (int y = cy; y < Math.min(cy + CELL, imageIn.height); y++)
                    for (int x = cx; x < Math.min(cx + CELL, imageIn.width); x++, n++)
                        sum += Image.gray(px[y * imageIn.width + x]);
                double radius = (CELL / 2.0) * Math.sqrt(1 - sum / (255.0 * n));
                double centre = (CELL - 1) / 2.0;
                for (int y = cy; y < Math.min(cy + CELL, imageIn.height); y++) {
                    for (int x = cx; x < Math.min(cx + CELL, imageIn.width); x++) {
                        boolean dot = Math.hypot(x - cx - centre, y - cy - centre) < radius;
                        int v = dot ? 0 : 255;
                        px[y * imageIn.width + x] = Image.rgb(px[y * imageIn.width + x], v, v, v);
                    }
                }
            }
        }
        return imageIn;
    }
}
