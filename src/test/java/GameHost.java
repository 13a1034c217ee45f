/*
 * Test base that runs Checkers3D headless in MicroEmulator and plays it through the canvas's key
 * handlers. start or restart hooks up midlet and canvas, and press and waitFor then drive the game
 * thread and poll its fields. A static listener gathers the host's messages, from which
 * requestedUrl reads a platformRequest URL. After each test, stop destroys a MIDlet whose game
 * thread still runs.
 */
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertTrue;

/** Starts Checkers3D in MicroEmulator, as a phone does, and plays it with the keys. */
abstract class GameHost {
    static
    {
        // Runs once, before any test. The headless flag must be set before AWT loads, and the
        // listener stays registered for every test.
        System.setProperty("java.awt.headless", "true");
        Message.addListener((level, title, text, throwable) -> GameHost.messages.add(text));
    }

    /** A new host (its RMS empty) loads the MIDlet by its class name and starts it. */
    final void start()
    {
        // Cleared so requestedUrl sees only this run's messages.
        messages.clear();
        Headless.main(new String[] {"--appclassloader", "system", "Checkers3D"});
        attach();
    }

    /** The same host, its RMS kept, starts the MIDlet once more. */
    final void restart()
    {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        attach();
    }

    private void attach()
    {
        midlet = (Checkers3D) MIDletBridge.getCurrentMIDlet();
        canvas = (CheckersCanvas) Display.getDisplay(midlet).getCurrent();
    }

    /** Holds a key until the game thread has taken it, then lets it go. */
    final void press(int key)
    {
        canvas.keyPressed(key);
        // Waits at most 100 × 10 ms = 1 s for pendingKey to clear, then releases the key whether
        // or not it was taken.
        for(int wait = 0; wait < 100 && canvas.pendingKey != 0; wait++)
            sleep(10);
        canvas.keyReleased(key);
    }

    final void press(int key, int times)
    {
        for(int count = 0; count < times; count++)
            press(key);
    }

    final int code(int gameAction)
    {
        return canvas.getKeyCode(gameAction);
    }

    final void waitFor(String what, BooleanSupplier condition)
    {
        // 30 s deadline; once it passes, assertTrue fails the test with the given description.
        long end = System.currentTimeMillis() + 30000;
        while(!condition.getAsBoolean())
        {
            assertTrue("waited in vain: " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /** The URL the MIDlet handed to platformRequest, as the host logged it. */
    final String requestedUrl()
    {
        String prefix = "MIDlet requests that the device handle the following URL: ";
        // Waits until some message contains the prefix, then returns the first one that begins
        // with it; null if the prefix showed only mid-message.
        waitFor("platformRequest", () -> messages.toString().contains(prefix));
        for(int index = 0; index < messages.size(); index++)
            if(messages.elementAt(index).startsWith(prefix))
                return messages.elementAt(index).substring(prefix.length());
        return null;
    }

    /** The MIDlet ended; its game thread leaves its loop once the host interrupts it, as MicroEmulator does for the threads it made. */
    final void assertEnded()
    {
        waitFor("MIDlet to end", () -> !canvas.running && MIDletBridge.getCurrentMIDlet() != midlet);
        waitFor("game thread to stop", () ->
        {
            // Interrupts again on every poll until the thread has died.
            canvas.gameThread.interrupt();
            return !canvas.gameThread.isAlive();
        });
    }

    static void sleep(int millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch(InterruptedException e) { }
    }

    @After
    public final void stop()
    {
        // Skipped when the game thread already ended, as in tests that exit the MIDlet.
        if(canvas != null && canvas.gameThread.isAlive())
            midlet.destroyApp(true);
    }

    static final int KEY_2 = Canvas.KEY_NUM2;
    static final int KEY_4 = Canvas.KEY_NUM4;
    static final int KEY_5 = Canvas.KEY_NUM5;
    static final int KEY_6 = Canvas.KEY_NUM6;
    static final int KEY_8 = Canvas.KEY_NUM8;
    /**
     * Filled from the listener and read by the test thread, through Vector's synchronized methods.
     */
    static final Vector<String> messages = new Vector<String>();
    Checkers3D midlet;
    CheckersCanvas canvas;
}
