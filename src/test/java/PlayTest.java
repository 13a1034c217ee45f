/*
 * Plays games against the computer on a 32-cell board, four cells per row, so cell >> 2 is the
 * row. newGame passes the registration check and waits for the player's turn. position pauses the
 * host to overwrite the board, and tap moves the cursor and presses 5. Each test then reads
 * cellState and the message index.
 */
import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A game against the computer, begun behind the RegCode check by the test itself. */
public class PlayTest extends GameHost {
    /** New Game from the menu, with the RegCode check passed by the test: the board fades in to the player's turn. */
    final void newGame()
    {
        start();
        canvas.registered = 1;
        press(KEY_5);
        waitForPlayer();
    }

    final void waitForPlayer()
    {
        for(int check = 0; check < 2; check++)
        {
            // Must hold on two checks 100 ms apart: play state, player to move, and the game
            // thread not inside computerTurn.
            waitFor("the player's turn", () -> canvas.state == canvas.statePlay && !canvas.computerFirst
                    && !Arrays.toString(canvas.gameThread.getStackTrace()).contains("computerTurn"));
            sleep(100);
        }
    }

    /** While the host pauses the game, sets the board: 'c' 'C' the computer's man and king, 'p' 'P' the player's, '.' empty. */
    final void position(String board) throws Exception
    {
        Thread thread = canvas.gameThread;
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        // Joins without a timeout, so the thread is gone before the board arrays are written.
        thread.join();
        int[] counts = new int[4];
        for(int cell = 0; cell < 32; cell++)
        {
            // Index 0 to 4 in "cpCP."; 4 is empty.
            int piece = "cpCP.".indexOf(board.charAt(cell));
            canvas.cellState[cell] = piece;
            // Pieces get an image per kind, kind × 100 plus a running count; e.g. the second
            // player man is 101.
            canvas.cellImageIndex[cell] = piece == 4 ? canvas.emptyImage : piece * 100 + counts[piece]++;
        }
        canvas.computerKingCount = counts[2];
        canvas.playerKingCount = counts[3];
        // Rebuilt from the new board before the thread resumes.
        canvas.computeLegalTargets();
        MIDletBridge.getMIDletAccess(midlet).startApp();
    }

    /** Moves the cursor to a cell with 2/4/6/8 and presses 5 there. */
    final void tap(int cell)
    {
        int column = canvas.cellToCoord(cell);
        press(canvas.cursorCol < column ? KEY_6 : KEY_4, Math.abs(column - canvas.cursorCol));
        // Column first, then row; e.g. cell 27 is row 6.
        press(canvas.cursorRow < cell >> 2 ? KEY_8 : KEY_2, Math.abs((cell >> 2) - canvas.cursorRow));
        press(KEY_5);
    }

    @Test
    public void playerMovesAndComputerAnswers()
    {
        newGame();
        int[] before = canvas.cellState.clone();
        // a man the computer's opening move, if it had one, cannot take
        int from = before[12] == 4 ? 21 : 22;
        int to = from == 21 ? 16 : 18;
        tap(from);
        tap(to);
        waitForPlayer();
        assertEquals(4, canvas.cellState[from]);
        assertEquals(1, canvas.cellState[to]);
        before[from] = 4;
        before[to] = 1;
        // The board differs from the player's move alone, so the computer answered.
        assertNotEquals(Arrays.toString(before), Arrays.toString(canvas.cellState));
    }

    @Test
    public void hostPauseInComputerTurnKeepsOneGameThread() throws Exception
    {
        newGame();
        // The computer man on 0 still has a move after the player's 31 to 27, so the pause comes
        // while the computer is waiting.
        position("c..............................p");
        tap(31);
        tap(27);
        Thread thread = canvas.gameThread;
        waitFor("the computer's answer", () -> Arrays.toString(thread.getStackTrace()).contains("sleepMillis"));
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        waitForPlayer();
        assertTrue(canvas.gameThread == thread || !thread.isAlive());
        assertEquals(4, canvas.cellState[0]);
    }

    @Test
    public void jumpReplacesMovesAndMustGoOn() throws Exception
    {
        newGame();
        // Computer men on 0, 13 and 21; player men on 25 and 31. Because 25 can jump, 31 can't be
        // selected and the plain step 25 to 22 is refused.
        position("c............c.......c...p.....p");
        tap(31);
        assertEquals(0, canvas.selectPhase);
        tap(25);
        tap(22);
        assertEquals(4, canvas.cellState[22]);
        // Landing on 16 takes 21; 13 can still be jumped, so the must-jump message shows.
        tap(16);
        assertEquals(canvas.msgMustJumpAgain, canvas.messageIndex);
        assertEquals(4, canvas.cellState[21]);
        tap(16);
        // Reselect 16 and jump 13 to 9; the computer then moves its man from 0.
        tap(9);
        waitForPlayer();
        assertEquals(4, canvas.cellState[13]);
        assertEquals(1, canvas.cellState[9]);
        assertEquals(4, canvas.cellState[0]);
    }

    @Test
    public void menReachingFarRowAreCrowned() throws Exception
    {
        newGame();
        // The player's man goes 4 to 0 and the computer's 27 to 31; both reach the far row and are
        // crowned.
        position("....p......................c....");
        tap(4);
        tap(0);
        waitForPlayer();
        assertEquals(canvas.playerKingState, canvas.cellState[0]);
        assertEquals(canvas.computerKingState, canvas.cellState[31]);
    }

    @Test
    public void searchDoesNotHandPlayerAJump() throws Exception
    {
        newGame();
        // Computer man on 9, player men on 16 and 31. After 31 to 27, the computer lands on 14,
        // and the plain turn message shows no jump is owed.
        position(".........c......p..............p");
        tap(31);
        tap(27);
        waitForPlayer();
        assertEquals(0, canvas.cellState[14]);
        assertEquals(canvas.msgTurn, canvas.messageIndex);
    }

    @Test
    public void computerWithoutMoveLosesThenMenu() throws Exception
    {
        newGame();
        // 25 to 16 takes the computer's only man. The win screen then waits for 5, even after 500
        // ms.
        position(".....................c...p......");
        tap(25);
        tap(16);
        waitFor("the win message", () -> canvas.state == canvas.stateWinWait);
        sleep(500);
        assertEquals(canvas.stateWinWait, canvas.state);
        assertEquals(canvas.msgWin, canvas.messageIndex);
        press(KEY_5);
        assertEquals(canvas.stateMenu, canvas.state);
    }

    @Test
    public void playerWithoutMoveLosesThenMenu() throws Exception
    {
        newGame();
        // After 25 to 21 the player loses, and the menu follows without a key.
        position(".................c.......p......");
        tap(25);
        tap(21);
        waitFor("the loss message", () -> canvas.state == canvas.stateLoseWait);
        assertEquals(canvas.msgLose, canvas.messageIndex);
        waitFor("the menu", () -> canvas.state == canvas.stateMenu);
    }

    @Test
    public void exitDialogNoPlaysOnYesOpensMenu()
    {
        newGame();
        // The right soft key opens the exit dialog. 5 on its first choice plays on; KEY_8 then 5
        // picks the second, which leads to the menu.
        press(canvas.softKeyRight);
        assertEquals(canvas.stateConfirmExit, canvas.state);
        press(KEY_5);
        assertEquals(canvas.statePlay, canvas.state);
        press(canvas.softKeyRight);
        press(KEY_8);
        press(KEY_5);
        waitFor("the menu", () -> canvas.state == canvas.stateMenu);
    }
}
