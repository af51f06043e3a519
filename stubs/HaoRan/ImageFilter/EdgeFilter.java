package HaoRan.ImageFilter;

/**
 * Stand-in for the HaoRan image filter library (no registry serves it): a sketch, Sobel edges
 * drawn dark on a light ground.
 */
public class EdgeFilter implements IImageFilter {
    @Override
    public Image process(Image imageIn) {
        int[] src = imageIn.colorArray.clone();
        for (int y = 0; y < imageIn.height; y++) {
            for (int x = 0; x < imageIn.width; x++) {
                int gx = 0, gy = 0;
                for (int k = -1; k <= 1; k++) {
                    int w = k == 0 ? 2 : 1;
                    gx += w * (Image.gray(imageIn.pixelAt(src, x + 1, y + k)) - Image.gray(imageIn.pixelAt(src, x - 1, y + k)));
                    gy += w * (Image.gray(imageIn.pixelAt(src, x + k, y + 1)) - Image.gray(imageIn.pixelAt(src, x + k, y - 1)));
                }
                int v = 255 - (int) Math.sqrt(gx * gx + gy * gy);
                imageIn.colorArray[y * imageIn.width + x] = Image.rgb(src[y * imageIn.width + x], v, v, v);
            }
        }
        return imageIn;
    }
}
