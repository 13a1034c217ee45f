/*
 * Runs the checkers game as a MIDlet and keeps its registration data across runs. The first
 * startApp builds a CheckersCanvas, shows it and starts a game. Later startApp calls only restart
 * its thread, and pauseApp and destroyApp both stop it. loadSettings and saveSettings move the
 * static fields to and from record 1 of the "settings" store, in one fixed order, and swallow
 * every failure.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class Checkers3D extends MIDlet {
    protected final void startApp()
    {
        // canvas is null only on the first start; after a pause the same canvas keeps its game and
        // only its thread is restarted.
        if(canvas == null)
        {
            canvas = new CheckersCanvas(Display.getDisplay(this), this);
            Display.getDisplay(this).setCurrent(canvas);
            canvas.initGame();
        } else
        {
            canvas.startThread();
        }
    }

    protected final void pauseApp()
    {
        canvas.pauseThread();
    }

    protected final void destroyApp(boolean unconditional)
    {
        canvas.pauseThread();
    }

    final void exitGame()
    {
        canvas.exitMidlet();
    }

    final void loadSettings()
    {
        try
        {
            // The store is created if absent. With no record the fields keep their values; an
            // exception stops reading at that field, leaving earlier fields updated and later ones
            // unchanged.
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            if(store.getNumRecords() > 0)
            {
                // Reads the same fields, types and order that saveSettings writes; record 1 is the
                // first id a new record store gives out.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                registrationStep = in.readInt();
                deviceId = in.readUTF();
                challengeDigit1 = in.readInt();
                challengeDigit2 = in.readInt();
                challengeDigit3 = in.readInt();
                codeDigit1 = in.readInt();
                codeDigit2 = in.readInt();
                codeDigit3 = in.readInt();
                requestCount = in.readInt();
            }
            store.closeRecordStore();
        }
        catch(Exception e) { }
    }

    final void saveSettings()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(registrationStep);
            out.writeUTF(deviceId);
            out.writeInt(challengeDigit1);
            out.writeInt(challengeDigit2);
            out.writeInt(challengeDigit3);
            out.writeInt(codeDigit1);
            out.writeInt(codeDigit2);
            out.writeInt(codeDigit3);
            out.writeInt(requestCount);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            // Overwrites record 1 or adds it, so the store holds a single record.
            if(store.getNumRecords() > 0)
                store.setRecord(1, data, 0, data.length);
            else
                store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        }
        catch(Exception e) { }
    }

    /**
     * Static, so the values outlive the MIDlet instance and CheckersCanvas and the tests read them
     * directly; referrer is never saved or loaded.
     */
    static int registrationStep;
    static int codeDigit1;
    static int codeDigit2;
    static int codeDigit3;
    static int challengeDigit1;
    static int challengeDigit2;
    static int challengeDigit3;
    static int requestCount;
    static String deviceId;
    static String referrer = "";
    String storeName = "settings";
    CheckersCanvas canvas;
}
