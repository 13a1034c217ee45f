// Plain stand-in for the JSR-184 (M3G) renderer, which no package serves: only what CheckersCanvas calls.
package javax.microedition.m3g;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/** Draws no meshes: render fills the bound Graphics with the world's Background colour, as an M3G clear does. */
public class Graphics3D {
    public static Graphics3D getInstance() { return INSTANCE; }

    public static Hashtable getProperties()
    {
        Hashtable properties = new Hashtable();
        // Reports only this property; M3G lists many more.
        properties.put("supportPerspectiveCorrection", Boolean.TRUE);
        return properties;
    }

    public void bindTarget(Object target) { this.target = (Graphics) target; }
    public void releaseTarget() { target = null; }

    public void render(World world)
    {
        target.setColor(world.background.color & 0x00FFFFFF);
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
    }

    private static final Graphics3D INSTANCE = new Graphics3D();
    private Graphics target;
}
