// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

public class Mesh extends Node {
    /**
     * Keeps nothing and accepts nulls, unlike M3G, which throws.
     */
    public Mesh(VertexBuffer vertices, IndexBuffer submesh, Appearance appearance) { }
    public void setAppearance(int index, Appearance appearance) { }
}
