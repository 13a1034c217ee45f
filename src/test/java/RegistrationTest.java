/*
 * Drives the RegCode flow behind New Game. Step 1 sends a device id and challenge to the site and
 * ends the MIDlet. The next start resumes at step 2, where a code is typed digit by digit. A wrong
 * code resets the flow, and each step is checked to survive a restart.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The RegCode registration, behind New Game, driven with the keys; it stays in force. */
public class RegistrationTest extends GameHost {
    /** New Game while unregistered, then 5 on step 1: the MIDlet hands the challenge to the site and ends. */
    final String stepOne()
    {
        start();
        canvas.registered = 0;
        press(KEY_5);
        // downloadState 0 is step 1 on registration state 19.
        assertEquals(0, canvas.downloadState);
        press(KEY_5);
        String url = requestedUrl();
        assertEnded();
        return url;
    }

    @Test
    public void stepOneHandsDeviceAndChallengeToSite()
    {
        String url = stepOne();
        assertEquals(1, Checkers3D.registrationStep);
        String prefix = "http://www.games.example/wap/rjav/stept.php?imei=" + Checkers3D.deviceId + "&try=";
        assertTrue(url, url.startsWith(prefix));
        // Eight characters follow "try="; positions 1, 4 and 6 carry challengeDigit2,
        // challengeDigit3 and challengeDigit1.
        String tries = url.substring(prefix.length(), prefix.length() + 8);
        assertEquals("" + Checkers3D.challengeDigit2 + Checkers3D.challengeDigit3 + Checkers3D.challengeDigit1,
                "" + tries.charAt(1) + tries.charAt(4) + tries.charAt(6));
        assertTrue(url, url.endsWith("&id=t03&ref=" + Checkers3D.referrer + "&rc=" + Checkers3D.requestCount));
    }

    @Test
    public void nextStartRestoresSettingsAtStepTwo()
    {
        stepOne();
        String saved = Checkers3D.deviceId + Checkers3D.challengeDigit1 + Checkers3D.challengeDigit2 + Checkers3D.challengeDigit3;
        restart();
        assertEquals(saved, Checkers3D.deviceId + Checkers3D.challengeDigit1 + Checkers3D.challengeDigit2 + Checkers3D.challengeDigit3);
        // registrationStep 1 was saved, so a restart opens registration at step 2, downloadState
        // 1.
        assertEquals(19, canvas.state);
        assertEquals(1, canvas.downloadState);
    }

    /** A fixed seed gives the same device id and challenge on every run; for them the game shows 124 as Unregistered. */
    @Test
    public void wrongRegCodeLeavesGameUnregistered()
    {
        CheckersCanvas.random = new Random(1);
        stepOne();
        restart();
        // 5 opens code entry, state 22. The keys 1, 2 and 3 enter digits; LEFT returns to the
        // third digit and DOWN raises it from 3 to 4, giving 124.
        press(KEY_5);
        assertEquals(22, canvas.state);
        press(Canvas.KEY_NUM1);
        press(KEY_2);
        press(Canvas.KEY_NUM3);
        press(code(Canvas.LEFT));
        press(code(Canvas.DOWN));
        assertEquals(4, Checkers3D.codeDigit3);
        press(code(Canvas.RIGHT));
        // RIGHT then FIRE submits, and result state 21 keeps registered at 0.
        press(code(Canvas.FIRE));
        assertEquals(21, canvas.state);
        assertEquals(0, canvas.registered);
        String deviceId = Checkers3D.deviceId;
        press(KEY_5);
        assertEquals(canvas.stateMenu, canvas.state);
        // After the result, the code digits and registrationStep are all reset to 0.
        assertEquals(0, Checkers3D.codeDigit1 + Checkers3D.codeDigit2 + Checkers3D.codeDigit3 + Checkers3D.registrationStep);
        press(KEY_8, 4);
        press(KEY_5);
        assertEnded();
        // Exit saved step 0, so the restart opens at the menu with the same device id.
        restart();
        assertEquals(deviceId, Checkers3D.deviceId);
        assertEquals(canvas.stateMenu, canvas.state);
    }
}
