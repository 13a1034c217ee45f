// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

public class Camera extends Node {
    /**
     * Ignores and never checks the projection, unlike M3G.
     */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) { }
}
