// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

public class Background {
    public static final int BORDER = 0;
    public static final int REPEAT = 1;

    public void setColor(int argb) { color = argb; }
    /**
     * Draws no image, unlike M3G's Background.
     */
    public void setImage(Image2D image) { }
    public void setImageMode(int modeX, int modeY) { }
    public void setCrop(int x, int y, int width, int height) { }

    int color;
}
