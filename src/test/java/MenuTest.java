/*
 * Checks each main-menu entry by key presses on a freshly started host, reading the canvas's
 * fields for the outcome. The cursor starts on entry 1, and each KEY_8 moves it down: 2 Options, 3
 * Info, 4 Download, 5 Exit. The exit and download tests also check that the MIDlet ends and that
 * settings survive a restart.
 */
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main menu's jobs, driven with the keys through the MIDlet that MicroEmulator started. */
public class MenuTest extends GameHost {
    @Test
    public void hostStartsMidletAtMainMenu()
    {
        start();
        assertSame(canvas, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
        assertTrue(canvas.gameThread.isAlive());
        assertEquals(canvas.stateMenu, canvas.state);
        // The cursor starts on 1, so one KEY_8 gives 2.
        press(KEY_8);
        assertEquals(2, canvas.mainMenuCursor);
    }

    @Test
    public void newGameUnregisteredOpensRegistration()
    {
        start();
        // Forced unregistered so that New Game opens the registration screen, state 19, and not a
        // game.
        canvas.registered = 0;
        press(KEY_5);
        assertEquals(19, canvas.state);
    }

    @Test
    public void optionsCycleLevelVibrationAndMusic()
    {
        start();
        press(KEY_8);
        press(KEY_5);
        assertEquals(canvas.stateOptions, canvas.state);
        // Level starts at Medium, depth 5. Each 5 steps it on, and four presses come back to
        // Medium.
        String[] levels = {"Level: Hard", "Level: Very Hard", "Level: Easy", "Level: Medium"};
        int[] depths = {6, 7, 4, 5};
        for(int index = 0; index < 4; index++)
        {
            press(KEY_5);
            assertEquals(levels[index], canvas.levelDisplay[0]);
            assertEquals(depths[index], canvas.levelCode);
        }
        // Second item; vibration starts on, so the first 5 turns it off.
        press(KEY_8);
        press(KEY_5);
        assertFalse(canvas.vibrationOn);
        assertEquals("Vibration: Off", canvas.vibrationDisplay[0]);
        press(KEY_5);
        assertTrue(canvas.vibrationOn);
        press(KEY_8);
        // Volume starts at 60 and cycles 90, 0, 30, 60. The shown number is (index + 3) % 4, e.g.
        // index 0 gives 90 shown as 3. Music is off only at 0.
        int[] volumes = {90, 0, 30, 60};
        for(int index = 0; index < 4; index++)
        {
            press(KEY_5);
            assertEquals(volumes[index], canvas.musicVolume);
            assertEquals(volumes[index] != 0, canvas.musicOn);
            assertEquals("Music Volume: " + (index + 3) % 4, canvas.musicDisplay[0]);
        }
        // The fourth item leaves Options for the menu.
        press(KEY_8);
        press(KEY_5);
        assertEquals(canvas.stateMenu, canvas.state);
    }

    @Test
    public void infoShowsKeysUntilFive()
    {
        start();
        press(KEY_8, 2);
        press(KEY_5);
        assertEquals(canvas.stateInfo, canvas.state);
        press(KEY_5);
        assertEquals(canvas.stateMenu, canvas.state);
    }

    @Test
    public void downloadNoAndBackReturnYesHandsSiteToPhone()
    {
        start();
        // Download opens state 20. KEY_8 then 5 picks its second choice and returns to the menu,
        // the cursor still on Download.
        press(KEY_8, 3);
        press(KEY_5);
        assertEquals(20, canvas.state);
        press(KEY_8);
        press(KEY_5);
        assertEquals(canvas.stateMenu, canvas.state);
        press(KEY_5);
        // The right soft key also backs out of the dialog.
        press(canvas.softKeyRight);
        assertEquals(canvas.stateMenu, canvas.state);
        // Open again and take the first choice, which hands the site to the phone and ends the
        // MIDlet.
        press(KEY_5);
        press(KEY_5);
        assertEquals("http://www.games.example/wap.php?id=t03&ref=" + Checkers3D.referrer + "&rc=" + Checkers3D.requestCount, requestedUrl());
        assertEnded();
    }

    @Test
    public void exitByMenuOrLeftSoftKeySavesAndEnds()
    {
        start();
        canvas.registered = 0;
        // Read before exit and compared after restart; equal values show that exit saved the
        // settings and the next start loaded them.
        String deviceId = Checkers3D.deviceId;
        press(KEY_8, 4);
        press(KEY_5);
        assertEnded();
        restart();
        assertEquals(deviceId, Checkers3D.deviceId);

        start();
        canvas.registered = 0;
        deviceId = Checkers3D.deviceId;
        // The left soft key on the menu exits the same way as the Exit entry.
        press(canvas.softKeyLeft);
        assertEnded();
        restart();
        assertEquals(deviceId, Checkers3D.deviceId);
    }

    @Test
    public void hostPausesAndResumesGameThread() throws Exception
    {
        start();
        Thread thread = canvas.gameThread;
        // Pausing ends the game thread within 5 s and drops the music player. Resuming starts a
        // new thread that still takes keys.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertNull(canvas.musicPlayer);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertTrue(canvas.gameThread.isAlive());
        press(KEY_8);
        assertEquals(2, canvas.mainMenuCursor);
    }
}
