// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

/**
 * Keeps no matrix, unlike M3G.
 */
public class Transform {
    public void postRotate(float angle, float ax, float ay, float az) { }
    public void postScale(float sx, float sy, float sz) { }
    public void postTranslate(float tx, float ty, float tz) { }
}
