/*
 * Runs a 3D checkers game on an M3G world inside a full-screen GameCanvas, together with its menus
 * and a set of registration and connect screens. One game thread loops in run() and dispatches on
 * the state field to per-frame methods; each of these draws and also consumes the
 * pendingKey/keyActive pair that the key callbacks set. After each frame the loop flushes the
 * buffer and waits out the rest of a 20 ms frame. initGame must run first: it builds the shared
 * square geometry, the textures and the meshes for the board, cursor, marker and every piece, and
 * then starts the thread. The board is 32 playable cells held in cellState, with jump tables
 * precomputed by setupBoard, and generateMoves, search and applyMove work on that array for both
 * the player's input and the computer's minimax reply.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.m3g.World;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class CheckersCanvas extends GameCanvas implements Runnable {
    /**
     * Only fills in defaults; nothing here touches the screen or the 3D world, which initGame
     * builds later. super(false) keeps key events flowing to keyPressed, keyRepeated and
     * keyReleased, rather than suppressing them in favour of getKeyStates polling.
     */
    CheckersCanvas(Display display, Checkers3D midlet)
    {

        super(false);
        // Each piece is drawn with four quads (top, two crossed sides, bottom), so the mesh arrays
        // hold four slots per piece: piece i uses slots 4i to 4i + 3. hideAllPieces, setBoardAlpha
        // and the place methods all rely on this layout.
        computerManMeshes = new Mesh[4 * maxComputerMen];
        playerManMeshes = new Mesh[4 * maxPlayerMen];
        computerKingMeshes = new Mesh[4 * maxComputerKings];
        playerKingMeshes = new Mesh[4 * maxPlayerKings];
        // One Appearance per piece and face, so placeComputerMan and the other place methods can
        // give each piece its own rendering layer by row without touching the other pieces that
        // share the same texture.
        computerKingTop = new Appearance[maxComputerKings];
        playerKingTop = new Appearance[maxPlayerKings];
        computerKingLeft = new Appearance[maxComputerKings];
        playerKingLeft = new Appearance[maxPlayerKings];
        computerKingLeftAlt = new Appearance[maxComputerKings];
        playerKingLeftAlt = new Appearance[maxPlayerKings];
        computerKingDown = new Appearance[maxComputerKings];
        playerKingDown = new Appearance[maxPlayerKings];
        computerManTop = new Appearance[maxComputerMen];
        playerManTop = new Appearance[maxPlayerMen];
        computerManLeft = new Appearance[maxComputerMen];
        playerManLeft = new Appearance[maxPlayerMen];
        computerManLeftAlt = new Appearance[maxComputerMen];
        playerManLeftAlt = new Appearance[maxPlayerMen];
        computerManDown = new Appearance[maxComputerMen];
        playerManDown = new Appearance[maxPlayerMen];
        pieceTransforms = new Transform[4];
        // One 2×2 square in the XY plane with corners at (±1, ±1, 0). Every mesh in the scene,
        // from the background to each piece face, is this square under a different transform.
        vertexPositions = new short[]{1, 1, 0, 1, -1, 0, -1, 1, 0, -1, -1, 0};
        // Texture coordinates per corner, in the same vertex order as the positions above.
        texCoords = new short[]{1, 1, 0, 1, 1, 0, 0, 0};
        // Four triangles: (2,3,0) and (1,0,3) cover the square, and (0,3,2) and (3,0,1) cover it
        // again with reversed winding. As a result the square shows from either side, whichever
        // faces are culled.
        stripIndices = new int[]{2, 3, 0, 1, 0, 3, 0, 3, 2, 3, 0, 1};
        stripLengths = new int[]{3, 3, 3, 3};
        // Initial menu settings. They must agree with the initial contents of levelDisplay,
        // vibrationDisplay and musicDisplay (Medium, on, volume 2), because those arrays are only
        // rewritten when an option is toggled: levelIndex 1 gives levelCode 5, vibrationSetting 0
        // means on, and musicSetting 2 means volume 60.
        mainMenuCursor = 1;
        optionsCursor = 1;
        levelIndex = 1;
        vibrationSetting = 0;
        musicSetting = 2;
        levelCode = 5;
        musicVolume = 60;
        vibrationOn = true;
        musicOn = true;
        // Board of 32 playable cells, four per row: cell c lies in row c >> 2, and cellToCoord
        // gives its column. cellImageIndex runs in parallel and names the meshes that draw the
        // piece on each cell.
        cellState = new int[32];
        cellImageIndex = new int[32];
        // jumpTables[piece][cell] holds up to four (landing, jumped) pairs, then -1, then up to
        // four plain-move targets, then a final -1. That is at most 4 × 2 + 1 + 4 + 1 = 14
        // entries, which is the third dimension.
        jumpTables = new int[4][32][14];
        // setupBoard adds the piece values to every cell of cellCost. infinity is the starting
        // worst score in search and the root bound passed by chooseComputerMove.
        manValue = 200;
        kingValue = 300;
        infinity = 9999;
        // Holds at most 48 cell numbers, matching the 48 Move objects that every move list in this
        // class is given.
        legalTargets = new int[48];
        // Indexes into the second dimension of messages; messageIndex holds one of these.
        msgTurn = 0;
        msgMustJumpAgain = 1;
        msgMustJump = 2;
        msgComputerTurn = 3;
        msgWin = 4;
        msgLose = 5;
        msgBlank = 6;
        // Cell states. Computer pieces are even and player pieces are odd, which is what
        // differentParity relies on. emptyState is 4, above every piece state, so syncBoardPieces
        // draws each cell whose state is below it.
        computerManState = 0;
        playerManState = 1;
        computerKingState = 2;
        playerKingState = 3;
        emptyState = 4;
        // Image indexes stored in cellImageIndex are a base plus a mesh number. For example, 105
        // is player man mesh 5 and 203 is computer king mesh 3. emptyImage marks a cell with no
        // piece.
        computerManBase = 0;
        playerManBase = 100;
        computerKingBase = 200;
        playerKingBase = 300;
        emptyImage = 400;
        // Marker height offsets over one 12-frame bounce cycle. updateCursor adds them to the
        // marker's base height.
        bounceOffsets = new float[]{0.2F, 0.4F, 0.6F, 0.8F, 1.0F, 1.2F, 1.0F, 0.8F, 0.6F, 0.4F, 0.2F, 0.0F};
        // World X and Z centres of the eight columns and rows. The board quad is 40 units across,
        // so each square is 5 units and the centres run from 17.5 down to -17.5.
        rowZ = new float[]{17.5F, 12.5F, 7.5F, 2.5F, -2.5F, -7.5F, -12.5F, -17.5F};
        columnX = new float[]{17.5F, 12.5F, 7.5F, 2.5F, -2.5F, -7.5F, -12.5F, -17.5F};
        // adjacentCells[direction][cell] is the diagonal neighbour, or -1 at an edge. Directions 0
        // and 1 lead to the row above (lower cell numbers) and directions 2 and 3 to the row
        // below. Example: cell 21 (row 5, column 2) has neighbours 16 and 17 above and 24 and 25
        // below.
        adjacentCells = new int[][]{{-1, -1, -1, -1, -1, 0, 1, 2, 4, 5, 6, 7, -1, 8, 9, 10, 12, 13, 14, 15, -1, 16, 17, 18, 20, 21, 22, 23, -1, 24, 25, 26},
                {-1, -1, -1, -1, 0, 1, 2, 3, 5, 6, 7, -1, 8, 9, 10, 11, 13, 14, 15, -1, 16, 17, 18, 19, 21, 22, 23, -1, 24, 25, 26, 27},
                {4, 5, 6, 7, -1, 8, 9, 10, 12, 13, 14, 15, -1, 16, 17, 18, 20, 21, 22, 23, -1, 24, 25, 26, 28, 29, 30, 31, -1, -1, -1, -1},
                {5, 6, 7, -1, 8, 9, 10, 11, 13, 14, 15, -1, 16, 17, 18, 19, 21, 22, 23, -1, 24, 25, 26, 27, 29, 30, 31, -1, -1, -1, -1, -1}};
        // Per-cell positional weights, one row per cell state: computer man, player man, computer
        // king, player king. setupBoard turns them into signed piece values once.
        cellCost = new int[][]{{3, 0, 3, 0, 0, 1, 1, 1, 2, 2, 2, 1, 2, 3, 3, 3, 4, 4, 4, 3, 4, 5, 5, 5, 6, 6, 6, 5, 6, 7, 7, 7},
                {7, 7, 7, 6, 5, 6, 6, 6, 5, 5, 5, 4, 3, 4, 4, 4, 3, 3, 3, 2, 1, 2, 2, 2, 1, 1, 1, 0, 0, 3, 0, 3},
                {0, 0, 0, -5, 0, 1, 1, 1, 1, 2, 2, 0, 0, 2, 3, 1, 1, 3, 2, 0, 0, 2, 2, 1, 1, 1, 1, 0, -5, 0, 0, 0},
                {0, 0, 0, -5, 0, 1, 1, 1, 1, 2, 2, 0, 0, 2, 3, 1, 1, 3, 2, 0, 0, 2, 2, 1, 1, 1, 1, 0, -5, 0, 0, 0}};
        // landingCells[direction][cell] is the cell two diagonal steps away in the same direction
        // as adjacentCells, or -1 when that step leaves the board. A jump goes from cell, over
        // adjacentCells[d][cell], to landingCells[d][cell].
        landingCells = new int[][]{{-1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 1, 2, -1, 4, 5, 6, -1, 8, 9, 10, -1, 12, 13, 14, -1, 16, 17, 18, -1, 20, 21, 22},
                {-1, -1, -1, -1, -1, -1, -1, -1, 1, 2, 3, -1, 5, 6, 7, -1, 9, 10, 11, -1, 13, 14, 15, -1, 17, 18, 19, -1, 21, 22, 23, -1},
                {-1, 8, 9, 10, -1, 12, 13, 14, -1, 16, 17, 18, -1, 20, 21, 22, -1, 24, 25, 26, -1, 28, 29, 30, -1, -1, -1, -1, -1, -1, -1, -1},
                {9, 10, 11, -1, 13, 14, 15, -1, 17, 18, 19, -1, 21, 22, 23, -1, 25, 26, 27, -1, 29, 30, 31, -1, -1, -1, -1, -1, -1, -1, -1, -1}};
        // Side codes passed to applyMove; only computerSide triggers the capture vibration.
        playerSide = 0;
        computerSide = 1;
        wapOption = 0;
        // Packed 0xRRGGBB text colours for the registration and connect screens.
        colorWhite = 0x00FFFFFF;
        colorRed = 0x00FF0000;
        colorYellow = 0x00FFFF00;
        colorCyan = 0x00FFFFCF;
        colorOrange = 0x00FFCF00;
        colorLine = 0x00FFFFFF;
        colorGray = 0x00CFFFFF;
        cursorMark = ">";
        labelNo = "No";
        labelYes = "Yes";
        connectPrompt1 = "Do you want to connect to";
        connectPrompt2 = "games.example wap site";
        connectPrompt3 = "to download other cool";
        connectPrompt4 = "mobile contents?";
        freeCodePrompt1 = "To get a FREE RegCode";
        freeCodePrompt2 = "and to play with this";
        freeCodePrompt3 = "game please visit our";
        freeCodePrompt4 = "mobile site.";
        regStep1 = "STEP 1: Visit our site";
        regStep2 = "STEP 2: Insert RegCode";
        regStatusLabel = "Registration Status:";
        statusRegistered = "Registered";
        statusUnregistered = "Unregistered";
        registerAgainPrompt = "Please register again!";
        insertCodePrompt = "Insert your RegCode:";
        backButtonLabel = "Back";
        okButtonLabel = "OK";
        registrationTitle = "Registration";
        this.display = display;
        this.midlet = midlet;


    }

    /**
     * Rebases elapsedMillis so that the time passed to world.animate continues from where
     * pauseThread left it. Example: a game started at 1000 ms with no offset and paused at 5000 ms
     * has pauseOffset 4000; resuming at 9000 ms gives a base of 5000, so animation time is 4000
     * again. A new thread is created only when none is alive; if the old one is still in its loop,
     * setting running back to true keeps it going.
     */
    final void startThread()
    {

        running = true;
        elapsedMillis = System.currentTimeMillis() - pauseOffset;
        if(gameThread == null || !gameThread.isAlive())
        {
            gameThread = new Thread(this);
            gameThread.start();
        }



    }

    /**
     * Clearing running lets run() leave its loop after the current frame. The thread is neither
     * interrupted nor joined, and music is stopped first so nothing keeps playing while paused.
     */
    final void pauseThread()
    {
        stopMusic();
        pauseOffset = System.currentTimeMillis() - elapsedMillis;
        running = false;
    }

    /**
     * Must run before the loop draws anything, because run() and every draw method use the fonts,
     * world, meshes and screen sizes set here. It ends by choosing the first state: the menu when
     * no registration step is pending, otherwise the registration steps screen (state 19) with its
     * cursor on the saved step.
     */
    final void initGame()
    {

        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Off-screen image cleared to black. The frame loop itself draws through getGraphics in
        // run().
        backBuffer = Image.createImage(screenWidth, screenHeight);
        Graphics g = backBuffer.getGraphics();
        g.setColor(0x00000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        this.repaint();
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        pauseOffset = 0;
        // Loads the menu tune without starting it. The second call after the 3D setup stops this
        // player through stopMusic and starts a fresh one.
        playMusic("m", -1, false);

        renderer3D = Graphics3D.getInstance();
        world = new World();
        camera = new Camera();
        world.addChild(camera);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // 60° vertical field of view. viewWidth and viewHeight are floats, so the aspect ratio
        // keeps its fraction.
        camera.setPerspective(60.0F, viewWidth/viewHeight, 0.1F, 1000.0F);
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth >> 1;
        centerY = screenHeight >> 1;
        // Order matters. createVertexArrays fills the shared arrays that createMesh uses in every
        // later step, and createPieceTransforms also loads the piece textures and creates every
        // piece mesh, all hidden.
        createVertexArrays();
        initBackground();
        createPieceTransforms();
        createCursorMesh();
        createMarkerMesh();
        createBoardMeshes();

        playMusic("m", -1, true);
        detectSoftKeys();
        // Zeroes the registration fields and builds a random device id as defaults before
        // loadSettings runs below.
        Checkers3D.registrationStep=0;
        Checkers3D.codeDigit1 = 0;
        Checkers3D.codeDigit2 = 0;
        Checkers3D.codeDigit3 = 0;
        Checkers3D.challengeDigit1=0;
        Checkers3D.challengeDigit2=0;
        Checkers3D.challengeDigit3=0;
        // The id is "35" followed by 13 random decimal digits. (char)(randomInt(10) + 48) turns
        // 0..9 into '0'..'9', giving 15 characters in all.
        seedDigits.setCharAt(0,'3');
        seedDigits.setCharAt(1,'5');
        for (int index=2; index<15; index++)
            seedDigits.setCharAt(index,(char)(randomInt(10)+48));
        Checkers3D.deviceId = seedDigits.toString();
        // Runs after these defaults are set, so any registration fields it assigns replace them.
        midlet.loadSettings();

        // A challenge of three zero digits is taken as no saved challenge. A new one is then
        // derived from device-id digits 14, 12 and 13, each plus a random 0..9, modulo 10.
        if(Checkers3D.challengeDigit1==0 && Checkers3D.challengeDigit2==0 && Checkers3D.challengeDigit3==0)
        {
            Checkers3D.challengeDigit1 = (randomInt(10) + (Checkers3D.deviceId.charAt(14) - 48)) % 10;
            Checkers3D.challengeDigit2 = (randomInt(10) + (Checkers3D.deviceId.charAt(12) - 48)) % 10;
            Checkers3D.challengeDigit3 = (randomInt(10) + (Checkers3D.deviceId.charAt(13) - 48)) % 10;
        }


        // Sets registered from the current digits before the first state is chosen; drawMainMenu
        // reads it on New Game.
        checkRegCode();
        downloadState=Checkers3D.registrationStep;
        if(Checkers3D.registrationStep == 0) state = stateMenu;
        else {
            downloadState=Checkers3D.registrationStep;
            state = 19;
        }
        startThread();

    }

    /**
     * Sets up the menu scene: a black Background, a textured quad in front of the camera, and a
     * camera at the origin turned 180° about Y so that it faces +Z. Each call adds a new
     * backgroundMesh to the world, so the return to the menu relies on removeBackgroundMesh having
     * run when the game started.
     */
    final void initBackground()
    {
        background = new Background();
        background.setColor(0);
        Transform  transform = new Transform();
        // The square is 2 units wide, so scaling by size / 128 gives a half-extent of size / 128.
        // Example: a 176×208 screen gives half-extents of 1.375 by 1.625.
        transform.postScale(viewWidth/128.0F, viewHeight/128.0F, 1.0F);
        backgroundMesh = createMesh(transform, 1.0F);
        backgroundAppearance = new Appearance();
        initBackgroundAppearance();
        world.addChild(backgroundMesh);

        world.setBackground(background);
        camera.setOrientation(-180.0F, 0.0F, 1.0F, 0.0F);
        camera.setTranslation(0.0F, 0.0F, 0.0F);
        world.setActiveCamera(camera);
        backgroundMesh.setRenderingEnable(true);
        // At a distance of 1.75 × size / 128, a 60° view shows a half-height of about 1.01 × size
        // / 128 (1.75 × tan 30°), so the quad spans almost exactly the taller screen side.
        // Example: for 176×208 the distance is max(2.41, 2.84) = 2.84.
        backgroundMesh.setTranslation(0.0F, 0.0F, Math.max((viewWidth * 1.75F)/128.0F, (viewHeight * 1.75F)/128.0F));
    }

    /**
     * Takes the menu quad out of the world before play. The field stays null until initBackground
     * builds a new quad.
     */
    final void removeBackgroundMesh()
    {
        backgroundMesh.setRenderingEnable(false);
        world.removeChild(backgroundMesh);
        backgroundMesh = null;
    }

    /**
     * If the image resource is missing, the appearance is still attached, with no texture.
     */
    final void initBackgroundAppearance()
    {
        Image img = loadImage("/t");
        if(img != null)
        {
            Texture2D texture = new Texture2D(new Image2D(Image2D.RGB, img));
            texture.setWrapping(Texture2D.WRAP_REPEAT, Texture2D.WRAP_REPEAT);
            texture.setBlending(Texture2D.FUNC_REPLACE);
            texture.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
            backgroundAppearance.setTexture(0, texture);
        }
        backgroundMesh.setAppearance(0, backgroundAppearance);
    }


    /**
     * Replaces any current tune with the MIDI resource "/" + music, loops it count times (-1 loops
     * forever), and starts it only when start is true. Does nothing while musicOn is false. Load
     * failures are ignored, so the game simply continues without sound; musicPlayer may then be
     * left null by the stopMusic call at the top.
     */
    final void playMusic(String music, int count, boolean start)
    {
        if(musicOn)
        {

            stopMusic();
            try
            {
                musicStream = getClass().getResourceAsStream("/" + music);
                musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
                musicPlayer.realize();
                musicPlayer.prefetch();
                musicPlayer.setLoopCount(count);
                // A player need not offer a volume control, so the level is applied only when one
                // is returned.
                VolumeControl vc = (VolumeControl)musicPlayer.getControl("VolumeControl");
                if(vc != null)
                    vc.setLevel(musicVolume);
                if(start)
                    musicPlayer.start();
            }
            catch(IOException _ex)
            {

            }
            catch(MediaException _ex)
            {

            }

        }
    }

    /**
     * Applies level to the current player without changing musicVolume. It reads musicPlayer
     * directly, so it needs a player created earlier by playMusic.
     */
    final void setMusicVolume(int level)
    {
        VolumeControl vc = (VolumeControl)musicPlayer.getControl("VolumeControl");
        if(vc != null)
            vc.setLevel(level);
    }

    /**
     * Releases the player fully (stop, deallocate, close) so the next playMusic can create a new
     * one. Like playMusic it does nothing while musicOn is false; System.gc() is requested whether
     * or not a player existed.
     */
    final void stopMusic()
    {
        if(musicOn)
        {

            try
            {
                if(musicPlayer != null)
                {
                    musicPlayer.stop();
                    musicPlayer.deallocate();
                    musicPlayer.close();
                    musicPlayer = null;
                }
                System.gc();
            }
            catch(Exception e) { }
        }
    }

    /**
     * Math.abs(nextInt() % 10) lies in 0..9, so values 6 to 9 give the computer the first move
     * about four times in ten. This method only sets the state; enterFadeState builds the board on
     * the next frame.
     */
    final void startNewGame()
    {

        if(Math.abs(random.nextInt()%10)>5)
            computerFirst = true;
        else
            computerFirst = false;
        messageIndex = msgBlank;
        gameLevel = levelCode;
        state = stateInit;

    }

    /**
     * Runs for a single frame in stateInit. It loads the level's backdrop, builds the starting
     * position, places every piece at alpha 0, and parks the camera 240 units back so fadeInScreen
     * can fly it in.
     */
    final void enterFadeState()
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        loadBoardBackground();
        fadeStep = 0;
        // Alpha is set before setupBoard and syncBoardPieces so that the pieces are already
        // transparent on the first rendered frame.
        setBoardAlpha(0.0F);
        setupBoard();
        syncBoardPieces();
        cameraX = 0;
        cameraZ = -240;
        cameraY = 20;
        // Shows a screen-sized region of the backdrop image, starting at its corner.
        background.setCrop(0, 0,getWidth(),getHeight());
        world.setBackground(background);
        world.setActiveCamera(camera);
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth >> 1;
        centerY = screenHeight >> 1;
        camera.setTranslation(cameraX, cameraY, cameraZ);
        state = stateFadeIn;
    }

    /**
     * Picks the backdrop by difficulty. gameLevel 4 to 7 maps to the images "/b0" to "/b3" and to
     * index 0 to 3 of the three colour tables, which are packed here into 0xRRGGBB. REPEAT tiles
     * the image across and BORDER fills the area above and below with the colour; the colour is
     * all that shows when the image is missing.
     */
    final void loadBoardBackground()
    {
        background = new Background();
        backgroundImage = loadImage("/b" + (gameLevel-4));
        if(backgroundImage != null)
        {
            background.setImage(new Image2D(Image2D.RGB, backgroundImage));
            background.setImageMode(Background.REPEAT, Background.BORDER);
            background.setCrop(0, 0,getWidth(),getHeight());
        }
        background.setColor((bgRed[(gameLevel-4)] << 16) | (bgGreen[(gameLevel-4)] << 8) | bgBlue[(gameLevel-4)]);
        world.setBackground(background);
    }

    /**
     * Returns null instead of throwing when the resource is missing or unreadable. Every caller
     * checks for null and skips the texture.
     */
    final Image loadImage(String s)
    {
        Image img = null;

        try
        {
            img = Image.createImage(s);
        }
        catch(Exception e) { }
        return img;
    }

    /**
     * Builds the playing surface and its front edge from the shared square. Both use alpha
     * blending, which is what lets setBoardAlpha fade them in.
     */
    final void createBoardMeshes()
    {

        Transform boardTransform = new Transform();
        Transform edgeTransform = new Transform();
        // The square is scaled to 40×40 and then turned -90° about X to lie flat on the XZ plane,
        // giving eight 5-unit squares per side to match rowZ and columnX.
        boardTransform.postRotate(90F, -1F, 0.0F, 0.0F);
        boardTransform.postScale(20F, 20F, 1.0F);
        // Because postTranslate follows postScale, the translation is scaled as well: (0, -1, -20)
        // becomes (0, -2.5, -20). The 40×5 edge strip therefore hangs from y 0 to -5 along the
        // board's z = -20 side, which faces the camera.
        edgeTransform.postScale(20F, 2.5F, 1.0F);
        edgeTransform.postTranslate(0.0F, -1.0F, -20F);
        // The board appearances keep this CompositingMode. Later builders replace the field with
        // new objects for their own appearances.
        compositingMode = new CompositingMode();

        compositingMode.setBlending(CompositingMode.ALPHA);
        Appearance boardAppearance = new Appearance();
        boardAppearance.setCompositingMode(compositingMode);
        Appearance edgeAppearance = new Appearance();
        edgeAppearance.setCompositingMode(compositingMode);

        // Perspective correction is enabled only where the implementation reports support for it.
        // Elsewhere the appearances keep the default polygon mode.
        if(supportsPerspective())
        {
            PolygonMode polygonMode = new PolygonMode();
            polygonMode.setPerspectiveCorrectionEnable(true);
            boardAppearance.setPolygonMode(polygonMode);
            edgeAppearance.setPolygonMode(polygonMode);
        }
        Image img = loadImage("/to");
        if(img != null)
        {
            Texture2D boardTexture = new Texture2D(new Image2D(Image2D.RGB, img));
            boardTexture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            boardTexture.setBlending(Texture2D.FUNC_REPLACE);
            boardTexture.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
            boardAppearance.setTexture(0, boardTexture);
        }
        img= loadImage("/si");
        if(img != null)
        {
            Texture2D edgeTexture = new Texture2D(new Image2D(Image2D.RGB, img));
            edgeTexture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            edgeTexture.setBlending(Texture2D.FUNC_REPLACE);
            edgeTexture.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
            edgeAppearance.setTexture(0, edgeTexture);
        }
        boardMesh = createMesh(boardTransform, 1.0F);
        boardMesh.setAppearance(0, boardAppearance);
        world.addChild(boardMesh);
        boardMesh.setRenderingEnable(true);
        boardEdgeMesh = createMesh(edgeTransform, 1.0F);
        boardEdgeMesh.setAppearance(0, edgeAppearance);
        world.addChild(boardEdgeMesh);
        boardEdgeMesh.setRenderingEnable(true);
    }

    /**
     * The cursor is a 5×5 square, exactly one board square, lying 0.1 units above the board. The z
     * of 1 in postTranslate is scaled by 0.1 before the X rotation turns it into height. It starts
     * hidden; placeCursor moves and blinks it.
     */
    final void createCursorMesh()
    {
        Transform transform = new Transform();
        transform.postRotate(90.0F, -1F, 0.0F, 0.0F);
        transform.postScale(2.5F, 2.5F, 0.1F);
        transform.postTranslate(0.0F, 0.0F, 1.0F);
        compositingMode = new CompositingMode();
        compositingMode.setBlending(CompositingMode.ALPHA);
        cursorAppearance = new Appearance();
        cursorAppearance.setCompositingMode(compositingMode);
        if(supportsPerspective())
        {
            PolygonMode polygonMode = new PolygonMode();
            polygonMode.setPerspectiveCorrectionEnable(true);
            cursorAppearance.setPolygonMode(polygonMode);
        }
        Image img = loadImage("/sq");
        if(img != null)
        {
            Texture2D texture = new Texture2D(new Image2D(Image2D.RGB, img));
            texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            texture.setBlending(Texture2D.FUNC_REPLACE);
            texture.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
            cursorAppearance.setTexture(0, texture);
        }
        cursorMesh = createMesh(transform, 1.0F);
        cursorMesh.setAppearance(0, cursorAppearance);
        world.addChild(cursorMesh);
        cursorMesh.setRenderingEnable(false);
    }

    /**
     * The marker is an upright square turned 90° within its own plane, 4 units across and offset
     * 1.21 units along z. Its RGBA texture lets transparent parts of the image blend. It starts
     * hidden; updateCursor positions and shows it on every frame of play.
     */
    final void createMarkerMesh()
    {
        Transform transform = new Transform();
        transform.postRotate(90F, 0.0F, 0.0F, -1F);
        transform.postScale(2.0F, 2.0F, 1.1F);
        transform.postTranslate(0.0F, 0.0F, 1.1F);
        compositingMode = new CompositingMode();
        compositingMode.setBlending(CompositingMode.ALPHA);
        markerAppearance = new Appearance();
        markerAppearance.setCompositingMode(compositingMode);
        if(supportsPerspective())
        {
            PolygonMode polygonMode = new PolygonMode();
            polygonMode.setPerspectiveCorrectionEnable(true);
            markerAppearance.setPolygonMode(polygonMode);
        }

        Image img;
        if((img = loadImage("/ar")) != null)
        {
            Texture2D texture = new Texture2D(new Image2D(Image2D.RGBA, img));
            texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            texture.setBlending(Texture2D.FUNC_REPLACE);
            texture.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
            markerAppearance.setTexture(0, texture);
        }
        markerMesh = createMesh(transform, 1.0F);
        markerMesh.setAppearance(0, markerAppearance);
        world.addChild(markerMesh);
        markerMesh.setRenderingEnable(false);
    }

    /**
     * Each piece is four copies of the square. [0] is a flat 4×4 top at height 1.32 (1.2 scaled by
     * 1.1, then made vertical by the X rotation). [1] is an upright side 4 wide spanning y 0.05 to
     * 1.05. [2] is the same side turned 90° about Y so the two sides cross. [3] is a flat bottom
     * at height 0.1. Men and kings differ only in texture.
     */
    final void createPieceTransforms()
    {
        pieceTransforms[0] = new Transform();
        pieceTransforms[0].postRotate(90F, -1F, 0.0F, 0.0F);
        pieceTransforms[0].postScale(2.0F, 2.0F, 1.1F);
        pieceTransforms[0].postTranslate(0.0F, 0.0F, 1.2F);
        pieceTransforms[1] = new Transform();
        pieceTransforms[1].postScale(2.0F, 0.5F, 1.0F);
        pieceTransforms[1].postTranslate(0.0F, 1.1F, 0.0F);
        pieceTransforms[2] = new Transform();
        pieceTransforms[2].postRotate(90F, 0.0F, -1F, 0.0F);
        pieceTransforms[2].postScale(2.0F, 0.5F, 1.0F);
        pieceTransforms[2].postTranslate(0.0F, 1.1F, 0.0F);
        pieceTransforms[3] = new Transform();
        pieceTransforms[3].postRotate(90F, -1F, 0.0F, 0.0F);
        pieceTransforms[3].postScale(2.0F, 2.0F, 1.0F);
        pieceTransforms[3].postTranslate(0.0F, 0.0F, 0.1F);
        compositingMode = new CompositingMode();
        compositingMode.setBlending(CompositingMode.ALPHA);
        // Both loaders also create their meshes, and both reassign the shared textureTop,
        // textureLeft and textureDown fields. The computer pieces must therefore be built before
        // the player loader overwrites them.
        loadComputerTextures();
        loadPlayerTextures();
    }

    /**
     * Loads the computer set: "/r0" is the king top, while "/t0", "/l0" and "/d0" serve both men
     * and kings. The side texture is built as RGB and the others as RGBA. A missing image leaves
     * its texture null, and the affected faces draw without one.
     */
    final void loadComputerTextures()
    {
        Image img;
        textureComputerKingTop = null;
        img = loadImage("/r0");
        if(img != null)
        {
            textureComputerKingTop = new Texture2D(new Image2D(Image2D.RGBA, img));
            textureComputerKingTop.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            textureComputerKingTop.setBlending(Texture2D.FUNC_REPLACE);
            textureComputerKingTop.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
        }
        textureTop = null;
        img = loadImage("/t0");
        if(img != null)
        {
            textureTop = new Texture2D(new Image2D(Image2D.RGBA, img));
            textureTop.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            textureTop.setBlending(Texture2D.FUNC_REPLACE);
            textureTop.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
        }
        textureLeft = null;
        img = loadImage("/l0");
        if(img != null)
        {
            textureLeft = new Texture2D(new Image2D(Image2D.RGB, img));
            textureLeft.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            textureLeft.setBlending(Texture2D.FUNC_REPLACE);
            textureLeft.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
        }
        textureDown = null;
        img = loadImage("/d0");
        if(img != null)
        {
            textureDown = new Texture2D(new Image2D(Image2D.RGBA, img));
            textureDown.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            textureDown.setBlending(Texture2D.FUNC_REPLACE);
            textureDown.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
        }
        createComputerManMeshes();
        createComputerKingMeshes();

    }

    /**
     * The two side faces of a piece use the same textureLeft but get separate Appearances, so the
     * place methods can give them different layers. Every mesh is added to the world hidden;
     * syncBoardPieces shows only the ones in use.
     */
    final void createComputerManMeshes()
    {
        for(int index=0; index<maxComputerMen; index++)
        {
            computerManTop[index] = new Appearance();
            computerManTop[index].setCompositingMode(compositingMode);
            computerManLeft[index] = new Appearance();
            computerManLeft[index].setCompositingMode(compositingMode);
            computerManLeftAlt[index] = new Appearance();
            computerManLeftAlt[index].setCompositingMode(compositingMode);
            computerManDown[index] = new Appearance();
            computerManDown[index].setCompositingMode(compositingMode);
            if(supportsPerspective())
            {
                PolygonMode polygonMode = new PolygonMode();
                polygonMode.setPerspectiveCorrectionEnable(true);
                computerManTop[index].setPolygonMode(polygonMode);
                computerManLeft[index].setPolygonMode(polygonMode);
                computerManLeftAlt[index].setPolygonMode(polygonMode);
                computerManDown[index].setPolygonMode(polygonMode);
            }
            computerManTop[index].setTexture(0, textureTop);
            computerManLeft[index].setTexture(0, textureLeft);
            computerManLeftAlt[index].setTexture(0, textureLeft);
            computerManDown[index].setTexture(0, textureDown);
            computerManMeshes[index * 4] = createMesh(pieceTransforms[0], 1.0F);
            computerManMeshes[index * 4].setAppearance(0, computerManTop[index]);
            world.addChild(computerManMeshes[index * 4]);
            computerManMeshes[index * 4].setRenderingEnable(false);
            computerManMeshes[index * 4 + 1] = createMesh(pieceTransforms[1], 1.0F);
            computerManMeshes[index * 4 + 1].setAppearance(0, computerManLeft[index]);
            world.addChild(computerManMeshes[index * 4 + 1]);
            computerManMeshes[index * 4 + 1].setRenderingEnable(false);
            computerManMeshes[index * 4 + 2] = createMesh(pieceTransforms[2], 1.0F);

            computerManMeshes[index * 4 + 2].setAppearance(0, computerManLeftAlt[index]);

            world.addChild(computerManMeshes[index * 4 + 2]);
            computerManMeshes[index * 4 + 2].setRenderingEnable(false);
            computerManMeshes[index * 4 + 3] = createMesh(pieceTransforms[3], 1.0F);
            computerManMeshes[index * 4 + 3].setAppearance(0, computerManDown[index]);
            world.addChild(computerManMeshes[index * 4 + 3]);
            computerManMeshes[index * 4 + 3].setRenderingEnable(false);
        }

    }

    /**
     * Same layout as the men, but with the king top texture. Twelve king slots per side suffice
     * because each promotion uses up one of that side's twelve men.
     */
    final void createComputerKingMeshes()
    {
        for(int index=0; index<maxComputerKings; index++)
        {
            computerKingTop[index] = new Appearance();
            computerKingTop[index].setCompositingMode(compositingMode);
            computerKingLeft[index] = new Appearance();
            computerKingLeft[index].setCompositingMode(compositingMode);
            computerKingLeftAlt[index] = new Appearance();
            computerKingLeftAlt[index].setCompositingMode(compositingMode);
            computerKingDown[index] = new Appearance();
            computerKingDown[index].setCompositingMode(compositingMode);
            if(supportsPerspective())
            {
                PolygonMode polygonMode = new PolygonMode();
                polygonMode.setPerspectiveCorrectionEnable(true);
                computerKingTop[index].setPolygonMode(polygonMode);
                computerKingLeft[index].setPolygonMode(polygonMode);
                computerKingLeftAlt[index].setPolygonMode(polygonMode);
                computerKingDown[index].setPolygonMode(polygonMode);
            }

            computerKingTop[index].setTexture(0, textureComputerKingTop);
            computerKingLeft[index].setTexture(0, textureLeft);
            computerKingLeftAlt[index].setTexture(0, textureLeft);
            computerKingDown[index].setTexture(0, textureDown);
            computerKingMeshes[index * 4] = createMesh(pieceTransforms[0], 1.0F);
            computerKingMeshes[index * 4].setAppearance(0, computerKingTop[index]);

            world.addChild(computerKingMeshes[index * 4]);
            computerKingMeshes[index * 4].setRenderingEnable(false);
            computerKingMeshes[index * 4 + 1] = createMesh(pieceTransforms[1], 1.0F);
            computerKingMeshes[index * 4 + 1].setAppearance(0, computerKingLeft[index]);
            world.addChild(computerKingMeshes[index * 4 + 1]);
            computerKingMeshes[index * 4 + 1].setRenderingEnable(false);
            computerKingMeshes[index * 4 + 2] = createMesh(pieceTransforms[2], 1.0F);
            computerKingMeshes[index * 4 + 2].setAppearance(0, computerKingLeftAlt[index]);
            world.addChild(computerKingMeshes[index * 4 + 2]);
            computerKingMeshes[index * 4 + 2].setRenderingEnable(false);
            computerKingMeshes[index * 4 + 3] = createMesh(pieceTransforms[3], 1.0F);
            computerKingMeshes[index * 4 + 3].setAppearance(0, computerKingDown[index]);

            world.addChild(computerKingMeshes[index * 4 + 3]);
            computerKingMeshes[index * 4 + 3].setRenderingEnable(false);

        }

    }

    /**
     * Mirror of loadComputerTextures for the "1" images. It first replaces compositingMode, so the
     * player appearances get their own blending object.
     */
    final void loadPlayerTextures()
    {

        compositingMode = new CompositingMode();
        compositingMode.setBlending(CompositingMode.ALPHA);
        Image img;
        texturePlayerKingTop = null;
        img = loadImage("/r1");

        if(img != null)
        {
            texturePlayerKingTop = new Texture2D(new Image2D(Image2D.RGBA, img));
            texturePlayerKingTop.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            texturePlayerKingTop.setBlending(Texture2D.FUNC_REPLACE);
            texturePlayerKingTop.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
        }
        textureTop = null;
        img = loadImage("/t1");
        if(img != null)
        {
            textureTop = new Texture2D(new Image2D(Image2D.RGBA, img));
            textureTop.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            textureTop.setBlending(Texture2D.FUNC_REPLACE);
            textureTop.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
        }
        textureLeft = null;
        img = loadImage("/l1");
        if(img != null)
        {
            textureLeft = new Texture2D(new Image2D(Image2D.RGB, img));
            textureLeft.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            textureLeft.setBlending(Texture2D.FUNC_REPLACE);
            textureLeft.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
        }
        textureDown = null;
        img = loadImage("/d1");
        if(img != null)
        {
            textureDown = new Texture2D(new Image2D(Image2D.RGBA, img));
            textureDown.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            textureDown.setBlending(Texture2D.FUNC_REPLACE);
            textureDown.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_NEAREST);
        }
        createPlayerManMeshes();
        createPlayerKingMeshes();

    }

    /**
     * Same construction as createComputerManMeshes, using the player textures loaded just before.
     */
    final void createPlayerManMeshes()
    {
        for(int index=0; index<maxPlayerMen; index++)
        {
            playerManTop[index] = new Appearance();
            playerManTop[index].setCompositingMode(compositingMode);
            playerManLeft[index] = new Appearance();
            playerManLeft[index].setCompositingMode(compositingMode);
            playerManLeftAlt[index] = new Appearance();
            playerManLeftAlt[index].setCompositingMode(compositingMode);
            playerManDown[index] = new Appearance();
            playerManDown[index].setCompositingMode(compositingMode);
            if(supportsPerspective())
            {
                PolygonMode polygonMode = new PolygonMode();
                polygonMode.setPerspectiveCorrectionEnable(true);
                playerManTop[index].setPolygonMode(polygonMode);
                playerManLeft[index].setPolygonMode(polygonMode);
                playerManLeftAlt[index].setPolygonMode(polygonMode);
                playerManDown[index].setPolygonMode(polygonMode);
            }
            playerManTop[index].setTexture(0, textureTop);
            playerManLeft[index].setTexture(0, textureLeft);
            playerManLeftAlt[index].setTexture(0, textureLeft);
            playerManDown[index].setTexture(0, textureDown);
            playerManMeshes[index * 4] = createMesh(pieceTransforms[0], 1.0F);
            playerManMeshes[index * 4].setAppearance(0, playerManTop[index]);
            world.addChild(playerManMeshes[index * 4]);
            playerManMeshes[index * 4].setRenderingEnable(false);
            playerManMeshes[index * 4 + 1] = createMesh(pieceTransforms[1], 1.0F);
            playerManMeshes[index * 4 + 1].setAppearance(0, playerManLeft[index]);
            world.addChild(playerManMeshes[index * 4 + 1]);
            playerManMeshes[index * 4 + 1].setRenderingEnable(false);
            playerManMeshes[index * 4 + 2] = createMesh(pieceTransforms[2], 1.0F);
            playerManMeshes[index * 4 + 2].setAppearance(0, playerManLeftAlt[index]);
            world.addChild(playerManMeshes[index * 4 + 2]);
            playerManMeshes[index * 4 + 2].setRenderingEnable(false);
            playerManMeshes[index * 4 + 3] = createMesh(pieceTransforms[3], 1.0F);
            playerManMeshes[index * 4 + 3].setAppearance(0, playerManDown[index]);
            world.addChild(playerManMeshes[index * 4 + 3]);
            playerManMeshes[index * 4 + 3].setRenderingEnable(false);

        }

    }

    /**
     * Same construction as the computer kings, using the player king top texture.
     */
    final void createPlayerKingMeshes()
    {
        for(int index=0; index<maxPlayerKings; index++)
        {
            playerKingTop[index] = new Appearance();
            playerKingTop[index].setCompositingMode(compositingMode);
            playerKingLeft[index] = new Appearance();
            playerKingLeft[index].setCompositingMode(compositingMode);
            playerKingLeftAlt[index] = new Appearance();
            playerKingLeftAlt[index].setCompositingMode(compositingMode);
            playerKingDown[index] = new Appearance();
            playerKingDown[index].setCompositingMode(compositingMode);
            if(supportsPerspective())
            {
                PolygonMode polygonMode = new PolygonMode();
                polygonMode.setPerspectiveCorrectionEnable(true);
                playerKingTop[index].setPolygonMode(polygonMode);
                playerKingLeft[index].setPolygonMode(polygonMode);
                playerKingLeftAlt[index].setPolygonMode(polygonMode);
                playerKingDown[index].setPolygonMode(polygonMode);
            }

            playerKingTop[index].setTexture(0, texturePlayerKingTop);
            playerKingLeft[index].setTexture(0, textureLeft);
            playerKingLeftAlt[index].setTexture(0, textureLeft);
            playerKingDown[index].setTexture(0, textureDown);
            playerKingMeshes[index * 4] = createMesh(pieceTransforms[0], 1.0F);
            playerKingMeshes[index * 4].setAppearance(0, playerKingTop[index]);

            world.addChild(playerKingMeshes[index * 4]);
            playerKingMeshes[index * 4].setRenderingEnable(false);
            playerKingMeshes[index * 4 + 1] = createMesh(pieceTransforms[1], 1.0F);
            playerKingMeshes[index * 4 + 1].setAppearance(0, playerKingLeft[index]);
            world.addChild(playerKingMeshes[index * 4 + 1]);
            playerKingMeshes[index * 4 + 1].setRenderingEnable(false);
            playerKingMeshes[index * 4 + 2] = createMesh(pieceTransforms[2], 1.0F);
            playerKingMeshes[index * 4 + 2].setAppearance(0, playerKingLeftAlt[index]);
            world.addChild(playerKingMeshes[index * 4 + 2]);
            playerKingMeshes[index * 4 + 2].setRenderingEnable(false);
            playerKingMeshes[index * 4 + 3] = createMesh(pieceTransforms[3], 1.0F);
            playerKingMeshes[index * 4 + 3].setAppearance(0, playerKingDown[index]);

            world.addChild(playerKingMeshes[index * 4 + 3]);
            playerKingMeshes[index * 4 + 3].setRenderingEnable(false);

        }

    }

    /**
     * Disables the marker, the cursor and all 4 × 12 × 4 = 192 piece quads. syncBoardPieces calls
     * it first on each frame and then re-enables only the occupied cells.
     */
    final void hideAllPieces()
    {
        markerMesh.setRenderingEnable(false);
        cursorMesh.setRenderingEnable(false);
        for(int index=0; index<maxComputerMen; index++)
        {
            computerManMeshes[index * 4].setRenderingEnable(false);
            computerManMeshes[index * 4 + 1].setRenderingEnable(false);
            computerManMeshes[index * 4 + 2].setRenderingEnable(false);
            computerManMeshes[index * 4 + 3].setRenderingEnable(false);

        }

        for(int index=0; index<maxPlayerMen; index++)
        {
            playerManMeshes[index * 4].setRenderingEnable(false);
            playerManMeshes[index * 4 + 1].setRenderingEnable(false);
            playerManMeshes[index * 4 + 2].setRenderingEnable(false);
            playerManMeshes[index * 4 + 3].setRenderingEnable(false);
        }

        for(int index=0; index<maxComputerKings; index++)
        {
            computerKingMeshes[index * 4].setRenderingEnable(false);
            computerKingMeshes[index * 4 + 1].setRenderingEnable(false);
            computerKingMeshes[index * 4 + 2].setRenderingEnable(false);
            computerKingMeshes[index * 4 + 3].setRenderingEnable(false);

        }

        for(int index=0; index<maxPlayerKings; index++)
        {
            playerKingMeshes[index * 4].setRenderingEnable(false);
            playerKingMeshes[index * 4 + 1].setRenderingEnable(false);
            playerKingMeshes[index * 4 + 2].setRenderingEnable(false);
            playerKingMeshes[index * 4 + 3].setRenderingEnable(false);
        }

    }

    /**
     * Draws the five entries centred as a block and handles at most one key per frame, returning
     * right after any key it consumes. The highlighted entry is drawn only when the pre-increment
     * blinkCounter is 4 or 5, and the counter wraps at 6, so it shows on 2 of every 6 frames.
     */
    final void drawMainMenu()
    {
        // The block is five lines of font height plus 2; putting half of it above centerY centres
        // the menu.
        int y = (smallFont.getHeight() + 2) * 5;
        y = centerY - (y >> 1);
        if(mainMenuCursor == 1)
        {
            if(blinkCounter++ > 3)
                drawText("< " + newGameLabels[language] + " >", smallFont, 0x00000000, 0x00FFFF00, centerX, y, Graphics.HCENTER | Graphics.TOP);
        } else
        {
            drawText(newGameLabels[language], smallFont, 0x00000000, 0x00FFFFFF, centerX, y, Graphics.HCENTER | Graphics.TOP);
        }
        if(mainMenuCursor == 2)
        {
            if(blinkCounter++ > 3)
                drawText("< " + optionsLabels[language] + " >", smallFont, 0x00000000, 0x00FFFF00, centerX, y + smallFont.getHeight() + 2, Graphics.HCENTER | Graphics.TOP);

        } else
        {
            drawText(optionsLabels[language], smallFont, 0x00000000, 0x00FFFFFF, centerX, y + smallFont.getHeight() + 2, Graphics.HCENTER | Graphics.TOP);

        }
        if(mainMenuCursor == 3)
        {
            if(blinkCounter++ > 3)
                drawText("< " + infoLabels[language] + " >", smallFont, 0x00000000, 0x00FFFF00, centerX, y + (smallFont.getHeight() + 2) * 2, Graphics.HCENTER | Graphics.TOP);
        }
        else
        {
            drawText(infoLabels[language], smallFont, 0x00000000, 0x00FFFFFF, centerX, y + (smallFont.getHeight() + 2) * 2, Graphics.HCENTER | Graphics.TOP);
        }
        if(mainMenuCursor == 4)
        {
            if(blinkCounter++ > 3)
                drawText("< Download >", smallFont, 0x00000000, 0x00FFFF00, centerX, y + (smallFont.getHeight() + 2) * 3, Graphics.HCENTER | Graphics.TOP);
        }
        else
        {
            drawText("Download", smallFont, 0x00000000, 0x00FFFFFF, centerX, y + (smallFont.getHeight() + 2) * 3, Graphics.HCENTER | Graphics.TOP);
        }
        if(mainMenuCursor == 5)
        {
            if(blinkCounter++ > 3)
                drawText("< " + exitLabels[language] + " >", smallFont, 0x00000000, 0x00FFFF00, centerX, y + (smallFont.getHeight() + 2) * 4, Graphics.HCENTER | Graphics.TOP);
        }
        else
        {
            drawText(exitLabels[language], smallFont, 0x00000000, 0x00FFFFFF, centerX, y + (smallFont.getHeight() + 2) * 4, Graphics.HCENTER | Graphics.TOP);
        }
        blinkCounter %= 6;
        if(keyActive)
        {
            if(pendingKey == 1 && mainMenuCursor > 1)
            {
                pendingKey = 0;
                mainMenuCursor--;
                return;
            }
            if(pendingKey == 6 && mainMenuCursor < 5)
            {
                pendingKey = 0;
                mainMenuCursor++;
                return;
            }
            if(pendingKey == 8 && mainMenuCursor == 1)
            {
                pendingKey = 0;
                // While registered is 0, New Game leads to the registration steps screen (state
                // 19) instead of starting.
                if(registered == 0) {
                    state = 19;
                    return;
                }
                // Leaving the menu for a game: the menu tune stops and the menu quad is removed
                // before startNewGame, because initBackground adds a new quad when the menu comes
                // back.
                stopMusic();
                removeBackgroundMesh();
                startNewGame();
                return;
            }
            if(pendingKey == 8 && mainMenuCursor == 2)
            {
                pendingKey = 0;
                state = stateOptions;
                return;
            }
            if(pendingKey == 8 && mainMenuCursor == 3)
            {
                pendingKey = 0;
                state = stateInfo;
                return;
            }
            if(pendingKey == 8 && mainMenuCursor == 4)
            {
                pendingKey = 0;
                state = 20;
                return;
            }
            if(pendingKey == 8 && mainMenuCursor == 5)
            {
                pendingKey = 0;
                // Settings are saved before exiting only while unregistered.
                if(registered == 0)
                {
                    midlet.saveSettings();
                }
                midlet.exitGame();
            }
        }
    }

    /**
     * Clears the screen (there is no 3D scene here) and draws the level, vibration and music
     * lines, with Back one blank line lower. Select on a line cycles that setting and copies the
     * six language labels of the new value into its display array, which is what gets drawn.
     */
    final void drawOptionsMenu()
    {
        int y = (smallFont.getHeight() + 2) * 3;
        y = centerY - (y >> 1);
        graphics.setColor(0x00000000);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if(optionsCursor == 1)
        {
            if(blinkCounter++ > 3)
                drawText("< " + levelDisplay[language] + " >", smallFont, 0x00000000, 0x00FFFF00, centerX, y + 2, Graphics.HCENTER | Graphics.TOP);
        } else
        {
            drawText(levelDisplay[language], smallFont, 0x007F0000, 0x00FFFFFF, centerX, y + 2, Graphics.HCENTER | Graphics.TOP);
        }
        if(optionsCursor == 2)
        {
            if(blinkCounter++ > 3)
                drawText("< " + vibrationDisplay[language] + " >", smallFont, 0x00000000, 0x00FFFF00, centerX, y + smallFont.getHeight() + 2, Graphics.HCENTER | Graphics.TOP);
        }
        else
        {
            drawText(vibrationDisplay[language], smallFont, 0x007F0000, 0x00FFFFFF, centerX, y + smallFont.getHeight() + 2, Graphics.HCENTER | Graphics.TOP);
        }
        if(optionsCursor == 3)
        {
            if(blinkCounter++ > 3)
                drawText("< " + musicDisplay[language] + " >", smallFont, 0x00000000, 0x00FFFF00, centerX, y + (smallFont.getHeight() + 2) * 2, Graphics.HCENTER | Graphics.TOP);
        }
        else
        {
            drawText(musicDisplay[language], smallFont, 0x007F0000, 0x00FFFFFF, centerX, y + (smallFont.getHeight() + 2) * 2, Graphics.HCENTER | Graphics.TOP);
        }
        if(optionsCursor == 4)
        {
            if(blinkCounter++ > 3)
                drawText("< " + backLabels[language] + " >", smallFont, 0x00000000, 0x0000FFFF, centerX, y + (smallFont.getHeight() + 2) * 4, Graphics.HCENTER | Graphics.TOP);
        }
        else
        {
            drawText(backLabels[language], smallFont, 0x00007F7F, 0x0000FFFF, centerX, y + (smallFont.getHeight() + 2) * 4, Graphics.HCENTER | Graphics.TOP);
        }
        blinkCounter %= 6;
        if(keyActive)
        {
            if(pendingKey == 1 && optionsCursor > 1)
            {
                pendingKey = 0;
                optionsCursor--;
                return;
            }
            if(pendingKey == 6 && optionsCursor < 4)
            {
                pendingKey = 0;
                optionsCursor++;
                return;
            }
            if(pendingKey == 8 && optionsCursor == 1)
            {
                // levelIndex 0 to 3 gives levelCode 4 to 7. startNewGame copies that into
                // gameLevel, which is the search depth in chooseComputerMove and also picks the
                // backdrop in loadBoardBackground.
                levelIndex = (levelIndex + 1) % 4;
                if(levelIndex == 0)
                {
                    for(int index=0; index<6; index++){
                        levelDisplay[index]= levelLabelsEasy[index];
                    }
                    levelCode = 4;
                }else
                    if (levelIndex==1)
                    {
                        for(int index=0; index<6; index++){
                            levelDisplay[index]= levelLabelsMedium[index];
                        }
                        levelCode = 5;
                    }   else
                        if(levelIndex==2)
                        {
                            for(int index=0; index<6; index++){
                                levelDisplay[index]= levelLabelsHard[index];
                            }
                            levelCode = 6;
                        } else
                        {
                            for(int index=0; index<6; index++){
                                levelDisplay[index]= levelLabelsVeryHard[index];
                            }
                            levelCode = 7;
                        }

                pendingKey = 0;
                return;
            }
            if(pendingKey == 8 && optionsCursor == 2)
            {
                // applyMove reads vibrationOn before each vibration.
                vibrationSetting = (vibrationSetting + 1) % 2;
                if(vibrationSetting == 0)
                {
                    for(int index=0; index<6; index++){
                        vibrationDisplay[index]=vibrationOnLabels[index];
                    }
                    vibrationOn = true;
                } else
                {
                    for(int index=0; index<6; index++){
                        vibrationDisplay[index]=vibrationOffLabels[index];
                    }
                    vibrationOn = false;
                }
                pendingKey = 0;
                return;
            }
            if(pendingKey == 8 && optionsCursor == 3)
            {
                // Cycles 0, 1, 2, 3 to volume 0, 30, 60, 90. At 0, musicOn turns false after the
                // level is applied. stopMusic and playMusic then do nothing, so any current player
                // keeps running at level 0 until a later setting raises it.
                musicSetting = (musicSetting + 1) % 4;
                if(musicSetting == 0)
                {

                    for(int index=0; index<6; index++){
                        musicDisplay[index]=musicVolume0Labels[index];
                    }
                    musicVolume = 0;
                    setMusicVolume(musicVolume);
                    musicOn = false;
                } else
                    if(musicSetting == 1)
                    {
                        for(int index=0; index<6; index++){
                            musicDisplay[index]=musicVolume1Labels[index];
                        }
                        musicVolume = 30;
                        setMusicVolume(musicVolume);
                        musicOn = true;
                    } else
                        if(musicSetting == 2)
                        {
                            for(int index=0; index<6; index++){
                                musicDisplay[index]=musicVolume2Labels[index];
                            }
                            musicVolume = 60;
                            setMusicVolume(musicVolume);
                            musicOn = true;
                        } else
                        {
                            for(int index=0; index<6; index++){
                                musicDisplay[index]=musicVolume3Labels[index];
                            }
                            musicVolume = 90;
                            setMusicVolume(musicVolume);
                            musicOn = true;
                        }
                pendingKey = 0;
                return;
            }
            if(pendingKey == 8 && optionsCursor == 4)
            {
                pendingKey = 0;
                state = stateMenu;
            }
        }

    }

    /**
     * Static page listing the numeric keys. Only select (pendingKey 8) is handled, and it returns
     * to the menu.
     */
    final void drawInfoMenu()
    {
        int y = (smallFont.getHeight() + 2) * 7;
        y = centerY - (y >> 1);
        graphics.setColor(0x00000000);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        drawText(keysLabels[language], smallFont, 0x007F7F4F, 0x00FFFF7F, centerX, y - (smallFont.getHeight() + 4), Graphics.HCENTER | Graphics.TOP);
        drawText(upKeyLabels[language], smallFont, 0x007F0000, 0x00FFFFFF, centerX, y + 3, Graphics.HCENTER | Graphics.TOP);
        drawText(downKeyLabels[language], smallFont, 0x007F0000, 0x00FFFFFF, centerX, y + smallFont.getHeight() + 3, Graphics.HCENTER | Graphics.TOP);
        drawText(leftKeyLabels[language], smallFont, 0x007F0000, 0x00FFFFFF, centerX, y + (smallFont.getHeight() + 3) * 2, Graphics.HCENTER | Graphics.TOP);
        drawText(rightKeyLabels[language], smallFont, 0x007F0000, 0x00FFFFFF, centerX, y + (smallFont.getHeight() + 3) * 3, Graphics.HCENTER | Graphics.TOP);
        drawText(selectKeyLabels[language], smallFont, 0x007F0000, 0x00FFFFFF, centerX, y + (smallFont.getHeight() + 3) * 4, Graphics.HCENTER | Graphics.TOP);
        drawText("\u00a9 www.games.example", smallFont, 0x00007F00, 0x0000FF00, centerX, y + (smallFont.getHeight() + 2) * 6 + 3, Graphics.HCENTER | Graphics.TOP);
        if(keyActive && pendingKey == 8)
        {
            pendingKey = 0;
            state = stateMenu;
        }
    }

    /**
     * Holds the final board after a win. The post-increment test leaves after 300 frames have
     * passed (at least six seconds at the 20 ms minimum frame), or at once on select. Either way
     * it restores the menu scene: hidden pieces, the menu tune and a new background quad.
     */
    final void updateWinPause()
    {
        markerMesh.setRenderingEnable(false);
        cursorMesh.setRenderingEnable(false);
        if(idleTicks++ == 300 || keyActive && pendingKey == 8)
        {
            idleTicks = 0;
            pendingKey = 0;
            state = stateMenu;
            stopMusic();
            hideAllPieces();
            playMusic("m", -1, true);
            initBackground();
        }
    }

    /**
     * Same as updateWinPause, but with a 100-frame wait and no key to skip it.
     */
    final void updateLosePause()
    {
        markerMesh.setRenderingEnable(false);
        cursorMesh.setRenderingEnable(false);
        if(idleTicks++ == 100)
        {
            pendingKey = 0;
            state = stateMenu;
            idleTicks = 0;
            hideAllPieces();
            playMusic("m", -1, true);
            initBackground();
        }
    }

    /**
     * Modal box over the play scene asking whether to quit; its width is the exit label plus four
     * 'x' widths of padding. No returns to play. Yes hides the pieces and rebuilds the menu scene;
     * the board itself is left as it is until setupBoard rebuilds it for the next game. yesNoIndex
     * is reset so the box opens on No next time.
     */
    final void drawExitConfirm()
    {
        int width = smallFont.stringWidth("xxxx" + exitLabels[language]);
        int height = (smallFont.getHeight() + 2) * 3;
        int left = centerX - (width >> 1);
        int top = centerY - (height >> 1);
        graphics.setColor(0x00000000);
        graphics.drawRect(left, top - 3, width, height - 1);
        graphics.setColor(0x00007F2F);
        graphics.fillRect(left + 1, (top + 1) - 3, width - 1, (height >> 1) - 1 - 3);
        drawText(exitLabels[language], smallFont, 0x00000000, 0x00FFFFFF, centerX, top, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0x00FFFFFF);
        graphics.fillRect(left + 1, (top + smallFont.getHeight() + 2) - 3, width - 1, (height - 3) - smallFont.getHeight());
        graphics.setFont(smallFont);
        graphics.setColor(0x00000000);
        if(yesNoIndex == 0)
        {
            if(blinkCounter++ > 3)
            {
                graphics.drawString(noLabels[language], centerX, top + smallFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
            }
        } else
        {
            graphics.drawString(noLabels[language], centerX, top + smallFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
        }
        if(yesNoIndex == 1)
        {
            if(blinkCounter++ > 3)
                graphics.drawString(yesLabels[language], centerX, top + smallFont.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
        }
        else
        {
            graphics.drawString(yesLabels[language], centerX, top + smallFont.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
        }
        blinkCounter %= 6;
        if(keyActive)
        {
            if(pendingKey == 1 && yesNoIndex > 0)
            {
                pendingKey = 0;
                yesNoIndex--;
                return;
            }
            if(pendingKey == 6 && yesNoIndex < 1)
            {
                pendingKey = 0;
                yesNoIndex++;
                return;
            }
            if(pendingKey == 8 && yesNoIndex == 0)
            {
                pendingKey = 0;
                state = statePlay;
                return;
            }
            if(pendingKey == 8 && yesNoIndex == 1)
            {
                pendingKey = 0;
                yesNoIndex = 0;
                hideAllPieces();
                playMusic("m", -1, true);
                initBackground();
                pendingKey = 0;
                state = stateMenu;
            }
        }
    }

    /**
     * Clears keyActive for the navigation and select actions so that handlers gated on it stop
     * acting. The numeric keys also rewrite pendingKey here (40000 + digit in state 22, direction
     * codes otherwise), but because keyActive is false those codes are ignored by any handler that
     * tests keyActive.
     */
    protected final void keyReleased(int key)
    {
        switch(getGameAction(key))
        {
            case UP:
                keyActive = false;
                break;

            case DOWN:
                keyActive = false;
                break;

            case LEFT:
                keyActive = false;
                break;

            case RIGHT:
                keyActive = false;
                break;

            case FIRE:
                keyActive = false;
                break;

            default:
                break;
        }
        if(state==22){
            if(key==KEY_NUM0){
                pendingKey=40000;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM1){
                pendingKey=40001;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM2){
                pendingKey=40002;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM3){
                pendingKey=40003;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM4){
                pendingKey=40004;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM5){
                pendingKey=40005;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM6){
                pendingKey=40006;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM7){
                pendingKey=40007;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM8){
                pendingKey=40008;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM9){
                pendingKey=40009;
                keyActive=false;
                return;
            }
        }else {
            if(key==KEY_NUM4){
                pendingKey=2;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM6){
                pendingKey=5;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM2){
                pendingKey=1;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM8){
                pendingKey=6;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM5){
                pendingKey=8;
                keyActive=false;
            }
        }


    }

    /**
     * Held direction keys keep keyActive true, so cursors keep stepping. The 5 key is checked last
     * and sets keyActive false, so a held select is not repeated by handlers gated on keyActive,
     * even when that key also maps to FIRE.
     */
    protected final void keyRepeated(int key)
    {

        switch(getGameAction(key))
        {
            case UP:
                pendingKey = 1;
                keyActive = true;
                break;

            case DOWN:
                pendingKey = 6;
                keyActive = true;
                break;

            case LEFT:
                pendingKey = 2;
                keyActive = true;
                break;

            case RIGHT:
                pendingKey = 5;
                keyActive = true;
                break;

            case FIRE:
                pendingKey = 8;
                keyActive = true;
                break;

            default:
                break;
        }
        if(state==22){
            if(key==KEY_NUM0){
                pendingKey=40000;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM1){
                pendingKey=40001;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM2){
                pendingKey=40002;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM3){
                pendingKey=40003;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM4){
                pendingKey=40004;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM5){
                pendingKey=40005;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM6){
                pendingKey=40006;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM7){
                pendingKey=40007;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM8){
                pendingKey=40008;
                keyActive=false;
                return;
            }
            if(key==KEY_NUM9){
                pendingKey=40009;
                keyActive=false;
                return;
            }
        }else {
            if(key==KEY_NUM4){
                pendingKey=2;
                keyActive=true;
                return;
            }
            if(key==KEY_NUM6){
                pendingKey=5;
                keyActive=true;
                return;
            }
            if(key==KEY_NUM2){
                pendingKey=1;
                keyActive=true;
                return;
            }
            if(key==KEY_NUM8){
                pendingKey=6;
                keyActive=true;
                return;
            }
            if(key==KEY_NUM5){
                pendingKey=8;
                keyActive=false;
            }
        }




    }

    /**
     * Turns a key into the internal code in pendingKey and raises keyActive: 1 up, 6 down, 2 left,
     * 5 right, 8 select. Game actions are read first, and the numeric keys then override them. The
     * frame handlers consume a code by setting pendingKey back to 0, so each press is used once.
     */
    protected final void keyPressed(int key)
    {

        switch(getGameAction(key))
        {
            case UP:
                pendingKey = 1;
                keyActive = true;
                break;

            case DOWN:
                pendingKey = 6;
                keyActive = true;
                break;

            case LEFT:
                pendingKey = 2;
                keyActive = true;
                break;

            case RIGHT:
                pendingKey = 5;
                keyActive = true;
                break;

            case FIRE:
                pendingKey = 8;
                keyActive = true;
                break;

            default:
                break;
        }
        // In state 22 the number keys enter digits, so 0 to 9 become 40000 to 40009. There,
        // pressing 5 enters a digit rather than selecting.
        if(state==22){
            if(key==KEY_NUM0){
                pendingKey=40000;
                keyActive=true;
            }else if(key==KEY_NUM1){
                pendingKey=40001;
                keyActive=true;
            }else if(key==KEY_NUM2){
                pendingKey=40002;
                keyActive=true;
            }else if(key==KEY_NUM3){
                pendingKey=40003;
                keyActive=true;
            }else if(key==KEY_NUM4){
                pendingKey=40004;
                keyActive=true;
            }else if(key==KEY_NUM5){
                pendingKey=40005;
                keyActive=true;
            }else if(key==KEY_NUM6){
                pendingKey=40006;
                keyActive=true;
            }else if(key==KEY_NUM7){
                pendingKey=40007;
                keyActive=true;
            }else if(key==KEY_NUM8){
                pendingKey=40008;
                keyActive=true;
            }else if(key==KEY_NUM9){
                pendingKey=40009;
                keyActive=true;
            }
        }else {
            if(key==KEY_NUM4){
                pendingKey=2;
                keyActive=true;
            }else if(key==KEY_NUM6){
                pendingKey=5;
                keyActive=true;
            }else if(key==KEY_NUM2){
                pendingKey=1;
                keyActive=true;
            }else if(key==KEY_NUM8){
                pendingKey=6;
                keyActive=true;
            }else if(key==KEY_NUM5){
                pendingKey=8;
                keyActive=true;
            }
        }
        // Soft keys are checked last so they win over any game action mapped to the same code. The
        // right soft key and # give -7 and the left soft key gives -6; the codes come from
        // detectSoftKeys.
        if(key==softKeyRight || key == KEY_POUND){
            pendingKey=-7;
            keyActive=true;
        }
        if (key==softKeyLeft){
            pendingKey=-6;
            keyActive=true;
        }
    }

    /**
     * Rebuilds the orientation from scratch on each call: 180° about Y to face +Z, then tilted 30°
     * down toward the board, and placed at cameraX, cameraY, cameraZ.
     */
    final void updateCamera()
    {
        camera.setOrientation(180.0F, 0.0F, 1.0F, 0.0F);
        camera.postRotate(30.0F, -1.0F, 0.0F, 0.0F);
        camera.setTranslation(cameraX, cameraY, cameraZ);
    }

    /**
     * Uses the large font only when the message fits the screen width, otherwise the small one,
     * and always adds the exit hint in the bottom-right corner.
     */
    final void drawStatusMessage()
    {
        if(largeFont.stringWidth(messages[language][messageIndex]) < screenWidth)
        {
            drawText(messages[language][messageIndex], largeFont, 0x00FFFFFF, 0x00007F7F, centerX, smallFont.getHeight(), Graphics.HCENTER | Graphics.TOP);

        } else
        {
            drawText(messages[language][messageIndex], smallFont, 0x00FFFFFF, 0x00007F7F, centerX, smallFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
        }
        drawQuitHint();
    }

    /**
     * Draws an outline by stamping the string in backColor at the eight one-pixel offsets around
     * (x, y), then draws the string itself in frontColor on top.
     */
    final void drawText(String s, Font font, int backColor, int frontColor, int x, int y, int anchor)
    {
        graphics.setFont(font);
        graphics.setColor(backColor);
        graphics.drawString(s, x - 1, y - 1, anchor);
        graphics.drawString(s, x - 1, y, anchor);
        graphics.drawString(s, x - 1, y + 1, anchor);
        graphics.drawString(s, x, y - 1, anchor);
        graphics.drawString(s, x, y + 1, anchor);
        graphics.drawString(s, x + 1, y - 1, anchor);
        graphics.drawString(s, x + 1, y, anchor);
        graphics.drawString(s, x + 1, y + 1, anchor);
        graphics.setColor(frontColor);
        graphics.drawString(s, x, y, anchor);
    }

    /**
     * Binds the 3D renderer to the frame's Graphics, advances world animation to the time since
     * elapsedMillis, and renders. The target is released on both paths, because a Graphics3D left
     * bound makes the next bindTarget fail. The bound flag avoids releasing when binding itself
     * threw.
     */
    final void renderScene()
    {
        boolean bound = false;
        try
        {
            renderer3D.bindTarget(graphics);
            bound = true;
            world.animate((int)(System.currentTimeMillis() - elapsedMillis));
            renderer3D.render(world);
        }
        catch(Throwable throwable)
        {
            if(bound){
                renderer3D.releaseTarget();
            }
            throw throwable;
        }
        renderer3D.releaseTarget();
    }

    /**
     * The right soft key during play or fade-in opens the quit box. updateCamera runs on every
     * call, so changes to the camera fields take effect this frame.
     */
    final void handleSoftKeyExit()
    {
        if(keyActive && pendingKey == -7)
        {
            state = stateConfirmExit;
        }
        updateCamera();
    }

    /**
     * Game loop: draws the current state's frame into the GameCanvas buffer, flushes it, then
     * waits out the rest of frameDelay, so there are at most about 50 frames a second. Each state
     * method both draws and reacts to input, and most of them set state to move on. Any exception
     * from a frame is swallowed so the loop keeps running.
     */
    public final void run()
    {
        graphics = getGraphics();

        while(running)
        {
            try
            {
                long elapsed = System.currentTimeMillis();
                // Nothing is drawn or updated while the canvas is not shown, but the loop still
                // paces itself.
                if(isShown())
                {
                    // The left soft key quits from every state, saving settings first only while
                    // unregistered.
                    if(keyActive && pendingKey == -6) {
                        if(registered == 0) midlet.saveSettings();
                        midlet.exitGame();
                    }

                    // The menu, play and end states draw the 3D scene first and overlay 2D text.
                    // The options, info and registration screens paint the whole screen
                    // themselves.
                    if(state == stateMenu){
                        renderScene();
                        drawMainMenu();
                    }
                    else if(state == stateOptions){
                        drawOptionsMenu();
                    }
                    else if(state == stateInfo){
                        drawInfoMenu();
                    }
                    else if(state == stateInit){
                        enterFadeState();
                    }
                    else if(state == stateFadeIn){
                        fadeInScreen();
                    }
                    else if(state == statePlay)
                    {
                        handleSoftKeyExit();
                        renderScene();
                        drawStatusMessage();
                        // computerFirst is cleared before the call. computerTurn blocks this
                        // thread for several seconds of pauses and shows its progress through
                        // repaint, since flushGraphics below is not reached until it returns.
                        if(computerFirst) {
                            computerFirst = false;
                            computerTurn(-2);
                        }
                        updateCursor();
                    } else if(state == stateConfirmExit)
                    {
                        renderScene();
                        drawStatusMessage();
                        drawExitConfirm();
                    } else if(state == stateWinWait)
                    {
                        renderScene();
                        drawStatusMessage();
                        updateWinPause();
                    } else if(state == stateLoseWait)
                    {
                        renderScene();
                        drawStatusMessage();
                        updateLosePause();
                    }
                    else if(state == 20) {
                        drawConnectScreen();
                    }
                    else if(state == 19) {
                        drawDownloadScreen();
                    }
                    else if(state == 21) {
                        drawRegStatusScreen();
                    }
                    else if(state == 22) {
                        drawRegCodeScreen();
                    }
                    flushGraphics();
                }


                elapsed = System.currentTimeMillis() - elapsed;
                // Example: a frame that took 12 ms waits 8 ms; a frame of 20 ms or more only
                // yields.
                if(elapsed < frameDelay)
                {
                    // Object.wait requires holding this object's monitor, hence the synchronized
                    // block.
                    synchronized(this)
                    {
                        wait(frameDelay - elapsed);
                    }
                } else
                {
                    Thread.yield();
                }
            }
            catch(Exception e) { }
        }
    }

    /**
     * Moves the camera forward 4 units per frame from z -240 to -40 while fading the board in.
     * That takes 200 / 4 = 50 frames, and alpha fadeStep / 50 reaches 1.0 on the last step.
     * Afterwards it shows the player-turn message and enters play.
     */
    final void fadeInScreen()
    {
        markerMesh.setRenderingEnable(false);
        handleSoftKeyExit();
        renderScene();
        drawStatusMessage();
        if(cameraZ < -40)
        {
            cameraZ+=4;
            fadeStep++;
            setBoardAlpha(fadeStep/50F);
            return;
        }
        fadeStep = 0;
        messageIndex=msgTurn;
        state = statePlay;
    }

    /**
     * Scales the alpha of the board, its edge and all man quads. King meshes are not touched; no
     * kings are on the board while a new game fades in.
     */
    final void setBoardAlpha(float f)
    {
        boardMesh.setAlphaFactor(f);
        boardEdgeMesh.setAlphaFactor(f);
        for(int index=0; index<maxComputerMen; index++)
        {
            computerManMeshes[index * 4].setAlphaFactor(f);
            computerManMeshes[index * 4 + 1].setAlphaFactor(f);
            computerManMeshes[index * 4 + 2].setAlphaFactor(f);
            computerManMeshes[index * 4 + 3].setAlphaFactor(f);
        }

        for(int index=0; index<maxPlayerMen; index++)
        {
            playerManMeshes[index * 4].setAlphaFactor(f);
            playerManMeshes[index * 4 + 1].setAlphaFactor(f);
            playerManMeshes[index * 4 + 2].setAlphaFactor(f);
            playerManMeshes[index * 4 + 3].setAlphaFactor(f);
        }

    }

    /**
     * Wraps the square's data in M3G arrays with 2-byte components: 4 vertices of 3 position
     * shorts (12 / 3) and 4 of 2 texture shorts (8 / 2). Every mesh built afterwards shares these
     * arrays and the strip index buffer.
     */
    final void createVertexArrays()
    {
        positionArray = new VertexArray(vertexPositions.length / 3, 3, 2);
        positionArray.set(0, vertexPositions.length / 3, vertexPositions);
        texCoordArray = new VertexArray(texCoords.length / 2, 2, 2);
        texCoordArray.set(0, texCoords.length / 2, texCoords);
        stripArray = new TriangleStripArray(stripIndices, stripLengths);
    }

    /**
     * Each mesh gets its own VertexBuffer around the shared arrays, plus the given transform.
     * texScale scales the texture coordinates, and the caller sets the appearance.
     */
    final Mesh createMesh(Transform transform, float texScale)
    {
        VertexBuffer buffer = new VertexBuffer();
        buffer.setPositions(positionArray, 1.0F, null);
        buffer.setTexCoords(0, texCoordArray, texScale, null);
        Mesh mesh = new Mesh(buffer, stripArray, null);
        mesh.setTransform(transform);
        return mesh;
    }

    /**
     * Reads the M3G property on each call. The cast expects the implementation to report the value
     * as a Boolean.
     */
    final boolean supportsPerspective()
    {
        return ((Boolean)Graphics3D.getProperties().get("supportPerspectiveCorrection")).booleanValue();
    }

    final void setupBoard()
    {
        // The piece values are added to the cost table once and kept between games.
        if(!cellCostReady)
        {
            // Adds the piece value to every cell weight and negates the player rows. A position's
            // score is then the sum of cellCost over occupied cells, counted from the computer's
            // side. Example: a computer man on cell 0 is 3 + 200 = 203, a player man on cell 31 is
            // -(3 + 200) = -203, and a player king on cell 3 is -(-5 + 300) = -295.
            for(int index=0; index<32; index++)
            {
                cellCost[computerManState][index] += manValue;
                cellCost[computerKingState][index] += kingValue;
                cellCost[playerManState][index] += manValue;
                cellCost[playerKingState][index] += kingValue;
                cellCost[playerManState][index] *= -1;
                cellCost[playerKingState][index] *= -1;
            }
            cellCostReady = true;
        }

        // One clock-chosen set bit for breaking ties in search. Additive operators bind tighter
        // than shift, so this is 1 << ((ms & 31) - 1). A shift of -1 uses only its low five bits,
        // which gives 1 << 31.
        tieBreakBits = 1 << ((int)System.currentTimeMillis() & 0x1F) - 1;
        // Builds jumpTables for each piece type on each cell, using only that type's directions
        // (firstDirection to lastDirection). Example: a player man on cell 21 gets 12, 16, 14, 17,
        // -1, 16, 17, -1. That means jumps to 12 over 16 and to 14 over 17, then plain moves to 16
        // and 17.
        for(int index=0; index<32; index++)
        {
            for(int piece=0; piece<4; piece++)
            {
                int slot = 0;
                for(int direction = firstDirection(piece); direction <= lastDirection(piece); direction++)
                {
                    if(landingCells[direction][index] != -1)
                    {
                        jumpTables[piece][index][slot++] = landingCells[direction][index];
                        jumpTables[piece][index][slot++] = adjacentCells[direction][index];
                    }
                }
                jumpTables[piece][index][slot++] = -1;
                for(int direction = firstDirection(piece); direction <= lastDirection(piece); direction++)
                {
                    if(adjacentCells[direction][index] != -1)
                        jumpTables[piece][index][slot++] = adjacentCells[direction][index];
                }
                jumpTables[piece][index][slot] = -1;
            }
        }

        // Starting position: computer men fill cells 0 to 11 (rows 0 to 2) with meshes 0 to 11,
        // rows 3 and 4 are empty, and player men fill cells 20 to 31 with image indexes 100 to
        // 111, which are meshes 0 to 11.
        for(int index=0; index<12; index++)
        {
            cellState[index] = computerManState;
            cellImageIndex[index] = computerManBase + index;
        }
        for(int index=12; index<20; index++)
        {
            cellState[index] = emptyState;
            cellImageIndex[index] = emptyImage;
        }
        for(int index=20; index<32; index++)
        {
            cellState[index] = playerManState;
            cellImageIndex[index] = playerManBase + (index - 20);
        }
        // Fills legalTargets with the player's movable pieces, so the cursor can light them before
        // any input.
        computeLegalTargets();
        // moveBufferSize is reset to -1 a few lines below. As a result, the first computer search
        // of each game allocates fresh buffers in ensureMoveBuffers.
        ensureMoveBuffers(gameLevel);
        selectPhase = 0;
        moveReady = false;
        // The cursor starts at column 3, row 5, and the camera at depth 40, which is where
        // fadeInScreen leaves it (z -40, y 20). cameraMoveDir 8 means no camera move is in
        // progress.
        cursorCol = 3;
        cursorRow = 5;
        bounceFrame = 0;
        cameraDepth = 40;
        cameraPanX = 0;
        cameraMoveDir = 8;
        playerKingCount = 0;
        computerKingCount = 0;
        moveBufferSize = -1;
        selectedCell = -1;
        blinkToggle=0;

    }

    /**
     * Per-frame play logic. It accepts a direction or select key only while the camera is idle
     * (cameraMoveDir 8), then eases the camera toward the new square by 2 units a frame. The depth
     * target is row × 8 and the pan target (4 - column) × 4, so one row step takes 4 frames and
     * one column step 2. It then redraws every piece, updates the cursor or lifted piece, and
     * bounces the marker.
     */
    final void updateCursor()
    {
        if(keyActive && cameraMoveDir == 8)
        {
            if(pendingKey == 2)
            {
                cameraMoveDir = 2;
                pendingKey = 0;
                if(cursorCol > 0)
                    cursorCol--;
            } else
            if(pendingKey == 5)
            {
                cameraMoveDir = 5;
                pendingKey = 0;
                if(cursorCol < 7)
                    cursorCol++;
            } else
            if(pendingKey == 1)
            {
                cameraMoveDir = 1;
                pendingKey = 0;
                if(cursorRow > 0)
                    cursorRow--;
            } else
            if(pendingKey == 6)
            {
                cameraMoveDir = 6;
                pendingKey = 0;
                if(cursorRow < 7)
                    cursorRow++;
            } else
            if(pendingKey == 8)
            {
                pendingKey = 0;
                // Select acts only when selectCell marked the current square as usable on the
                // previous frame.
                if(moveReady)
                    onCellTapped(cursorCol, cursorRow);
            }
        }
        if(cameraMoveDir == 6)
        {
            if(cameraDepth >= cursorRow * 8)
                cameraMoveDir = 8;
            else
                cameraDepth += 2;
        } else
        if(cameraMoveDir == 1)
        {
            if(cameraDepth <= cursorRow * 8)
                cameraMoveDir = 8;
            else
                cameraDepth -= 2;
        } else
        if(cameraMoveDir == 5)
        {
            if(cameraPanX <= (4 - cursorCol) * 4)
                cameraMoveDir = 8;
            else
                cameraPanX -= 2;
        } else
        if(cameraMoveDir == 2)
            if(cameraPanX >= (4 - cursorCol) * 4)
                cameraMoveDir = 8;
            else
                cameraPanX += 2;
        // Camera height falls as it pulls back. Depth 0 (row 0) puts it at z 0, y 30; depth 40
        // (row 5) at z -40, y 20; depth 56 (row 7) at z -56, y 16.
        cameraZ = -cameraDepth;
        cameraX = cameraPanX;
        cameraY = 30 - (cameraDepth >> 2);

        syncBoardPieces();
        selectCell(cursorCol, cursorRow);
        bounceFrame++;
        bounceFrame %= 12;
        // A lifted piece floats at height 2.5, so in that phase the marker rides 3 units higher.
        if(selectPhase == 1)
            markerMesh.setTranslation(columnX[cursorCol], 5.8F + bounceOffsets[bounceFrame], rowZ[cursorRow]);
        else
            markerMesh.setTranslation(columnX[cursorCol], 2.8F + bounceOffsets[bounceFrame], rowZ[cursorRow]);
        // Layer (row + 1) × 5 + 4 draws the marker after all four faces of the pieces in its row,
        // which use layers (row + 1) × 5 to (row + 1) × 5 + 3. M3G draws lower layers first.
        markerAppearance.setLayer((cursorRow + 1) * 5 + 4);
        markerMesh.setRenderingEnable(true);

    }

    /**
     * A white box with a black border holding the exit label, anchored to the bottom-right corner
     * and sized from the label's width in the small font.
     */
    final void drawQuitHint()
    {
        graphics.setFont(smallFont);
        graphics.setColor(0x00FFFFFF);
        graphics.fillRect(screenWidth - smallFont.stringWidth(exitLabels[language]) - 3, screenHeight - smallFont.getHeight() - 2, smallFont.stringWidth(exitLabels[language]) + 3, smallFont.getHeight() + 2);
        graphics.setColor(0x00000000);
        graphics.drawRect(screenWidth - smallFont.stringWidth(exitLabels[language]) - 4, screenHeight - smallFont.getHeight() - 2, smallFont.stringWidth(exitLabels[language]) + 4, smallFont.getHeight() + 1);
        graphics.drawString(exitLabels[language], screenWidth - smallFont.stringWidth(exitLabels[language]) - 1, screenHeight - smallFont.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * In phase 0 the cursor cell is usable when it holds one of the player's movable pieces. In
     * phase 1 the lifted piece follows the cursor, and updateSelection decides whether the square
     * is a valid destination.
     */
    final void selectCell(int column, int row)
    {
        if(selectPhase == 0)
        {
            int index = cellAt(column, row);
            if(isLegalTarget(index))
            {
                moveCursorTo(index);
                moveReady = true;
            } else
            {
                moveReady = false;
            }
        } else
        if(selectPhase == 1)
            updateSelection(column, 2.5F, row);
    }

    /**
     * Commits a move to the board and returns whether it crowned a man. Promotion is applied at
     * the from cell before the piece is copied, using a new king mesh numbered by that side's king
     * count. This happens when a player man reaches cells 0 to 3 or a computer man reaches 28 to
     * 31. Example: the third player crowning of a game gets image index 300 + 2 = 302.
     */
    final boolean applyMove(Move m, int side)
    {
        boolean promoted = false;
        if(cellState[m.from] == playerManState && m.to < 4)
        {
            cellState[m.from] = playerKingState;
            cellImageIndex[m.from] = playerKingBase + playerKingCount;
            playerKingCount++;
            promoted = true;
        } else
        if(cellState[m.from] == computerManState && m.to > 27)
        {
            cellState[m.from] = computerKingState;
            cellImageIndex[m.from] = computerKingBase + computerKingCount;

            computerKingCount++;
            if(vibrationOn)
                Display.getDisplay(midlet).vibrate(200);
            promoted = true;
        }
        cellState[m.to] = cellState[m.from];
        cellState[m.from] = emptyState;
        cellImageIndex[m.to] = cellImageIndex[m.from];
        cellImageIndex[m.from] = emptyImage;
        // A capture only clears the jumped cell. The long vibration marks a capture made by the
        // computer.
        if(m.captured != -1)
        {
            if(vibrationOn && side==computerSide)
                Display.getDisplay(midlet).vibrate(1000);
            cellState[m.captured] = emptyState;
            cellImageIndex[m.captured] = emptyImage;
        }
        return promoted;
    }

    /**
     * Maps a column and row to a cell number, or -1 for squares where row + column is even, which
     * hold no cell. Shift binds looser than subtraction, so the cell is (row << 2) + ((column - 1
     * + (row & 1)) >> 1). Example: column 2, row 5 gives 20 + 1 = 21, and column 1, row 0 gives 0.
     */
    final int cellIndex(int column, int row)
    {
        if(((row + column) & 1) != 0)
            return (row << 2) + (column - (1 - (row & 1)) >> 1);
        else
            return -1;
    }

    /**
     * Column of a cell, the inverse of cellIndex: 2 × (cell & 3) + 1 on even rows and one less on
     * odd rows. Example: cell 21 (row 5) gives 2 + 1 - 1 = 2, and cell 1 (row 0) gives 3. The row
     * is cell >> 2.
     */
    final int cellToCoord(int cell)
    {
        return ((cell & 3) << 1) + 1 - ((cell >> 2) & 1);
    }

    /**
     * Returns -1 for coordinates outside 0 to 8, otherwise whatever cellIndex gives. The cursor
     * keeps column and row within 0 to 7.
     */
    final int cellAt(int column, int row)
    {
        if(column < 0 || column > 8 || row < 0 || row > 8)
            return -1;
        else
            return cellIndex(column, row);
    }

    /**
     * Computer men move only toward higher cell numbers (directions 2 and 3), player men only
     * toward lower ones (0 and 1), and kings use all four. This method and lastDirection give the
     * ends of that range.
     */
    final int firstDirection(int piece)
    {
        if(piece != computerManState)
            return 0;
        return 2;
    }

    final int lastDirection(int piece)
    {
        if(piece != playerManState)
            return 3;
        return 1;
    }

    /**
     * True when one value is even and the other odd. Since computer states are even and player
     * states odd, this tells whether two pieces, or a piece and a side code, belong to different
     * sides.
     */
    final boolean differentParity(int i, int j)
    {
        if(((i ^ j) & 1) != 0)
            return true;
        return false;
    }

    // A cell of -2 generates moves for the whole board; jumps replace plain moves once one is found.
    final int generateMoves(Move moves[], int turnColor, int cell)
    {
        // jumpFound carries across pieces. The first jump empties the list, and after that no
        // plain moves are added for any later piece, so when a jump exists the result holds only
        // jumps.
        boolean jumpFound = false;
        int count = 0;
        // The range is [cell, cell + 1) for one cell, or [0, 32) for the whole board.
        int first = cell != -2 ? cell : 0;
        int last = cell != -2 ? first + 1 : 32;
        for(int from = first; from < last; from++)
        {
            int piece;
            // turnColor 0 selects computer pieces and 1 selects player pieces, by parity.
            if((piece = cellState[from]) != emptyState && !differentParity(turnColor, piece))
            {
                int table[] = jumpTables[piece][from];
                int k = 0;
                int landing;
                // Walks the (landing, jumped) pairs up to the first -1. k then points at the
                // plain-move part of the table, which the loop below reads on from there.
                while((landing = table[k++]) != -1)
                {
                    int over = table[k++];
                    int victim;
                    // A jump needs an empty landing square and an opposing piece on the jumped
                    // square.
                    if(cellState[landing] == emptyState && (victim = cellState[over]) != emptyState && differentParity(piece, victim) && areOpposite(cellState[from], cellState[over]))
                    {
                        if(!jumpFound)
                        {
                            count = 0;
                            jumpFound = true;
                        }
                        // The caller's array must already hold Move objects at every index
                        // reached; the callers here pass 48.
                        moves[count].from = from;
                        moves[count].to = landing;
                        moves[count].captured = over;
                        count++;
                    }
                }

                if(!jumpFound)
                {
                    int target;
                    while((target = table[k++]) != -1)
                    {
                        if(cellState[target] == emptyState)
                        {
                            moves[count].from = from;
                            moves[count].to = target;
                            moves[count].captured = -1;
                            count++;
                        }
                    }
                }
            }
        }

        return count;
    }

    /**
     * Checks whether the piece that has just made m can capture again from m.to. It reads the
     * moved piece from cellState[m.to], so the move must already be applied to the board. A
     * non-capture returns false at once.
     */
    final boolean canJumpAgain(Move m)
    {
        int k = 0;
        if(m.captured == -1)
            return false;
        int cell = m.to;
        int piece = cellState[cell];
        int table[] = jumpTables[piece][cell];
        int landing;
        while((landing = table[k++]) != -1)
        {
            int over = table[k++];
            int victim;
            if(cellState[landing] == emptyState && (victim = cellState[over]) != emptyState && differentParity(piece, victim) && areOpposite(cellState[cell], cellState[over]))
                return true;
        }

        return false;
    }

    /**
     * Lists the pairs of states that are on different sides: each man against the other side's
     * man, and each king against both the man and the king of the other side. A man is not listed
     * against an enemy king, so generateMoves and canJumpAgain never let a man jump a king.
     */
    final boolean areOpposite(int piece, int other)
    {
        if(piece == computerManState && other == playerManState || piece == playerManState && other == computerManState || piece == computerKingState && (other == playerManState || other == playerKingState) || piece == playerKingState && (other == computerManState || other == computerKingState))
            return true;
        return false;
    }

    // Minimax search; stops scanning a level once its value passes the caller's bound.
    final int search(Move best, int depth, int score, int cell, int bound, int level)
    {
        // Saved for each move so that the capture can be undone after the recursive call.
        int capturedState = emptyState;
        // The side alternates with depth. At the root, depth equals searchDepth and the computer
        // maximizes; one ply lower, the player minimizes. A continued multi-jump keeps its depth,
        // and therefore the same side.
        boolean maximizing = ((searchDepth - depth) & 1) == 0;
        int bestScore = maximizing ? -infinity : infinity;
        // A from and to of -1 mean no move was found; computerTurn tests to for that.
        if(best != null)
        {
            best.from = -1;
            best.to = -1;
        }
        boolean first = true;
        // level picks this ply's move buffer and drops by one per recursion, so nested calls never
        // overwrite the list being iterated. A side with no moves gets its worst score, -9999 for
        // the computer and 9999 for the player. The same values are returned when level falls
        // below 0.
        if(level >= 0)
        {
            Move moves[] = moveBuffers[level];
            int count = generateMoves(moves, maximizing ? 0 : 1, cell);
            for(int n = 0; n < count; n++)
            {
                int from = moves[n].from;
                int to = moves[n].to;
                int captured = moves[n].captured;
                int fromState = cellState[from];
                int toState = cellState[to];
                boolean promoted = false;
                // Incremental evaluation: remove the moving piece's weight at from, add the weight
                // of the possibly crowned piece at to, and subtract the captured piece's weight.
                // Example: a computer man moving from 9 to 13 changes the score by 203 - 202 = +1.
                int value = score - cellCost[cellState[from]][from];
                // Crowning happens inside the search as well, with the same row tests as applyMove
                // (to <= 3 is the same as to < 4).
                if(fromState == playerManState && to <= 3)
                {
                    cellState[to] = playerKingState;
                    promoted = true;
                } else
                if(fromState == computerManState && to > 27)
                {
                    cellState[to] = computerKingState;
                    promoted = true;
                } else
                {
                    cellState[to] = fromState;
                }
                cellState[from] = emptyState;
                value += cellCost[cellState[to]][to];
                if(captured != -1)
                {
                    capturedState = cellState[captured];
                    value -= cellCost[cellState[captured]][captured];
                    cellState[captured] = emptyState;
                }
                // A capture that can continue is searched again from the landing cell at the same
                // depth and side, and a crowning ends the chain. Otherwise the other side replies
                // over the whole board at depth - 1, and at depth 1 the static value stands.
                if(captured != -1 && !promoted && canJumpAgain(moves[n]))
                    value = search(null, depth, value, moves[n].to, bestScore, level - 1);
                else if(depth > 1)
                    value = search(null, depth - 1, value, -2, bestScore, level - 1);
                // Taken when the value is no better than bestScore for this side. The first move
                // always goes to the else branch, where it sets bestScore.
                if(!first && (!maximizing || value <= bestScore) && (maximizing || value >= bestScore))
                {
                    // On an exact tie, the bit in tieBreakBits moves left one place per tie and
                    // restarts at 1 after it falls off the top. The tied move replaces the
                    // recorded one when that bit is set in the fixed mask. The score is unchanged,
                    // so ties only vary which move is played.
                    if(bestScore == value)
                    {
                        tieBreakBits <<= 1;
                        if(tieBreakBits == 0)
                            tieBreakBits = 1;
                        if((0x28424824 & tieBreakBits) != 0 && best != null)
                        {
                            best.from = moves[n].from;
                            best.to = moves[n].to;
                            best.captured = moves[n].captured;
                        }
                    }
                } else
                {
                    bestScore = value;
                    if(best != null)
                    {
                        best.from = moves[n].from;
                        best.to = moves[n].to;
                        best.captured = moves[n].captured;
                    }
                    first = false;
                }
                // The move is undone so the board is exactly as before for the next candidate.
                // toState is always empty, because generateMoves only targets empty squares.
                cellState[from] = fromState;
                cellState[to] = toState;
                if(captured != -1)
                    cellState[captured] = capturedState;
                // Cut-off: bound is the caller's best so far. Once this side's best passes it, the
                // caller will not choose this line, so the remaining moves are skipped.
                if(maximizing && bestScore > bound || !maximizing && bestScore < bound)
                    break;
            }
            return bestScore;
        }
        return bestScore;
    }

    /**
     * Searches gameLevel plies deep from the current board and returns the computer's best move,
     * or one with to = -1 when it has none. The starting score is the sum of cellCost over
     * occupied cells, and search updates it incrementally. cell restricts the first ply to one
     * piece for a continued jump, or is -2 for the whole board.
     */
    final Move chooseComputerMove(int cell)
    {
        Move move = new Move();
        searchDepth = gameLevel;

        ensureMoveBuffers(searchDepth);
        int score = 0;
        for(int index = 0; index < 32; index++)
            if(cellState[index] != emptyState)
                score += cellCost[cellState[index]][index];

        // Starts from the top buffer, moveBufferSize - 1, so each of up to depth × 10 nested
        // plies, including the extra plies of multi-jumps, has its own list.
        search(move, searchDepth, score, cell, infinity, moveBufferSize - 1);
        return move;
    }

    /**
     * Grows the buffer stack to depth × 10 levels of 48 Move objects each, when the stack is
     * smaller; it never shrinks. Example: depth 7 allocates 70 × 48 = 3360 Move objects.
     */
    final void ensureMoveBuffers(int depth)
    {
        int size;
        if((size = depth * 10) > moveBufferSize)
        {
            moveBufferSize = size;
            moveBuffers = new Move[moveBufferSize][];
            for(int level = 0; level < moveBufferSize; level++)
            {
                moveBuffers[level] = new Move[48];
                for(int n = 0; n < 48; n++)
                    moveBuffers[level][n] = new Move();
            }

        }
    }

    /**
     * Puts the cursor square on the board square at column and row, on layer 4, below every piece
     * layer. It shows the cursor only on every second call, so it blinks at half the frame rate.
     */
    final void placeCursor(int column, int row)
    {
        cursorAppearance.setLayer(4);
        cursorMesh.setTranslation(columnX[column], 0.0F, rowZ[row]);
        blinkToggle++;
        if(blinkToggle % 2 == 0)
            cursorMesh.setRenderingEnable(true);
        else
            cursorMesh.setRenderingEnable(false);
    }

    /**
     * Converts a cell to a column and row; -1 leaves the cursor where it was.
     */
    final void moveCursorTo(int cell)
    {
        if(cell != -1)
            placeCursor(cellToCoord(cell), cell >> 2);
    }

    /**
     * Rebuilds the visible pieces from cellState and cellImageIndex: hide everything, then show
     * the four quads of each occupied cell at board height 0.
     */
    final void syncBoardPieces()
    {
        hideAllPieces();
        for(int cell = 0; cell < 32; cell++)
        {
            int piece;
            if((piece = cellState[cell]) < emptyState)
                placePieceAt(cellImageIndex[cell], cellToCoord(cell), 0.0F, cell >> 2, piece);
        }

    }

    /**
     * Places one piece's four quads and orders them by layer within the row band: bottom at row ×
     * 5, the crossed sides at + 1 and + 2, the top at + 3. Callers pass row + 1, so bands 1 to 8
     * stay above the cursor's layer 4.
     */
    final void placeComputerMan(int index, float x, float y, float z, int row)
    {
        computerManTop[index].setLayer(row * 5 + 3);
        computerManLeft[index].setLayer(row * 5 + 2);
        computerManLeftAlt[index].setLayer(row * 5 + 1);
        computerManDown[index].setLayer(row * 5);
        for(int j = 0; j < 4; j++)
        {
            computerManMeshes[index * 4 + j].setTranslation(x, y, z);
            computerManMeshes[index * 4 + j].setRenderingEnable(true);
        }
    }

    /**
     * Same layering as placeComputerMan, for the computer king meshes.
     */
    final void placeComputerKing(int index, float x, float y, float z, int row)
    {
        computerKingTop[index].setLayer(row * 5 + 3);
        computerKingLeft[index].setLayer(row * 5 + 2);
        computerKingLeftAlt[index].setLayer(row * 5 + 1);
        computerKingDown[index].setLayer(row * 5);
        for(int j = 0; j < 4; j++)
        {
            computerKingMeshes[index * 4 + j].setTranslation(x, y, z);
            computerKingMeshes[index * 4 + j].setRenderingEnable(true);
        }
    }

    /**
     * Same layering as placeComputerMan, for the player man meshes.
     */
    final void placePlayerMan(int index, float x, float y, float z, int row)
    {
        playerManTop[index].setLayer(row * 5 + 3);
        playerManLeft[index].setLayer(row * 5 + 2);
        playerManLeftAlt[index].setLayer(row * 5 + 1);
        playerManDown[index].setLayer(row * 5);
        for(int j = 0; j < 4; j++)
        {
            playerManMeshes[index * 4 + j].setTranslation(x, y, z);
            playerManMeshes[index * 4 + j].setRenderingEnable(true);
        }

    }

    /**
     * Same layering as placeComputerMan, for the player king meshes.
     */
    final void placePlayerKing(int index, float x, float y, float z, int row)
    {
        playerKingTop[index].setLayer(row * 5 + 3);
        playerKingLeft[index].setLayer(row * 5 + 2);
        playerKingLeftAlt[index].setLayer(row * 5 + 1);
        playerKingDown[index].setLayer(row * 5);
        for(int j = 0; j < 4; j++)
        {
            playerKingMeshes[index * 4 + j].setTranslation(x, y, z);
            playerKingMeshes[index * 4 + j].setRenderingEnable(true);
        }

    }

    /**
     * Dispatches on the cell state, using the literal state values 0 to 3 as case labels. It turns
     * the image index back into a mesh number by subtracting that type's base; computer men need
     * no subtraction because their base is 0. Example: image index 305 on a player king places
     * king mesh 5.
     */
    final void placePieceAt(int index, int column, float y, int row, int piece)
    {
        if(piece == emptyState)
            return;
        switch(piece)
        {
            case 0:
                placeComputerMan(index, columnX[column], y, rowZ[row], row + 1);
                return;

            case 1:
                placePlayerMan(index - playerManBase, columnX[column], y, rowZ[row], row + 1);
                return;

            case 2:
                placeComputerKing(index - computerKingBase, columnX[column], y, rowZ[row], row + 1);
                return;

            case 3:
                placePlayerKing(index - playerKingBase, columnX[column], y, rowZ[row], row + 1);
                break;

            default:
                break;
        }
    }

    /**
     * Accepts m only when it matches a freshly generated player move by from and to; the generated
     * move supplies captured. A match is applied to the board at once. If it was a capture that
     * can continue, forcedCell and the message are set and false is returned while the move stays
     * on the board, so the caller treats the turn as unfinished.
     */
    final boolean isLegalMove(Move m)
    {
        Move moves[] = new Move[48];
        for(int index=0; index<48; index++)
            moves[index]=new Move();
        int count = generateMoves(moves, 1, -2);
        for(int i = 0; i < count; i++)
            if(moves[i].from == m.from && moves[i].to == m.to)
            {
                if(!applyMove(moves[i], playerSide) && canJumpAgain(moves[i]))
                {
                    forcedCell = moves[i].to;
                    messageIndex=msgMustJumpAgain;
                    return false;
                } else
                {
                    return true;
                }
            }

        return false;
    }

    /**
     * Pauses the calling thread; an interrupt simply ends the pause early.
     */
    final void sleepMillis(int millis)
    {
        try {
            Thread.sleep(millis);
            return;
        }catch(InterruptedException e) {
            return;
        }

    }

    /**
     * Plays the computer's whole turn on the game thread, blocking it with one-second pauses while
     * showing each step through repaint. It pulls the camera back to depth 40, then either plays
     * the only legal move or searches, applies the move, and recurses from the landing cell while
     * the capture can continue. Returns false when the computer has no move, which onCellTapped
     * treats as a player win. cell is -2 for a fresh turn.
     */
    final boolean computerTurn(int cell)
    {
        messageIndex = msgBlank;
        // Each pass draws a frame, but only repaint presents it, because this runs inside one
        // iteration of the run loop.
        while(cameraZ > -40)
        {
            cameraDepth += 2;
            cameraZ = -cameraDepth;
            cameraY = 30 - (cameraDepth >> 2);
            updateCamera();
            renderScene();
            drawStatusMessage();
            repaint();
        }
        messageIndex=msgComputerTurn;
        markerMesh.setRenderingEnable(false);
        cursorMesh.setRenderingEnable(false);
        syncBoardPieces();
        renderScene();
        drawStatusMessage();
        repaint();
        Move moves[] = new Move[48];
        Move move;
        for(int index=0; index<48; index++)
            moves[index]=new Move();
        // A single legal move is played without searching. Since jumps replace plain moves in
        // generateMoves, this also covers a lone forced jump.
        if(generateMoves(moves, 0, -2) == 1){
            move=moves[0];
        }
        else
            move = chooseComputerMove(cell);
        if(move.to != -1)
        {
            moveCursorTo(move.from);
            boolean promoted = applyMove(move, computerSide);
            renderScene();
            drawStatusMessage();
            repaint();
            sleepMillis(1000);
            syncBoardPieces();
            renderScene();
            drawStatusMessage();
            repaint();
            sleepMillis(1000);
            // canJumpAgain has just found a jump from move.to, so the nested turn has a move to
            // play; its return value is not used.
            if(!promoted && canJumpAgain(move))
                computerTurn(move.to);
            else {
                moveCursorTo(move.to);
                renderScene();
                drawStatusMessage();
                repaint();
                sleepMillis(1000);
            }

            messageIndex=msgTurn;
            renderScene();
            drawStatusMessage();
            repaint();
            sleepMillis(1000);
            return true;
        } else
        {
            messageIndex=msgTurn;
            renderScene();
            drawStatusMessage();
            repaint();
            sleepMillis(1000);
            return false;
        }
    }

    /**
     * Rebuilds legalTargets as the distinct source cells of the player's legal moves, and returns
     * whether those moves are jumps. A jump spans two rows and changes the cell number by 7 or 9,
     * while a plain move changes it by 3, 4 or 5, so a difference above 6 marks a jump. An empty
     * result means the player cannot move.
     */
    final boolean computeLegalTargets()
    {
        Move moves[] = new Move[48];
        boolean flag = false;
        for(int index=0; index<48; index++)
            moves[index]=new Move();
        legalTargetCount = 0;
        int count = generateMoves(moves, 1, -2);
        for(int n = 0; n < count; n++)
        {
            int from = moves[n].from;
            if(Math.abs(moves[n].from - moves[n].to) > 6)
                flag = true;
            int isNew = 1;
            for(int t = 0; t < legalTargetCount; t++)
                if(from == legalTargets[t])
                {
                    isNew = 0;
                    break;
                }

            if(isNew != 0)
                legalTargets[legalTargetCount++] = from;
        }

        return flag;
    }

    /**
     * Linear search of the first legalTargetCount entries. -1 never matches, because every stored
     * entry is a cell number from 0 to 31.
     */
    final boolean isLegalTarget(int cell)
    {
        for(int i = 0; i < legalTargetCount; i++)
            if(legalTargets[i] == cell)
                return true;

        return false;
    }

    /**
     * Works only once a piece has been selected. It shows the cursor square under a legal
     * destination and draws the lifted piece at height y over the cursor's square, using the
     * piece's own state and meshes.
     */
    final void updateSelection(int column, float y, int row)
    {
        if(selectedCell != -1)
        {
            int i = cellAt(column, row);
            if(isLegalTarget(i)){
                moveCursorTo(i);
                moveReady = true;
            }
            else
                moveReady = false;
            // syncBoardPieces placed these same meshes on the piece's own square earlier this
            // frame, so this call moves them rather than drawing a second copy.
            placePieceAt(cellImageIndex[selectedCell], column, y, row, cellState[selectedCell]);
        }
    }

    /**
     * Select toggles between picking a piece up (phase 1) and dropping it (phase 0). Picking up
     * narrows legalTargets to that piece's destinations. Dropping tries the move; a finished move
     * triggers the computer's reply, after which the player's options are recomputed. The player
     * wins if the computer could not move and loses if the player then cannot.
     */
    final void onCellTapped(int column, int row)
    {
        selectPhase ^= 1;
        if(selectPhase == 1)
        {
            selectedCell = cellAt(column, row);
            if(isLegalTarget(selectedCell))
            {
                Move moves[] = new Move[48];
                for(int index=0; index<48; index++)
                    moves[index]=new Move();
                // legalTargets switches meaning here, from movable pieces to this piece's
                // destinations. It is rebuilt for the next pick on the drop below.
                legalTargetCount = 0;
                int count = generateMoves(moves, 1, -2);
                for(int n = 0; n < count; n++)
                    if(moves[n].from == selectedCell)
                        legalTargets[legalTargetCount++] = moves[n].to;

                updateSelection(column, 2.5F, row);
                return;
            }
            selectedCell = -1;
            legalTargetCount = 0;
            return;
        }
        if(selectPhase == 0)
        {
            messageIndex = msgTurn;
            forcedCell = -1;
            if(selectedCell != -1)
            {
                boolean valid = false;
                int to;
                Move move;

                // Only an empty playable square can be a destination; any other drop leaves the
                // board unchanged.
                if((to = cellAt(column, row)) != -1 && cellState[to] == emptyState)
                {
                    move = new Move();
                    move.from = selectedCell;
                    move.to = to;
                    move.captured = -1;
                    if(isLegalMove(move))
                    {
                        valid=true;
                        // The computer replies before this method returns. A false result means it
                        // had no move, so the player has won.
                        if(!computerTurn(-2))
                        {
                            markerMesh.setRenderingEnable(false);
                            messageIndex = msgWin;
                            playMusic("mw", 1, true);
                            state = stateWinWait;
                            markerMesh.setRenderingEnable(false);
                        }
                    }
                }
                if(!valid)
                    updateSelection(column, 2.5F, row);
                selectedCell = -1;
            }
            // After a partial jump, only the landing cell may move next. Otherwise the movable
            // pieces are recomputed for the next turn, with the must-jump message when they are
            // captures.
            if(forcedCell != -1)
            {
                messageIndex = msgMustJumpAgain;
                legalTargets[0] = forcedCell;
                legalTargetCount = 1;
            } else
            if(computeLegalTargets())
                messageIndex = msgMustJump;
            // No movable piece after the computer's reply means the player has lost.
            if(legalTargetCount <= 0)
            {
                markerMesh.setRenderingEnable(false);
                messageIndex = msgLose;
                state = stateLoseWait;
            }
        }
    }

    /**
     * Registration steps page. Up and down move downloadState between 0 and the saved
     * registrationStep, so the second line is reachable only after the first has been chosen.
     * Select on the first line records the step, draws a new challenge, saves and opens the site.
     * Select on the second line checks the entered code and goes to the status page (21) on a
     * match or to code entry (22) otherwise.
     */
    final void drawDownloadScreen()
    {
        if (keyActive){
            if(pendingKey==1)
            {
                pendingKey=0;
                if(downloadState>0)
                    downloadState--;
            }else if(pendingKey==6)
            {
                pendingKey=0;
                if(downloadState<Checkers3D.registrationStep)
                    downloadState++;
            }
        }

        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, 1);
        // Vertical gradient: red and green rise with y, and blue starts at 200 and rises by y / 4,
        // each capped at 255. Example: y = 100 gives (100, 100, 225).
        for(int y = 0; y < screenHeight; y++)
        {
            int x = y;
            if(y > 255)
                x = 255;
            int z = 200 + (y >> 2);
            if(z > 255)
                z = 255;
            graphics.setColor(x, x, z);
            graphics.fillRect(0, y, screenWidth, y);
        }
        int y = smallFont.getHeight() + 2;
        int x = smallFont.stringWidth(cursorMark) + 4;
        int z;
        drawText(registrationTitle, smallFont, 0x00000000, colorWhite, x, 2, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(colorLine);
        graphics.drawLine(0, 20, screenWidth, 20);
        drawText(freeCodePrompt1, smallFont, 0x00000000, colorCyan, x, 30, Graphics.TOP | Graphics.LEFT);
        drawText(freeCodePrompt2, smallFont, 0x00000000, colorCyan, x, 30 + y, Graphics.TOP | Graphics.LEFT);
        drawText(freeCodePrompt3, smallFont, 0x00000000, colorCyan, x, 30 + y * 2, Graphics.TOP | Graphics.LEFT);
        drawText(freeCodePrompt4, smallFont, 0x00000000, colorCyan, x, 30 + y * 3, Graphics.TOP | Graphics.LEFT);
        if(downloadState == 0)
        {
            z = colorRed;
            // The '>' mark shows on every second frame beside the highlighted line.
            cursorBlink++;
            if(cursorBlink % 2 == 0)
                drawText(cursorMark, smallFont, 0x00000000, z, 1, 30 + y * 5, Graphics.TOP | Graphics.LEFT);
            if(keyActive && pendingKey==8){
                pendingKey=0;
                Checkers3D.registrationStep=1;
                generateRegCode();
                midlet.saveSettings();

                // The request is built from a fixed template, and characters at fixed offsets are
                // then overwritten: fifteen with the device id, and eight with the challenge
                // digits in the order 2, 3, 1, mixed with random digits. The offsets count from
                // the start of the string, so the text before them must keep its length.
                StringBuffer regStr0 = new StringBuffer("http://www.games.example/wap/rjav/stept.php?imei=123456789012345&try=12345678&id=t03&ref=" + Checkers3D.referrer + "&rc=" + Checkers3D.requestCount);
                for(int index=0;index<15;index++)
                    regStr0.setCharAt(49+index,Checkers3D.deviceId.charAt(index));
                regStr0.setCharAt(69, (char)(48+randomInt(10)));
                regStr0.setCharAt(70, (char)(48+Checkers3D.challengeDigit2));
                regStr0.setCharAt(71, (char)(48+randomInt(10)));
                regStr0.setCharAt(72, (char)(48+randomInt(10)));
                regStr0.setCharAt(73, (char)(48+Checkers3D.challengeDigit3));
                regStr0.setCharAt(74, (char)(48+randomInt(10)));
                regStr0.setCharAt(75, (char)(48+Checkers3D.challengeDigit1));
                regStr0.setCharAt(76, (char)(48+randomInt(10)));
                openUrl(regStr0.toString());

            }
        } else
        {
            z = colorYellow;
        }
        drawText(regStep1, smallFont, 0x00000000, z, x, 30 + y * 5, Graphics.TOP | Graphics.LEFT);
        // Second line: select re-checks the entered code and picks the next screen from the
        // result.
        if(downloadState == 1)
        {
            z = colorRed;
            cursorBlink++;
            if(cursorBlink % 2 == 0)
                drawText(cursorMark, smallFont, 0x00000000, z, 1, 30 + y * 6, Graphics.TOP | Graphics.LEFT);
            if(keyActive && pendingKey==8){
                pendingKey=0;
                checkRegCode();
                if(registered == 1) state = 21;
                else state = 22;
            }
        } else
        {
            z = colorYellow;
        }
        drawText(regStep2, smallFont, 0x00000000, z, x, 30 + y * 6, Graphics.TOP | Graphics.LEFT);
        drawBackButton();
        if(keyActive && pendingKey==-7){
            pendingKey=0;
            state = stateMenu;
        }

    }

    /**
     * Black-edged white label in the bottom-right corner; its height is the font height minus 2.
     */
    final void drawBackButton()
    {
        int y = smallFont.getHeight() - 2;
        int x = smallFont.stringWidth(backButtonLabel);
        graphics.setColor(0);
        graphics.fillRect((screenWidth - x) - 3, (screenHeight - y) - 3, x + 3, y + 3);
        graphics.setColor(0x00FFFFFF);
        graphics.fillRect((screenWidth - x) - 2, (screenHeight - y) - 2, x + 1, y + 1);
        graphics.setColor(0);
        graphics.drawString(backButtonLabel, (screenWidth - x) - 1, (screenHeight - y) - 1, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Code entry with three digit fields and an OK field, chosen with left and right
     * (regCodeDigitIndex 0 to 3). A digit key stores that digit in the current field and advances.
     * Select or down adds one and up subtracts one, wrapping within 0 to 9: (0 - 1 + 10) % 10 = 9.
     * Select on OK saves, checks the code and shows the status page.
     */
    final void drawRegCodeScreen()
    {
        if(keyActive)
        {
            if(pendingKey==2)
            {
                pendingKey=0;
                if(regCodeDigitIndex > 0)
                    regCodeDigitIndex--;
            } else if(pendingKey==5)
            {
                pendingKey=0;
                if(regCodeDigitIndex < 3)
                    regCodeDigitIndex++;
            } else if(pendingKey>=40000 && pendingKey<=40009)
            {
                // Only fields 0 to 2 take a digit; on OK (index 3) a digit key is discarded.
                switch(regCodeDigitIndex)
                {
                    case 0:
                        Checkers3D.codeDigit1 = pendingKey - 40000;
                        regCodeDigitIndex++;
                        break;

                    case 1:
                        Checkers3D.codeDigit2 = pendingKey - 40000;
                        regCodeDigitIndex++;
                        break;

                    case 2:
                        Checkers3D.codeDigit3 = pendingKey - 40000;
                        regCodeDigitIndex++;
                        break;

                    default:
                        break;
                }
                pendingKey=0;

            }
        }

        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, 1);
        for(int y = 0; y < screenHeight; y++)
        {
            int x = y;
            if(y > 255)
                x = 255;
            int y2 = 200 + (y >> 2);
            if(y2 > 255)
                y2 = 255;
            graphics.setColor(x, x, y2);
            graphics.fillRect(0, y, screenWidth, y);
        }
        int y = smallFont.getHeight() + 2;
        int x = smallFont.stringWidth(cursorMark) + 4;
        // Digit fields are one 'X' width plus 4 pixels apart, and OK sits four field widths after
        // the third digit.
        int y3 = smallFont.stringWidth("X") + 4;
        int y2 = 0;
        drawText(registrationTitle, smallFont, 0x00000000, colorWhite, x, 2, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(colorLine);
        graphics.drawLine(0, 20, screenWidth, 20);
        drawText(insertCodePrompt, smallFont, 0x00000000, colorCyan, x, 30, Graphics.TOP | Graphics.LEFT);
        if(regCodeDigitIndex == 0)
        {
            y2 = colorRed;
            if(keyActive){
                if(pendingKey==8 || pendingKey==6){
                    pendingKey=0;
                    Checkers3D.codeDigit1 = (Checkers3D.codeDigit1 + 1) % 10;
                }
                else if(keyActive && pendingKey==1){
                    pendingKey=0;
                    Checkers3D.codeDigit1 = (Checkers3D.codeDigit1 - 1 + 10) % 10;
                }
            }
        } else
        {
            y2 = colorYellow;
        }
        drawText("" + (char)(48 + Checkers3D.codeDigit1), smallFont, 0x00000000, y2, x, 30 + y, Graphics.TOP | Graphics.LEFT);

        x += y3;
        if(regCodeDigitIndex == 1)
        {
            y2 = colorRed;
            if(keyActive){
                if(pendingKey==8 || pendingKey==6)
                {
                    pendingKey=0;
                    Checkers3D.codeDigit2 = (Checkers3D.codeDigit2 + 1) % 10;
                }
                else if(pendingKey==1)
                {
                    pendingKey=0;
                    Checkers3D.codeDigit2 = (Checkers3D.codeDigit2 - 1 + 10) % 10;
                }
            }
        } else
        {
            y2 = colorYellow;
        }
        drawText("" + (char)(48 + Checkers3D.codeDigit2), smallFont, 0x00000000, y2, x, 30 + y, Graphics.TOP | Graphics.LEFT);

        x += y3;
        if(regCodeDigitIndex == 2)
        {
            y2 = colorRed;
            if(keyActive){
                if(pendingKey==8 || pendingKey==6)
                {
                    pendingKey=0;
                    Checkers3D.codeDigit3 = (Checkers3D.codeDigit3 + 1) % 10;
                }
                else if(pendingKey==1)
                {
                    pendingKey=0;
                    Checkers3D.codeDigit3 = (Checkers3D.codeDigit3 - 1 + 10) % 10;
                }
            }
        } else
        {
            y2 = colorYellow;
        }
        drawText("" + (char)(48 + Checkers3D.codeDigit3), smallFont, 0x00000000, y2, x, 30 + y, Graphics.TOP | Graphics.LEFT);

        x += y3 * 4;
        if(regCodeDigitIndex == 3)
        {
            y2=colorRed;
            // The OK field reacts to pendingKey 8 without checking keyActive.
            if(pendingKey==8){
                pendingKey=0;
                midlet.saveSettings();
                checkRegCode();
                state = 21;
                regCodeDigitIndex = 0;
            }
        }else{
            y2=colorGray;
        }
        drawText(okButtonLabel, smallFont, 0x00000000, y2, x, 30 + y, Graphics.TOP | Graphics.LEFT);
        drawBackButton();
        if(keyActive && pendingKey==-7){
            pendingKey=0;
            state = stateMenu;
            regCodeDigitIndex = 0;
        }



    }

    /**
     * Shows whether the entered code matched. Select clears the entered digits, draws a new
     * challenge, resets registrationStep and the page cursor, counts a successful match in
     * requestCount, saves, and returns to the menu.
     */
    final void drawRegStatusScreen()
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, 1);
        for(int y = 0; y < screenHeight; y++)
        {
            int x = y;
            if(y > 255)
                x = 255;
            int y2 = 200 + (y >> 2);
            if(y2 > 255)
                y2 = 255;
            graphics.setColor(x, x, y2);
            graphics.fillRect(0, y, screenWidth, y);
        }
        int y = smallFont.getHeight() + 2;
        int x = smallFont.stringWidth(cursorMark) + 4;
        drawText(registrationTitle, smallFont, 0x00000000, colorWhite, x, 2, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(colorLine);
        graphics.drawLine(0, 20, screenWidth, 20);
        drawText(regStatusLabel, smallFont, 0x00000000, colorCyan, x, 30, Graphics.TOP | Graphics.LEFT);
        if(registered == 0)
        {
            drawText(statusUnregistered, smallFont, 0x00000000, colorOrange, x, 30 + y, Graphics.TOP | Graphics.LEFT);
            drawText(registerAgainPrompt, smallFont, 0x00000000, colorOrange, x, 30 + y * 2, Graphics.TOP | Graphics.LEFT);

        } else
        {
            drawText(statusRegistered, smallFont, 0x00000000, colorRed, x, 30 + y, Graphics.TOP | Graphics.LEFT);
        }
        drawText(backButtonLabel, smallFont, 0x00000000, colorRed, x, 30 + y * 3, Graphics.TOP | Graphics.LEFT);
        if(keyActive && pendingKey==8){
            Checkers3D.codeDigit1 = 0;
            Checkers3D.codeDigit2 = 0;
            Checkers3D.codeDigit3 = 0;
            generateRegCode();
            pendingKey=0;
            state = stateMenu;
            Checkers3D.registrationStep = 0;
            downloadState = 0;
            if(registered == 1)
                Checkers3D.requestCount = Checkers3D.requestCount + 1;
            midlet.saveSettings();

        }

    }

    /**
     * Offer to open the download site, with up and down choosing Yes (0) or No (1). Yes opens it
     * with the referrer and request count, which also ends the MIDlet through openUrl. No, or the
     * right soft key, returns to the menu and resets the choice.
     */
    final void drawConnectScreen()
    {
        if (keyActive){
            if(pendingKey==1)
            {
                pendingKey=0;
                if(wapOption>0)
                    wapOption--;
            }else if(pendingKey==6)
            {
                pendingKey=0;
                if(wapOption<1)
                    wapOption++;
            }
        }

        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, 1);
        for(int y = 0; y < screenHeight; y++)
        {
            int x = y;
            if(y > 255)
                x = 255;
            int z = 200 + (y >> 2);
            if(z > 255)
                z = 255;
            graphics.setColor(x, x, z);
            graphics.fillRect(0, y, screenWidth, y);
        }
        int y = smallFont.getHeight() + 2;
        int x = smallFont.stringWidth(cursorMark) + 4;
        int z;
        drawText(downloadLabel, smallFont, 0x00000000, colorWhite, x, 2, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(colorLine);
        graphics.drawLine(0, 20, screenWidth, 20);
        drawText(connectPrompt1, smallFont, 0x00000000, colorCyan, x, 30, Graphics.TOP | Graphics.LEFT);
        drawText(connectPrompt2, smallFont, 0x00000000, colorCyan, x, 30 + y, Graphics.TOP | Graphics.LEFT);
        drawText(connectPrompt3, smallFont, 0x00000000, colorCyan, x, 30 + y * 2, Graphics.TOP | Graphics.LEFT);
        drawText(connectPrompt4, smallFont, 0x00000000, colorCyan, x, 30 + y * 3, Graphics.TOP | Graphics.LEFT);
        if(wapOption == 0)
        {
            z = colorRed;
            cursorBlink++;
            if(cursorBlink % 2 == 0)
                drawText(cursorMark, smallFont, 0x00000000, z, 1, 30 + y * 4, Graphics.TOP | Graphics.LEFT);
            if(keyActive && pendingKey==8){
                pendingKey=0;
                openUrl("http://www.games.example/wap.php?id=t03&ref=" + Checkers3D.referrer + "&rc=" + Checkers3D.requestCount);
            }
        } else
        {
            z = colorYellow;
        }
        drawText(labelYes, smallFont, 0x00000000, z, x, 30 + y * 4, Graphics.TOP | Graphics.LEFT);
        if(wapOption == 1)
        {
            z = colorRed;
            cursorBlink++;
            if(cursorBlink % 2 == 0)
                drawText(cursorMark, smallFont, 0x00000000, z, 1, 30 + y * 5, Graphics.TOP | Graphics.LEFT);
            if(keyActive && pendingKey==8){
                pendingKey=0;
                state = stateMenu;
                wapOption=0;
            }
        } else
        {
            z = colorYellow;
        }
        drawText(labelNo, smallFont, 0x00000000, z, x, 30 + y * 5, Graphics.TOP | Graphics.LEFT);
        drawBackButton();
        if(keyActive && pendingKey==-7){
            pendingKey=0;
            state = stateMenu;
            wapOption=0;
        }

    }

    /**
     * registered becomes 1 only when each entered digit equals its challenge digit plus one
     * device-id digit, modulo 10 (for instance 7 + 5 gives 2); anything else sets 0. It reads
     * deviceId characters 9 to 11, so deviceId must hold digits at those positions.
     */
    final void checkRegCode()
    {
        int y = (Checkers3D.challengeDigit1 + (Checkers3D.deviceId.charAt(11) - 48)) % 10;
        int y2 = (Checkers3D.challengeDigit2 + (Checkers3D.deviceId.charAt(10) - 48)) % 10;
        int z = (Checkers3D.challengeDigit3 + (Checkers3D.deviceId.charAt(9) - 48)) % 10;
        if(Checkers3D.codeDigit1 == y && Checkers3D.codeDigit2 == y2 && Checkers3D.codeDigit3 == z)
        {
            registered = 1;
            return;
        } else
        {
            registered = 0;
            return;
        }
    }

    /**
     * Draws a new challenge: each digit is a random 0..9 plus one of deviceId digits 14, 12 and
     * 13, modulo 10.
     */
    final void generateRegCode()
    {
        Checkers3D.challengeDigit1 = (randomInt(10) + (Checkers3D.deviceId.charAt(14) - 48)) % 10;
        Checkers3D.challengeDigit2 = (randomInt(10) + (Checkers3D.deviceId.charAt(12) - 48)) % 10;
        Checkers3D.challengeDigit3 = (randomInt(10) + (Checkers3D.deviceId.charAt(13) - 48)) % 10;
    }

    /**
     * Sets the key codes that keyPressed treats as the left and right soft keys. Platform names
     * beginning with "No" or "So" get -6 and -7. Otherwise the presence of two vendor-specific
     * classes decides. Failing both, key names containing "SOFT" are searched for, with "1"
     * marking the left key and "2" the right.
     */
    final void detectSoftKeys()
    {

        String s;

        if(((s = System.getProperty("microedition.platform")).charAt(0)=='N' && s.charAt(1)=='o') || (s.charAt(0)=='S' && s.charAt(1)=='o')) {
            softKeyLeft=-6;
            softKeyRight=-7;
            return;
        }
        else {

            softKeyLeft=0;
            softKeyRight=0;
            try {
                Class.forName("com.siemens.mp.lcdui.Image");
                softKeyLeft = -1;
                softKeyRight = -4;
                return;
            } catch(ClassNotFoundException e){
                try {
                    Class.forName("com.motorola.phonebook.PhoneBookRecord");
                    // With the second vendor class present, the soft keys are -21 and -22 when the
                    // device names -21 as a soft key, otherwise 21 and 22.
                    if (getKeyName(-21).toUpperCase().indexOf("SOFT") >=0){
                        softKeyLeft=-21;
                        softKeyRight=-22;
                    }else {
                        softKeyLeft = 21;
                        softKeyRight = 22;
                    }
                    return;
                } catch(ClassNotFoundException e1){
                    try {
                        // Codes 21 and -6 are tried by name first. If both look like soft keys, -6
                        // wins because it is tested second.
                        if (getKeyName(21).toUpperCase().indexOf("SOFT")>=0) {
                            softKeyLeft = 21;
                            softKeyRight = 22;
                        }
                        if(getKeyName(-6).toUpperCase().indexOf("SOFT")>=0) {
                            softKeyLeft=-6;
                            softKeyRight=-7;
                        }
                    }catch (Exception e2) { }
                    // Probe key codes for soft key names at runtime.
                    for (int code=-127; code<127; code++){
                        try{
                            if (getKeyName(code).toUpperCase().indexOf("SOFT")>=0) {
                                if (getKeyName(code).indexOf("1")>=0) softKeyLeft=code;
                                if (getKeyName(code).indexOf("2")>=0) softKeyRight=code;

                            }
                        }
                        catch (Exception e3){
                            // getKeyName throws for codes the device does not use, and any such
                            // code fills a still-unset key with -6 or -7, so both keys end up with
                            // a value.
                            if (softKeyLeft==0) softKeyLeft=-6;
                            if (softKeyRight==0) softKeyRight=-7;

                        }
                    }
                    return;
                }
            }
        }

    }

    /**
     * nextInt() % n lies in -(n - 1) to n - 1, so the absolute value is 0 to n - 1; n must be
     * positive.
     */
    final int randomInt(int i1)
    {
        return Math.abs(random.nextInt() % i1);
    }


    /**
     * Stops the music, hands the URL to the platform, and then ends the MIDlet. On platforms whose
     * name starts with "No", the MIDlet is shut down before the request instead of after it.
     */
    final void openUrl(String s)
    {
        stopMusic();
        String s2;
        if(((s2 = System.getProperty("microedition.platform")).charAt(0)=='N' && s2.charAt(1)=='o')){
            exitMidlet();
            try {
                midlet.platformRequest(s);
            } catch(ConnectionNotFoundException e) {e.printStackTrace();}
        }
        else{
            try {
                midlet.platformRequest(s);
            } catch(ConnectionNotFoundException e) {e.printStackTrace();}
            exitMidlet();

        }
    }

    /**
     * Clears the display, lets the MIDlet's destroyApp clean up, then reports to the application
     * manager that the MIDlet has ended.
     */
    final void exitMidlet()
    {
        display.setCurrent(null);
        midlet.destroyApp(false);
        midlet.notifyDestroyed();
    }

    /**
     * Shared by every instance; used for the first-move choice, the device id and the registration
     * digits.
     */
    static Random random = new Random();
    /**
     * Minimum frame time in milliseconds for run().
     */
    int frameDelay = 20;
    /**
     * Camera position applied by updateCamera. During play Z is negative, in front of the board's
     * near edge.
     */
    int cameraX;
    int cameraZ;
    int cameraY;
    /**
     * Loop flag for run(); pauseThread clears it and startThread sets it.
     */
    boolean running = true;
    /**
     * Base time for world.animate; see startThread and pauseThread.
     */
    long elapsedMillis;
    long pauseOffset;
    Checkers3D midlet;
    Graphics graphics;
    Graphics3D renderer3D;
    World world;
    Camera camera;
    Background background;
    Thread gameThread;
    /**
     * Current screen, on which run() dispatches. Values 19 to 22 are used as literals for the
     * registration steps, connect, status and code entry screens.
     */
    int state;
    int stateMenu = 1;
    int statePlay = 3;
    int stateLoseWait = 5;
    int stateOptions = 6;
    int stateInfo = 7;
    int stateWinWait = 8;
    int stateFadeIn = 9;
    int stateInit = 10;
    int stateConfirmExit = 11;
    Image backBuffer;
    Image backgroundImage;
    Font smallFont;
    Font largeFont;
    int screenWidth;
    int screenHeight;
    int centerX;
    int centerY;
    float viewWidth;
    float viewHeight;
    InputStream musicStream;
    Player musicPlayer;
    CompositingMode compositingMode;
    /**
     * Mesh slots per piece type; placePieceAt indexes them with mesh numbers 0 to 11.
     */
    int maxComputerMen = 12;
    int maxPlayerMen = 12;
    int maxComputerKings = 12;
    int maxPlayerKings = 12;
    /**
     * Index from 0 to 5 into every label array and into the first dimension of messages.
     */
    int language;
    int yesNoIndex;
    /**
     * Shared by the menus and the exit box; see drawMainMenu for the 2-in-6 blink.
     */
    int blinkCounter;
    String[] newGameLabels = {"New Game", "Nuova Partita", "Neues Spiel", "Nueva partida", "Novo jogo", "Nouveau jeu"};
    String[] optionsLabels = {"Options", "Opzioni", "Optionen", "Opciones", "Op\u00e7\u00f5es", "Options"};
    String[] infoLabels = {"Info", "Info", "Info", "Informaci\u00f3n", "Informa\u00e7\u00e3o", "Infos"};
    String[] yesLabels = {"Yes", "Si", "Ja", "Yes", "Sim", "Oui"};
    String[] noLabels = {"No", "No", "Nein", "No", "N\u00e3o", "Non"};
    String[] exitLabels = {"Exit", "Esci", "Beenden", "Salir", "Sair", "Quitter"};
    String[] levelLabelsEasy = {"Level: Easy", "Livello: Facile", "Level: Low", "Nivel: F\u00e1cil", "Nivel: F\u00e1cil", "Niveau: Facile"};
    String[] levelLabelsMedium = {"Level: Medium", "Livello: Medio", "Level: Medium", "Nivel: Media", "Nivel: M\u00e9dio", "Niveau: Moyen"};
    String[] levelLabelsHard = {"Level: Hard", "Livello: Difficile", "Level:High ", "Nivel: Dif\u00edcil", "Nivel: Dif\u00edcil", "Niveau: Difficile"};
    String[] levelLabelsVeryHard = {"Level: Very Hard", "Livello: Molto Difficile", "Level: Very Hard", "Nivel: Muy Dif\u00edcil", "Nivel: Muito Dif\u00edcil", "Niveau: Tr\u00e8s Difficile"};
    /**
     * Labels for the current setting, drawn by drawOptionsMenu and rewritten by it on each toggle.
     */
    String[] levelDisplay = {"Level: Medium", "Livello: Medio", "Level: Medium", "Nivel: Media", "Nivel: M\u00e9dio", "Niveau: Moyen"};
    String[] vibrationOffLabels = {"Vibration: Off", "Vibrazione: No", "Vibration: Aus", "Vibraci\u00f3n: Desact.", "Vibra\u00e7\u00e3o: OFF", "Vibreur d\u00e9sactiv\u00e9"};
    String[] vibrationOnLabels = {"Vibration: On", "Vibrazione: Si", "Vibration: Ein", "Vibraci\u00f3n: Act.", "Vibra\u00e7\u00e3o: ON", "Vibreur activ\u00e9"};
    String[] vibrationDisplay = {"Vibration: Yes", "Vibrazione: Si", "Vibration: Ein", "Vibraci\u00f3n: Act.", "Vibra\u00e7\u00e3o: ON", "Vibreur activ\u00e9"};
    String[] musicVolume0Labels = {"Music Volume: 0", "Volume Musica: 0", "Musikvolumen: 0", "Volumen de la m\u00fasica: 0", "Volume da m\u00fasica: 0", "Volume de musique: 0"};
    String[] musicVolume1Labels = {"Music Volume: 1", "Volume Musica: 1", "Musikvolumen: 1", "Volumen de la m\u00fasica: 1", "Volume da m\u00fasica: 1", "Volume de musique: 1"};
    String[] musicVolume2Labels = {"Music Volume: 2", "Volume Musica: 2", "Musikvolumen: 2", "Volumen de la m\u00fasica: 2", "Volume da m\u00fasica: 2", "Volume de musique: 2"};
    String[] musicVolume3Labels = {"Music Volume: 3", "Volume Musica: 3", "Musikvolumen: 3", "Volumen de la m\u00fasica: 3", "Volume da m\u00fasica: 3", "Volume de musique: 3"};
    String[] musicDisplay = {"Music Volume: 2", "Volume Musica: 2", "Musikvolumen: 2", "Volumen de la m\u00fasica: 2", "Volume da m\u00fasica: 2", "Volume de musique: 2"};
    String[] backLabels = {"Back", "Indietro", "Zur\u00fcck", "Atr\u00e1s", "Atr\u00e1s", "Pr\u00e9c\u00e9dent"};
    String[] keysLabels = {"Keys", "Tasti", "Tasten", "Teclas", "Teclas", "Touches"};
    String[] upKeyLabels = {"2 - Up", "2 - Su", "2 - Oben", "2 - Arriba", "2 - Cima", "2 - Haut"};
    String[] downKeyLabels = {"8 - Down", "8 - Gi\u00f9", "8 - Unten", "8 - Abajo", "8 - Baixo", "8 - Bas"};
    String[] leftKeyLabels = {"4 - Left", "4 - Sinistra", "4 - Link", "4 - Izquierda", "4 - Esquerda", "4 - Gauche"};
    String[] rightKeyLabels = {"6 - Right", "6 - Destra", "6 - Recht", "6 - Derecha", "6 - Direita", "6 - Droite"};
    String[] selectKeyLabels = {"5 - Select", "5 - Seleziona", "5 - Ausw\u00e4hlen", "5 - Seleccionar", "5 - Selecciona", "5 - S\u00e9lectionnez"};
    String downloadLabel="Download";
    /**
     * Background colour channels per difficulty, indexed by gameLevel - 4.
     */
    int[] bgRed={0xE6,0xC0,0xBB,0xFD};
    int[] bgGreen={0xD9,0xEA,0xF2,0xFF};
    int[] bgBlue={0xEA,0xD0,0xE9,0x98};
    int levelCode;
    /**
     * True while a key is held: set by keyPressed and keyRepeated, cleared by keyReleased. Most
     * handlers act on pendingKey only while it is true.
     */
    boolean keyActive;
    /**
     * Last key in the internal numbering set by the key callbacks. Handlers set it to 0 once they
     * act, so each press is used once.
     */
    int pendingKey;
    Mesh computerManMeshes[];
    Mesh playerManMeshes[];
    Mesh computerKingMeshes[];
    Mesh playerKingMeshes[];
    Appearance computerKingTop[];
    Appearance playerKingTop[];
    Appearance computerKingLeft[];
    Appearance playerKingLeft[];
    Appearance computerKingLeftAlt[];
    Appearance playerKingLeftAlt[];
    Appearance computerKingDown[];
    Appearance playerKingDown[];
    Appearance computerManTop[];
    Appearance playerManTop[];
    Appearance computerManLeft[];
    Appearance playerManLeft[];
    Appearance computerManLeftAlt[];
    Appearance playerManLeftAlt[];
    Appearance computerManDown[];
    Appearance playerManDown[];
    Transform pieceTransforms[];
    Mesh cursorMesh;
    Mesh markerMesh;
    short vertexPositions[];
    short texCoords[];
    int stripIndices[];
    int stripLengths[];
    VertexArray positionArray;
    VertexArray texCoordArray;
    IndexBuffer stripArray;
    /**
     * Fifteen-character buffer used to build the device id; static, so it is shared across
     * instances.
     */
    static StringBuffer seedDigits = new StringBuffer("000000000000000");
    Appearance backgroundAppearance;
    Mesh backgroundMesh;
    Mesh boardMesh;
    Mesh boardEdgeMesh;
    Appearance cursorAppearance;
    Appearance markerAppearance;
    Texture2D texturePlayerKingTop;
    Texture2D textureComputerKingTop;
    Texture2D textureTop;
    Texture2D textureLeft;
    Texture2D textureDown;
    int mainMenuCursor;
    int optionsCursor;
    int levelIndex;
    int vibrationSetting;
    int musicSetting;
    int musicVolume;
    boolean vibrationOn;
    boolean musicOn;
    int idleTicks;
    boolean computerFirst;
    int fadeStep;
    int selectedCell;
    /**
     * State of each of the 32 cells: one of the four piece states, or emptyState.
     */
    int cellState[];
    /**
     * Mesh identity for each cell, a type base plus a mesh number. It travels with the piece as
     * the piece moves, so each piece keeps its own meshes.
     */
    int cellImageIndex[];
    /**
     * One 48-entry move list per search ply, indexed by the level argument of search.
     */
    Move moveBuffers[][];
    /**
     * Number of levels in moveBuffers; -1 forces reallocation on the next ensureMoveBuffers.
     */
    int moveBufferSize;
    int jumpTables[][][];
    int manValue;
    int kingValue;
    int infinity;
    int tieBreakBits;
    /**
     * Set once cellCost holds signed piece values, so that setupBoard does not add them again.
     */
    boolean cellCostReady;
    /**
     * Either the player's movable pieces (phase 0) or the lifted piece's destinations (phase 1).
     */
    int legalTargets[];
    int legalTargetCount;
    /**
     * Cell that must continue a jump, or -1.
     */
    int forcedCell;
    int msgTurn;
    int msgMustJumpAgain;
    int msgMustJump;
    int msgComputerTurn;
    int msgWin;
    int msgLose;
    int msgBlank;
    /**
     * Status lines per language, indexed by the msg values.
     */
    String messages[][]={{"Player Turn","Player Must Jump Again", "Player Must Jump", "Computer Turn", "You Win!", "You Lose!", ""},
        {"Turno del giocatore","Devi saltare nuovamente",  "Devi saltare", "Turno del computer", "Hai vinto", "Hai perso!", ""},
        {"Spielerbewegung","Spieler mu\u00df wieder springen",  "Spieler mu\u00df springen", "Computerbewegung", "Sie gewinnen!", "Sie verlieren!", ""},
        {"Movimiento del jugador","El jugador debe saltar otra vez",  "El jugador debe saltar", "Movimiento de la computadora", "Usted gana!", "Usted pierde!", ""},
        {"Movimento do jogador","O jogador deve saltar outra vez",  "O jogador deve saltar",  "Movimento do computador", "Voc\u00ea ganha!", "Voc\u00ea perde!", ""},
        {"Mouvement de joueur","Le joueur doit sauter encore",  "Le joueur doit sauter", "Mouvement d'ordinateur", "Vous gagnez!", "Vous perdez!", ""}
    };
    int messageIndex;
    int gameLevel;
    int searchDepth;
    /**
     * Cell state values, set in the constructor.
     */
    int computerManState;
    int playerManState;
    int computerKingState;
    int playerKingState;
    int emptyState;
    int computerManBase;
    int playerManBase;
    int computerKingBase;
    int playerKingBase;
    int emptyImage;
    /**
     * Kings crowned so far this game on each side. The next king takes the mesh number equal to
     * the count.
     */
    int playerKingCount;
    int computerKingCount;
    /**
     * Cursor square, with column and row each from 0 to 7.
     */
    int cursorCol;
    int cursorRow;
    float bounceOffsets[];
    int bounceFrame;
    /**
     * Distance of the camera behind z 0; cameraZ is its negative.
     */
    int cameraDepth;
    int cameraPanX;
    /**
     * Key code of the camera move in progress, or 8 when idle. New cursor keys wait for 8.
     */
    int cameraMoveDir;
    int blinkToggle;
    /**
     * 0 while choosing a piece, 1 while one is lifted.
     */
    int selectPhase;
    /**
     * Whether select on the current square is allowed; selectCell sets it on every frame.
     */
    boolean moveReady;
    float rowZ[];
    float columnX[];
    int adjacentCells[][];
    int cellCost[][];
    int landingCells[][];
    int playerSide;
    int computerSide;
    int wapOption;
    int colorWhite;
    int colorRed;
    int colorYellow;
    int colorCyan;
    int colorOrange;
    int colorLine;
    int colorGray;
    String cursorMark;
    String labelNo;
    String labelYes;
    String connectPrompt1;
    String connectPrompt2;
    String connectPrompt3;
    String connectPrompt4;
    String freeCodePrompt1;
    String freeCodePrompt2;
    String freeCodePrompt3;
    String freeCodePrompt4;
    String regStep1;
    String regStep2;
    String regStatusLabel;
    String statusRegistered;
    String statusUnregistered;
    String registerAgainPrompt;
    String insertCodePrompt;
    String backButtonLabel;
    String okButtonLabel;
    String registrationTitle;
    /**
     * 1 when the entered code matched in the last checkRegCode, else 0. While it is 0, New Game
     * leads to registration.
     */
    int registered;
    /**
     * Focused field on the code entry screen: digits at 0 to 2, OK at 3.
     */
    int regCodeDigitIndex;
    /**
     * Highlighted line on the registration steps screen, never above registrationStep.
     */
    int downloadState;
    /**
     * Frame counter for the '>' mark on the registration and connect screens.
     */
    int cursorBlink;
    /**
     * Key codes detected for the soft keys; see detectSoftKeys.
     */
    int softKeyLeft;
    int softKeyRight;
    Display display;
}
