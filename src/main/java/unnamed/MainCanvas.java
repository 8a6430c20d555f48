/*
 * Runs the whole application on one game canvas. A background thread entering run() sizes the
 * display, shows a splash, registers the named screens with a screen manager and then loops with a
 * 20 ms frame target. Each frame polls the optional Bluetooth session, lets each focused screen
 * produce commands and paint, draws the soft-key icons and flushes the off-screen buffer. Commands
 * from screens, soft keys, key events and the session all go through one dispatcher, which
 * switches screens by name and keeps a stack of saved screen indices for going back. pause(),
 * resume() and stop() come from other threads and coordinate with the loop through this object's
 * monitor.
 */
package unnamed;

import anagram.MyMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class MainCanvas extends GameCanvas implements Runnable
{
    /**
     * Read from the "fullscreen" application property (default true) and applied in initDisplay
     * before the canvas size is measured.
     */
    private boolean fullscreen;
    /**
     * Current soft-key bindings; a null side ignores its key press and draws no icon for it.
     */
    private SoftkeyMap leftSoftKey;
    private SoftkeyMap rightSoftKey;
    private KeyState keyState;
    private MyMidlet midlet;
    /**
     * Game state shared with the session controller; its music player is paused and resumed from
     * pause() and the frame loop.
     */
    public GameState engine;
    private Graphics graphics;
    /**
     * Set at the start of each frame; frameTime is how long that frame took and decides how long
     * the loop sleeps.
     */
    private long frameStartTime;
    private long frameTime;
    /**
     * Both flags are written by other threads through the synchronized pause(), resume() and
     * stop(), and read by the frame loop.
     */
    private boolean pauseRequested;
    private boolean stopRequested;
    public ResourceLoader resources;
    private ScreenManager screenManager;
    /**
     * Created only when the device reports Bluetooth support, so it stays null otherwise; the
     * frame loop and the disconnect paths check the same capability before using it.
     */
    public SessionController net;
    private Sprite splashTitle;
    private Sprite splashSubtitle;
    private Sprite background;
    private Sprite leftBorder;
    private Sprite bottomBanner;
    private Sprite rightBorder;
    private Sprite titleSprite;
    private Sprite footerSprite;
    private Sprite softKeyIcon;
    public BitmapFont mainFont;
    public BitmapFont smallFont;
    /**
     * Guards that make loadFrontendScreens and loadGameScreens register their screens at most
     * once, so repeat calls never add duplicate names.
     */
    private boolean frontendLoaded;
    private boolean gameLoaded;
    /**
     * Layout table handed to the main font together with the character code 32 in
     * loadGlobalScreens.
     */
    private byte[] fontLayoutData;

    public MainCanvas(final MyMidlet midlet) {
        // Passing false keeps key events flowing to keyPressed, keyRepeated and keyReleased, which
        // are this class's only input path.
        super(false);
        this.frameStartTime = 0L;
        this.frameTime = 0L;
        this.pauseRequested = false;
        this.stopRequested = false;
        this.net = null;
        this.mainFont = null;
        this.smallFont = null;
        this.frontendLoaded = false;
        this.gameLoaded = false;
        this.fontLayoutData = new byte[] { 4, 2, 45, 3, 3, 26, 3, 3, 27, 0, 0, 31, 0, 0, 31, 11, 9, 31, 10, 9, 45, 3, 3, 27, 5, 5, 28, 5, 5, 29, 0, 0, 31, 0, 0, 31, 0, 3, 44, 8, 7, 30, 4, 3, 31, 0, 0, 31, 9, 8, 34, 6, 8, 35, 9, 8, 36, 9, 8, 37, 9, 9, 38, 9, 8, 39, 9, 8, 40, 9, 8, 41, 9, 8, 42, 9, 8, 43, 3, 3, 33, 0, 0, 31, 0, 0, 31, 0, 0, 31, 0, 0, 31, 9, 7, 32, 0, 0, 31, 10, 9, 0, 11, 8, 1, 11, 9, 2, 11, 9, 3, 11, 8, 4, 11, 8, 5, 11, 9, 6, 11, 9, 7, 7, 5, 8, 9, 7, 9, 11, 9, 10, 11, 9, 11, 11, 9, 12, 11, 9, 13, 11, 9, 14, 10, 9, 15, 11, 9, 16, 11, 9, 17, 10, 9, 18, 11, 9, 19, 11, 9, 20, 11, 9, 21, 11, 9, 22, 10, 9, 23, 11, 9, 24, 10, 9, 25, 5, 5, 28, 0, 5, 31, 5, 5, 29, 0, 5, 31, 0, 5, 31, 3, 3, 27 };
        this.resumeRequested = false;
        // Device capabilities must be probed first, because the Bluetooth check just below depends
        // on them.
        DeviceCaps.probeDeviceCaps(midlet);
        SoftkeyMap.detectSoftkeys(this, midlet);
        this.midlet = midlet;
        this.engine = new GameState();
        if (DeviceCaps.isBluetoothSupported()) {
            this.net = new SessionController(this.engine);
        }
        // The result of the next call is not kept.
        this.fullscreen = AppProperties.getBooleanProperty(midlet, "fullscreen", true);
        AppProperties.getBooleanProperty(midlet, "customsoftkeys", true);
    }

    /**
     * Chooses a resolution index from the canvas size: 0 when the canvas is at least 200 wide and
     * 300 high, else 1 when it is at least 202 high, else 2. For example 240x320 gives 0, 176x208
     * gives 1, 320x240 in landscape gives 1 (height below 300 but at least 202), and 128x160 gives
     * 2.
     */
    private void initDisplay() throws IOException {
        // Full-screen mode is set first so that getWidth and getHeight below report the final
        // canvas size.
        this.setFullScreenMode(this.fullscreen);
        // GameCanvas hands back its off-screen buffer here; nothing drawn through it appears until
        // flushGraphics is called.
        this.graphics = this.getGraphics();
        this.resources = new ResourceLoader();
        int ri = 0;
        if (this.getHeight() < 300 || this.getWidth() < 200) {
            if (this.getHeight() >= 202) {
                ri = 1;
            }
            else {
                ri = 2;
            }
        }
        Util.log("display: w = " + Integer.toString(this.getWidth()) + " h = " + Integer.toString(this.getHeight()) + " ri = " + Integer.toString(ri), 1);
        // The same index goes to the resource loader and to Metrics so that images and spacing are
        // chosen for the same tier.
        this.resources.resolutionIndex = ri;
        Metrics.setTier(ri);
        this.keyState = new KeyState();
    }

    private void loadSplash() {
        Util.log("loadGlobalData()", 1);
        try {
            this.splashTitle = this.resources.loadSplashLogo();
            this.splashSubtitle = this.resources.loadSplashText();
        }
        catch (IOException ex) {}
    }

    /**
     * Drops the splash sprite references and asks the loader to free the splash images, logging
     * memory before and after so the freed amount shows in the log.
     */
    private void releaseSplash() {
        Util.log("releaseSplashData()", 1);
        Util.logMemory();
        this.splashTitle = null;
        this.splashSubtitle = null;
        this.resources.releaseSplashImages();
        Util.logMemory();
    }

    /**
     * Loads both fonts, the frame graphics and the soft-key icon strip, then registers the screens
     * that exist in any mode. The screen pushes come after the catch, so they happen even if an
     * image fails to load.
     */
    private void loadGlobalScreens() {
        Util.log("loadGlobalData()", 1);
        try {
            this.smallFont = new BitmapFont(this.resources.loadSmallFont(), 0, 1, 0);
            // Style 1 is used in compact layout and style 0 otherwise; the main font below follows
            // the same rule.
            this.smallFont.setStyle(this.resources.isCompactLayout() ? 1 : 0);
            this.mainFont = new BitmapFont(this.resources.loadMainFont(), 0, 1, 0);
            this.mainFont.setTable(this.fontLayoutData, (char)32);
            this.mainFont.setStyle(this.resources.isCompactLayout() ? 1 : 0);
            // The borders and banner are loaded only in the full layout, and drawOverlay draws
            // them only in that case, so they may stay null in compact layout.
            if (!this.resources.isCompactLayout()) {
                this.leftBorder = this.resources.loadLeftBorder();
                this.rightBorder = this.resources.loadRightBorder();
                this.bottomBanner = this.resources.loadBanner();
            }
            this.titleSprite = this.resources.loadTitle();
            this.footerSprite = this.resources.loadFooter();
            this.softKeyIcon = this.resources.loadSoftKeyIcons();
        }
        catch (IOException ex) {}
        this.screenManager.push(new BackScreen(this, this.graphics, "commserror"));
        this.screenManager.push(new OptionsScreen2(this, this.graphics, "options"));
        this.screenManager.push(new ResetScoresScreen(this, this.graphics, "resetscores"));
    }

    /**
     * Registers the in-game screens once. A true argument first draws "LOADING...", which needs
     * the background and smallFont, so loadGlobalScreens and the background load must already have
     * run.
     */
    private void loadGameScreens(final boolean showLoadingMessage) {
        if (!this.gameLoaded) {
            if (showLoadingMessage) {
                this.showLoading();
            }
            Util.log("loadGameData()", 1);
            this.screenManager.push(new GameScreen2(this, this.graphics, "game"));
            this.screenManager.push(new GameOverScreen(this, this.graphics, "gameover"));
            this.screenManager.push(new SettingsScreen2(this, this.graphics, "pause"));
            this.screenManager.push(new SettingsScreen4(this, this.graphics, "saveandquit"));
            this.screenManager.push(new HelpScreen2(this, this.graphics, "quit"));
            this.screenManager.push(new MainMenuScreen(this, this.graphics, "gamecomplete"));
            this.gameLoaded = true;
        }
    }

    /**
     * Registers the front-end screens once, under the same loading-message rule as
     * loadGameScreens.
     */
    private void loadFrontendScreens(final boolean showLoadingMessage) {
        if (!this.frontendLoaded) {
            if (showLoadingMessage) {
                this.showLoading();
            }
            Util.log("loadFrontendData()", 1);
            this.screenManager.push(new SettingsScreen3(this, this.graphics, "msound"));
            this.screenManager.push(new HelpScreen(this, this.graphics, "frontend"));
            this.screenManager.push(new OptionsScreen(this, this.graphics, "newgame"));
            this.screenManager.push(new ProgressScreen(this, this.graphics, "loadgame"));
            this.screenManager.push(new HighScoresScreen(this, this.graphics, "highscores"));
            this.screenManager.push(new GameScreen(this, this.graphics, "multiplayer"));
            this.screenManager.push(new SettingsScreen(this, this.graphics, "mpsetup"));
            this.screenManager.push(new ExitScreen(this, this.graphics, "exit"));
            this.frontendLoaded = true;
        }
    }

    /**
     * Looks the screen up by the name "game" on every call, so callers get whatever screen is
     * registered under that name.
     */
    public final Screen getGameScreen() {
        return this.screenManager.find("game");
    }

    /**
     * Central dispatcher for every command source. The usual forward move saves the selected
     * screen's index on the manager's value stack, deactivates it, activates the target by name
     * and refreshes the soft keys; command 100 pops that stack to go back. Codes that call
     * deactivateAll save no index for this step.
     */
    private void handleCommand(int command) {
        // Negative codes mean no command; SessionController.update returns -1 when it has nothing
        // to report.
        if (command < 0) {
            return;
        }
        Screen gameScreen = null;
        Screen screen;
        // A selected screen that implements CommandHandler2 may translate the code first, and the
        // returned value is what the switch dispatches.
        if ((screen = this.screenManager.selectedScreen) instanceof CommandHandler2) {
            command = ((CommandHandler2)screen).handleCommand(command);
        }
        // Codes with no case here are ignored.
        switch (command) {
            case 1: {
                // Save the current index so the back command can return here.
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("newgame");
                this.screenManager.updateCommands();
                break;
            }
            case 2: {
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("loadgame");
                this.screenManager.updateCommands();
                break;
            }
            case 3: {
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("multiplayer");
                this.screenManager.updateCommands();
                break;
            }
            case 4: {
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("options");
                this.screenManager.updateCommands();
                break;
            }
            case 5: {
                this.screenManager.deactivateAll();
                this.screenManager.activate("exit");
                this.screenManager.updateCommands();
                break;
            }
            // Clears the current displayable, runs the MIDlet's destroy logic, then tells the
            // platform the MIDlet has ended.
            case 6: {
                Display.getDisplay(this.midlet).setCurrent(null);
                this.midlet.destroyApp(true);
                this.midlet.notifyDestroyed();
                break;
            }
            case 7: {
                // Shows the pause screen over the game without deactivating the game; each screen
                // gets a different set of state flags.
                this.screenManager.find("pause").setState(true, false, true);
                this.screenManager.find("game").setState(true, true, false);
                this.screenManager.updateCommands();
                break;
            }
            case 8: {
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("mpsetup");
                this.screenManager.updateCommands();
                break;
            }
            case 13: {
                // Difficulties 0, 1 and 2 all start track 1 with the same arguments; any other
                // value starts no track.
                switch (this.engine.difficulty) {
                    case 0: {
                        this.engine.playTrack(1, true);
                        break;
                    }
                    case 1: {
                        this.engine.playTrack(1, true);
                        break;
                    }
                    case 2: {
                        this.engine.playTrack(1, true);
                        break;
                    }
                }
                this.screenManager.deactivateAll();
                this.screenManager.activate("game");
                this.screenManager.updateCommands();
                break;
            }
            case 14: {
                // Connection-error path, also returned by SessionController.update. The saved back
                // target depends on where the error arrived: from "multiplayer" its own index is
                // saved, from "game" the "frontend" index is saved so that going back skips the
                // abandoned game; from any other screen nothing is saved.
                this.engine.playTrack(0, true);
                if (this.screenManager.selectedScreen == this.screenManager.find("multiplayer")) {
                    this.screenManager.pushValue(this.screenManager.selectedIndex);
                }
                else if (this.screenManager.selectedScreen == this.screenManager.find("game")) {
                    this.screenManager.pushValue(this.screenManager.indexOf("frontend"));
                }
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("commserror");
                this.screenManager.updateCommands();
                break;
            }
            case 15: {
                this.engine.playTrack(0, true);
                this.screenManager.deactivateAll();
                this.screenManager.activate("frontend");
                this.screenManager.updateCommands();
                break;
            }
            case 20: {
                // Resumes play: only the pause overlay is removed and the game is reactivated.
                this.screenManager.deactivate("pause");
                this.screenManager.activate("game");
                this.screenManager.updateCommands();
                break;
            }
            case 21: {
                // Restarts only when the "game" screen is a GameScreen2; otherwise the command
                // does nothing.
                if ((gameScreen = this.screenManager.find("game")) instanceof GameScreen2) {
                    ((GameScreen2)gameScreen).restartRound();
                    this.screenManager.deactivate("pause");
                    this.screenManager.activate("game");
                    this.screenManager.updateCommands();
                    break;
                }
                break;
            }
            case 22: {
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("saveandquit");
                this.screenManager.updateCommands();
                break;
            }
            case 23: {
                if ((gameScreen = this.screenManager.find("game")) instanceof GameScreen2) {
                    // Saves first; if saving throws, the error is logged and no disconnect or
                    // screen change happens, so the player stays where they were.
                    try {
                        ((GameScreen2)gameScreen).saveProgress();
                        // net exists only when Bluetooth is supported, so this check guards the
                        // call.
                        if (DeviceCaps.isBluetoothSupported()) {
                            this.net.disconnect();
                        }
                        this.engine.playTrack(0, true);
                        this.screenManager.deactivateAll();
                        this.screenManager.activate("frontend");
                        this.screenManager.updateCommands();
                    }
                    catch (IOException ex) {
                        Util.logError(ex.toString());
                    }
                    break;
                }
                break;
            }
            case 24: {
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("quit");
                this.screenManager.updateCommands();
                break;
            }
            case 25: {
                // Leaves the game for the front end without saving, dropping any Bluetooth link
                // first.
                if (DeviceCaps.isBluetoothSupported()) {
                    this.net.disconnect();
                }
                this.engine.playTrack(0, true);
                this.screenManager.deactivateAll();
                this.screenManager.activate("frontend");
                this.screenManager.updateCommands();
                break;
            }
            case 26: {
                // Removes the game-over overlay and puts the game screen back into an active state
                // with new flags.
                this.screenManager.deactivate("gameover");
                this.screenManager.find("game").setState(true, false, true);
                this.screenManager.updateCommands();
                break;
            }
            case 46: {
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("deviceinfo");
                this.screenManager.updateCommands();
                break;
            }
            case 47: {
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("log");
                this.screenManager.updateCommands();
                break;
            }
            case 48: {
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("highscores");
                this.screenManager.updateCommands();
                break;
            }
            case 49: {
                this.screenManager.pushValue(this.screenManager.selectedIndex);
                this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                this.screenManager.activate("resetscores");
                this.screenManager.updateCommands();
                break;
            }
            case 51: {
                // Commands 51 and 52 differ only in the save slot (0 or 1) set on the game screen
                // before it starts.
                if ((gameScreen = this.screenManager.find("game")) instanceof GameScreen2) {
                    ((GameScreen2)gameScreen).saveSlot = 0;
                    this.engine.playTrack(1, true);
                    this.screenManager.deactivateAll();
                    this.screenManager.activate("game");
                    this.screenManager.updateCommands();
                    break;
                }
                break;
            }
            case 52: {
                if ((gameScreen = this.screenManager.find("game")) instanceof GameScreen2) {
                    ((GameScreen2)gameScreen).saveSlot = 1;
                    this.engine.playTrack(1, true);
                    this.screenManager.deactivateAll();
                    this.screenManager.activate("game");
                    this.screenManager.updateCommands();
                    break;
                }
                break;
            }
            case 100: {
                // back: return to the screen whose index was saved last
                if (!this.screenManager.isValueStackEmpty()) {
                    // With an empty value stack, back does nothing.
                    this.screenManager.deactivateAt(this.screenManager.selectedIndex);
                    this.screenManager.activateAt(this.screenManager.popValue());
                    this.screenManager.updateCommands();
                    break;
                }
                break;
            }
            case 1000: {
                // Game over is shown over the game screen, which is updated but not deactivated.
                this.screenManager.find("game").setState(true, true, false);
                this.screenManager.activate("gameover");
                this.screenManager.updateCommands();
                break;
            }
            case 1001: {
                this.screenManager.deactivateAll();
                this.screenManager.activate("gamecomplete");
                this.screenManager.updateCommands();
                break;
            }
            case 1002: {
                // Session-driven return to multiplayer. When net flag 1 is set, the stack gets
                // "frontend" then "multiplayer" and "mpsetup" is shown, so two backs go mpsetup to
                // multiplayer to frontend; otherwise only "frontend" is saved and "multiplayer" is
                // shown.
                this.screenManager.deactivateAll();
                if (this.net.hasFlag(1)) {
                    this.engine.playTrack(0, true);
                    this.screenManager.pushValue(this.screenManager.indexOf("frontend"));
                    this.screenManager.pushValue(this.screenManager.indexOf("multiplayer"));
                    this.screenManager.activate("mpsetup");
                }
                else {
                    this.engine.playTrack(0, true);
                    this.screenManager.pushValue(this.screenManager.indexOf("frontend"));
                    this.screenManager.activate("multiplayer");
                }
                this.screenManager.updateCommands();
                break;
            }
            case 1010: {
                try {
                    // Opens the "purchaseURL" application property, or a built-in default, through
                    // the platform. The MIDlet then exits whether or not the request succeeded.
                    this.midlet.platformRequest(AppProperties.getPropertyOr(this.midlet, "purchaseURL", "http://www.gamestudio.example"));
                }
                catch (ConnectionNotFoundException ex2) {
                    Util.logError(ex2.toString());
                }
                Display.getDisplay(this.midlet).setCurrent(null);
                this.midlet.destroyApp(true);
                this.midlet.notifyDestroyed();
                break;
            }
            case 1011: {
                this.engine.playTrack(0, true);
                this.screenManager.deactivateAll();
                this.screenManager.activate("frontend");
                this.screenManager.updateCommands();
                break;
            }
        }
    }

    /**
     * For each focused screen, in the manager's list order: an enabled screen's pending command is
     * dispatched, an unfrozen screen is updated and its result dispatched, then the screen paints.
     * Painting after both means the frame shows the state those commands left.
     */
    private void updateScreens() {
        final Vector screens = this.screenManager.screens;
        for (int i = 0; i < this.screenManager.count; ++i) {
            final Screen sc;
            if ((sc = (Screen)screens.elementAt(i)).focused) {
                if (sc.enabled) {
                    this.handleCommand(sc.getNext());
                }
                if (!sc.frozen) {
                    this.handleCommand(sc.update());
                }
                sc.paint();
            }
        }
    }

    /**
     * Maps a soft-key command to a frame of the soft-key icon strip: 5 and 6 give frame 3, 7 gives
     * 2, 20 gives 1, and 100 or any other code gives 0.
     */
    private static int commandToIcon(final int command) {
        int state = 0;
        switch (command) {
            case 5: {
                state = 3;
                break;
            }
            case 6: {
                state = 3;
                break;
            }
            case 7: {
                state = 2;
                break;
            }
            case 20: {
                state = 1;
                break;
            }
            case 100: {
                state = 0;
                break;
            }
        }
        return state;
    }

    /**
     * A null label clears that side, so its key is not handled as a soft key and no icon is drawn
     * there.
     */
    public final void setSoftKeys(final String labelFirst, final int codeFirst, final String labelSecond, final int codeSecond) {
        if (labelFirst != null) {
            this.leftSoftKey = new SoftkeyMap(labelFirst, codeFirst, commandToIcon(codeFirst));
        }
        else {
            this.leftSoftKey = null;
        }
        if (labelSecond != null) {
            this.rightSoftKey = new SoftkeyMap(labelSecond, codeSecond, commandToIcon(codeSecond));
        }
        else {
            this.rightSoftKey = null;
        }
    }

    /**
     * Starts from the platform's game-action mapping, then forces keypad 2, 4, 5, 6 and 8 to UP,
     * LEFT, FIRE, RIGHT and DOWN whatever the platform reports for them.
     */
    private int toGameAction(final int key) {
        int ga = this.getGameAction(key);
        switch (key) {
            case KEY_NUM2: {
                ga = UP;
                break;
            }
            case KEY_NUM4: {
                ga = LEFT;
                break;
            }
            case KEY_NUM5: {
                ga = FIRE;
                break;
            }
            case KEY_NUM6: {
                ga = RIGHT;
                break;
            }
            case KEY_NUM8: {
                ga = DOWN;
                break;
            }
        }
        return ga;
    }

    /**
     * Records the key as held, then gives a bound soft key priority and stops there. An unbound
     * soft key, like any other key, falls through to the focused CommandHandler screen with both
     * the raw key and its game action.
     */
    public final void keyPressed(final int key) {
        this.keyState.setKey(key, true);
        super.keyPressed(key);
        if (SoftkeyMap.isLeftKey(key)) {
            if (this.leftSoftKey != null) {
                this.handleCommand(this.leftSoftKey.command);
                return;
            }
        }
        else if (SoftkeyMap.isRightKey(key) && this.rightSoftKey != null) {
            this.handleCommand(this.rightSoftKey.command);
            return;
        }
        final Screen activeSc;
        if ((activeSc = this.screenManager.selectedScreen) != null && activeSc.focused && activeSc instanceof CommandHandler) {
            final int gk = this.toGameAction(key);
            this.handleCommand(((CommandHandler)activeSc).handleCommand(key, gk));
        }
    }

    /**
     * Repeats reach the focused screen the same way as presses, but they skip soft-key handling
     * and do not touch keyState.
     */
    public final void keyRepeated(final int key) {
        final Screen activeSc;
        if ((activeSc = this.screenManager.selectedScreen) != null && activeSc.focused && activeSc instanceof CommandHandler) {
            final int gk = this.toGameAction(key);
            this.handleCommand(((CommandHandler)activeSc).handleCommand(key, gk));
        }
    }

    /**
     * On release the focused handler's getSelectedIndex() value is dispatched directly as a
     * command code, so a negative value dispatches nothing.
     */
    public final void keyReleased(final int key) {
        this.keyState.setKey(key, false);
        final Screen activeSc;
        if ((activeSc = this.screenManager.selectedScreen) != null && activeSc.focused && activeSc instanceof CommandHandler) {
            this.handleCommand(((CommandHandler)activeSc).getSelectedIndex());
        }
    }

    /**
     * Tiles the background sprite from the top-left corner until the canvas is covered; edge tiles
     * overhang and are clipped. A 64x64 tile on 240x320 paints 4 columns (x 0 to 192) by 5 rows (y
     * 0 to 256), 20 paints in all. The background must be loaded first, which initGame does.
     */
    public final void drawBackground() {
        final int w = this.getWidth();
        final int h = this.getHeight();
        final int bw = this.background.getWidth();
        final int bh = this.background.getHeight();
        for (int y = 0; y < h; y += bh) {
            for (int x = 0; x < w; x += bw) {
                this.background.setPosition(x, y);
                this.background.paint(this.graphics);
            }
        }
    }

    /**
     * In full layout it also tiles the side borders down both edges and draws the centred banner
     * twice: once at the top and once 48 pixels above the bottom. With a 320-high canvas and a
     * 40-high banner, the lower copy sits at y 232.
     */
    public final void drawOverlay() {
        this.drawBackground();
        if (!this.resources.isCompactLayout()) {
            final int border_width = this.leftBorder.getWidth();
            final int border_height = this.leftBorder.getHeight();
            final int w = this.getWidth();
            final int h = this.getHeight();
            for (int y = 0; y < h; y += border_height) {
                this.leftBorder.setPosition(0, y);
                this.leftBorder.paint(this.graphics);
                this.rightBorder.setPosition(w - border_width, y);
                this.rightBorder.paint(this.graphics);
            }
            final int banner_width = this.bottomBanner.getWidth();
            final int banner_height = this.bottomBanner.getHeight();
            final int x = (this.getWidth() - banner_width) / 2;
            this.bottomBanner.setPosition(x, 0);
            this.bottomBanner.paint(this.graphics);
            this.bottomBanner.setPosition(x, this.getHeight() - banner_height - 48);
            this.bottomBanner.paint(this.graphics);
        }
    }

    /**
     * Centres the title at a tier-dependent gap from the top and returns the y just below it, so
     * callers can lay out content under the title.
     */
    public final int drawTitleMenu() {
        final int titlePosition = Metrics.forTier(Metrics.titleGap);
        this.titleSprite.setPosition((this.getWidth() - this.titleSprite.getWidth()) / 2, titlePosition);
        this.titleSprite.paint(this.graphics);
        return titlePosition + this.titleSprite.getHeight();
    }

    public final void drawFooter() {
        final int px = (this.getWidth() - this.footerSprite.getWidth()) / 2;
        // The footer is centred horizontally and sits a tier-dependent small gap above the bottom
        // edge.
        final int py = this.getHeight() - this.footerSprite.getHeight() - Metrics.forTier(Metrics.tinyGap);
        this.footerSprite.setPosition(px, py);
        this.footerSprite.paint(this.graphics);
    }

    /**
     * One icon sprite is reused for both sides: it is moved to the bottom-left or bottom-right
     * corner and switched to the frame that commandToIcon chose for that binding.
     */
    private void drawSoftKeys() {
        if (this.leftSoftKey != null) {
            final int x = 0;
            final int y = this.getHeight() - this.softKeyIcon.getHeight();
            this.softKeyIcon.setPosition(x, y);
            this.softKeyIcon.setFrame(this.leftSoftKey.iconFrame);
            this.softKeyIcon.paint(this.graphics);
        }
        if (this.rightSoftKey != null) {
            final int x = this.getWidth() - this.softKeyIcon.getWidth();
            final int y = this.getHeight() - this.softKeyIcon.getHeight();
            this.softKeyIcon.setPosition(x, y);
            this.softKeyIcon.setFrame(this.rightSoftKey.iconFrame);
            this.softKeyIcon.paint(this.graphics);
        }
    }

    /**
     * Blocks the calling thread while a centred "LOADING..." frame is drawn and flushed; the
     * background and smallFont must already be loaded.
     */
    private void showLoading() {
        this.flushGraphics(0, 0, this.getWidth(), this.getHeight());
        for (int i = 0; i < 2; ++i) {
            this.drawBackground();
            this.smallFont.drawAligned(this.graphics, "LOADING...", 0, this.getWidth(), this.getHeight() / 2, 1);
            this.flushGraphics(0, 0, this.getWidth(), this.getHeight());
        }
    }

    private void initGame() {
        try {
            this.background = this.resources.loadBackground();
            this.loadSplash();
            this.drawBackground();
            // The splash is centred as one block: title, a 16-pixel gap, then subtitle. A 60-high
            // title and a 20-high subtitle on a 320-high canvas give a block of 96, blockY 112 and
            // the subtitle at y 188.
            final int blockHeight = this.splashTitle.getHeight() + 16 + this.splashSubtitle.getHeight();
            final int blockX = (this.getWidth() - this.splashTitle.getWidth()) / 2;
            final int blockY = (this.getHeight() - blockHeight) / 2;
            this.splashTitle.setPosition(blockX, blockY);
            this.splashTitle.paint(this.graphics);
            final int textY = blockY + (this.splashTitle.getHeight() + 16);
            final int textX = (this.getWidth() - this.splashSubtitle.getWidth()) / 2;
            this.splashSubtitle.setPosition(textX, textY);
            this.splashSubtitle.paint(this.graphics);
            this.flushGraphics(0, 0, this.getWidth(), this.getHeight());
            // The splash images are freed before any screen is created, so their memory is
            // available for loading.
            this.releaseSplash();
            // The two-second minimum counts from here, so loading time is part of it: if loading
            // takes 1.5 s, the wait loop adds about 0.5 s.
            final long start = Util.now();
            // The manager must exist before any of the load methods push screens into it.
            this.screenManager = new ScreenManager(this);
            this.loadGlobalScreens();
            this.loadFrontendScreens(false);
            this.loadGameScreens(false);
            // keep the splash visible for at least two seconds
            while (Util.now() - start <= 2000L) {
                try {
                    Thread.sleep(2L);
                }
                catch (InterruptedException ex) {}
            }
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Thread body. On a startup IOException it returns before the loop. Otherwise "msound" is
     * shown first and each frame polls the session, updates the screens, draws the soft keys and
     * flushes. The loop then sleeps to fill 20 ms and blocks on this monitor while paused.
     */
    public final void run() {
        try {
            this.initDisplay();
            this.initGame();
            this.screenManager.activateAt(this.screenManager.indexOf("msound"));
            this.screenManager.updateCommands();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        // Clearing both flags here discards any pause or stop requested while startup was running.
        this.pauseRequested = false;
        this.stopRequested = false;
        while (!this.stopRequested) {
            final int w = this.getWidth();
            final int h = this.getHeight();
            this.frameStartTime = Util.now();
            // Set when the loop last entered the pause wait; consumed once so music resumes on the
            // first frame after waking.
            if (this.resumeRequested) {
                this.resumeRequested = false;
                this.engine.musicPlayer.requestResume();
            }
            if (DeviceCaps.isBluetoothSupported()) {
                final int commandCode = this.net.update();
                this.handleCommand(commandCode);
            }
            this.updateScreens();
            this.drawSoftKeys();
            this.flushGraphics(0, 0, w, h);
            this.frameTime = Util.now() - this.frameStartTime;
            // The loop pads each frame to 20 ms: a 12 ms frame sleeps 8 ms. A frame of 20 ms or
            // more still sleeps 1 ms to give other threads a turn.
            if (this.frameTime < 20L) {
                try {
                    Thread.sleep(20L - this.frameTime);
                }
                catch (InterruptedException ex2) {
                    ex2.printStackTrace();
                }
            }
            else {
                try {
                    Thread.sleep(1L);
                }
                catch (InterruptedException ex2) {
                    ex2.printStackTrace();
                }
            }
            // A pause takes effect only after the current frame has been flushed; the loop then
            // waits until resume() clears the flag and notifies.
            if (this.pauseRequested) {
                synchronized (this) {
                    try {
                        this.resumeRequested = true;
                        while (this.pauseRequested) {
                            this.wait();
                        }
                    }
                    catch (Exception ex3) {
                        Util.logError(ex3.toString());
                    }
                }
            }
        }
        // Music is stopped once the loop has exited on stopRequested.
        this.engine.stopMusic();
    }

    /**
     * The loop sees the flag at the start of its next frame; a loop waiting in pause keeps waiting
     * until resume() is called.
     */
    public final synchronized void stop() {
        this.stopRequested = true;
    }

    /**
     * Music is asked to pause at once, while the frame loop stops only at the end of its current
     * frame.
     */
    public final synchronized void pause() {
        this.pauseRequested = true;
        this.engine.musicPlayer.requestPause();
    }

    public final synchronized void resume() {
        // Held keys are cleared so that a key released during the pause is not still held
        // afterward.
        this.keyState.clearKeys();
        this.pauseRequested = false;
        this.notify();
    }

    /**
     * Written by the frame thread under this object's monitor just before it waits, and read at
     * the top of the next frame.
     */
    private boolean resumeRequested;
}
