package HaoRan.ImageFilter;

/**
 * Stand-in for the HaoRan image filter library (no registry serves it): a filter that changes
 * an Image's pixel buffer.
 */
public interface IImageFilter {
    Image process(Image imageIn);
}
