// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

/**
 * Transforms, alpha and enable flags are dropped, unlike M3G.
 */
public abstract class Node {
    public void setTranslation(float x, float y, float z) { }
    public void setOrientation(float angle, float x, float y, float z) { }
    public void postRotate(float angle, float x, float y, float z) { }
    public void setTransform(Transform transform) { }
    public void setRenderingEnable(boolean enable) { }
    public void setAlphaFactor(float alpha) { }
}
