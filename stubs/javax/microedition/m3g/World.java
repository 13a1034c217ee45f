// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

public class World {
    /**
     * Keeps no children, unlike M3G's World.
     */
    public void addChild(Node child) { }
    public void removeChild(Node child) { }
    public void setActiveCamera(Camera camera) { }
    public void setBackground(Background background) { this.background = background; }
    public int animate(int worldTime) { return 0; }

    Background background;
}
