// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

public class Texture2D {
    public static final int FILTER_LINEAR = 0;
    public static final int FILTER_NEAREST = 1;
    public static final int FUNC_REPLACE = 0;
    public static final int WRAP_CLAMP = 0;
    public static final int WRAP_REPEAT = 1;

    /**
     * Accepts any image; M3G rejects sizes that aren't powers of two.
     */
    public Texture2D(Image2D image) { }
    public void setWrapping(int wrapS, int wrapT) { }
    public void setBlending(int func) { }
    public void setFiltering(int levelFilter, int imageFilter) { }
}
