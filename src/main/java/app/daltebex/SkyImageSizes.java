/*
 * Holds an image size and a fallback size, and neither getter returns null. getSize yields a -1 by
 * -1 size when none is set. getFallbackSize falls back to getSize.
 */
package app.daltebex;

public class SkyImageSizes {

    public static class ImageSize {

        private int width;
        private int height;

        public ImageSize() {
            this(-1, -1);
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private ImageSize size;

    public ImageSize getSize() {
        return size == null ? new ImageSize() : size;
    }

    private ImageSize fallbackSize;

    public ImageSize getFallbackSize() {
        return fallbackSize == null ? getSize() : fallbackSize;
    }


    public SkyImageSizes() {

    }

}
