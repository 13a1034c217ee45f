// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

public class Appearance {
    /**
     * Keeps no settings, unlike M3G.
     */
    public void setCompositingMode(CompositingMode mode) { }
    public void setPolygonMode(PolygonMode mode) { }
    public void setTexture(int index, Texture2D texture) { }
    public void setLayer(int layer) { }
}
