// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

public class Image2D {
    public static final int RGB = 0;
    public static final int RGBA = 1;

    /**
     * Keeps neither format nor pixels, unlike M3G.
     */
    public Image2D(int format, Object image) { }
}
