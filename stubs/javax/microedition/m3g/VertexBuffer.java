// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

public class VertexBuffer {
    /**
     * Keeps no arrays, unlike M3G.
     */
    public void setPositions(VertexArray positions, float scale, float[] bias) { }
    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) { }
}
