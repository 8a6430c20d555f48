/*
 * Shows the end-of-game summary and a short menu, and on RETRY prepares the GameScreen2 for a new
 * round before handing the command back. load() must run before show(), since show() fills the
 * menu that load() created. show() must find the game screen as a GameScreen2 at least once,
 * because livesLeft and currentLevel are read from puzzle in show() and paint(). handleCommand()
 * returns menu item IDs for the caller to act on, and -1 means there is nothing to do.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// GameOverScreen - game-over screen.
//
// Displays the "GAME OVER" header, the lives sprite, the completion
// percentage, and a menu: RETRY (command 26) and SAVE & QUIT (command 22)
// only while puzzle.livesLeft > 0, and QUIT (command 25) always.
//
// A reference to the current GameScreen2 (puzzle) is taken when show() is
// called.  Selecting RETRY sets puzzle.lives to 3, hintCount and moveCounter
// to 0 and calls puzzle.startRound() before the command is returned.
public final class GameOverScreen extends Screen implements CommandHandler {
    public MainCanvas canvas;
    public ElapsedTimer clock;
    /**
     * Kept from the last show(). If the game screen is not a GameScreen2 at that moment, the
     * previous reference stays.
     */
    public GameScreen2 puzzle;
    public Sprite sprite;

    public GameOverScreen(MainCanvas canvas, Graphics graphics, String title) {
        super(graphics, title);
        this.canvas = canvas;
        this.clock = new ElapsedTimer();
        this.puzzle = null;
    }

    // load - loads the lives sprite and creates the three-item menu with its
    // fonts, cursor and item height.
    public final void load() {
        try {
            this.sprite = this.canvas.resources.loadLivesSprite();
            this.menu = new ListMenu(3, this.canvas.engine.effectsPlayer);
            this.menu.setFonts(this.canvas.mainFont, this.canvas.smallFont);
            this.menu.setCursor(this.canvas.resources.loadCursor(), -2);
            this.menu.setItemHeight(Metrics.forTier(Metrics.menuGap));
        }
        catch (IOException ex) {}
        // The menu is still empty here; show() clears it, adds the items and selects again.
        this.menu.setSelected(0);
    }

    // show - clears both soft-key labels, picks up the game screen as the
    // puzzle when it is a GameScreen2, rebuilds the menu (RETRY and
    // SAVE & QUIT only when lives are left, QUIT always) and resets the clock.
    public final void show() {
        this.canvas.setSoftKeys(null, 0, null, 0);
        this.menu.clear();
        Screen gameScr;
        if ((gameScr = this.canvas.getGameScreen()) instanceof GameScreen2) {
            this.puzzle = (GameScreen2) gameScr;
        }
        // With lives left the menu is RETRY, SAVE & QUIT, QUIT, and index 0 selects RETRY. With no
        // lives left it is QUIT alone, so index 0 selects QUIT.
        if (this.puzzle.livesLeft > 0) {
            this.menu.addItem(Strings.get(30), 26);
            this.menu.addItem(Strings.get(20), 22);
        }
        this.menu.addItem(Strings.get(18), 25);
        this.menu.setSelected(0);
        this.clock.reset();
    }

    public final void hide() {
    }

    public final void freeze() {
        this.clock.pause();
    }

    public final void thaw() {
        this.clock.resume();
    }

    // handleCommand - on a select event (0) returns the selected item ID,
    // resetting the puzzle for another round first when it is RETRY (26).
    // Any other event returns -1.
    public final int handleCommand(int keyCode, int action) {
        int evt = this.menu.handleKey(action);
        // Read after handleKey(), so the ID reflects any move the key just made.
        int cmd = this.menu.getSelectedId();
        switch (evt) {
            case 0:
                if (cmd == 26) {
                    // The round state is reset here rather than by the caller, so the GameScreen2
                    // is ready before the returned 26 is acted on.
                    this.puzzle.lives = 3;
                    this.puzzle.hintCount = 0;
                    this.puzzle.moveCounter = 0;
                    this.puzzle.startRound();
                }
                return cmd;
            default:
                return -1;
        }
    }

    public final int getSelectedIndex() {
        return -1;
    }

    public final int getNext() {
        return -1;
    }

    public final int update() {
        // The clock ticks only while frozen is false, the same condition under which paint()
        // draws.
        if (this.frozen) {
            return -1;
        }
        this.clock.tick();
        return -1;
    }

    // paint - draws the game-over screen from the top down:
    //   1. drawOverlay() and drawTitleMenu().
    //   2. "GAME OVER", centred.
    //   3. The lives sprite, horizontally centred, frame = 3 - puzzle.livesLeft.
    //   4. "COMPLETE : <n>%" where n = puzzle.currentLevel * 100 /
    //      engine.maxScore - 1, using smallFont.
    //   5. The menu, centred horizontally.
    //   6. drawFooter().
    public final void paint() {
        if (this.frozen) {
            return;
        }
        this.canvas.drawOverlay();
        int spriteY;
        int y;
        int pct;
        y = this.canvas.drawTitleMenu() + Metrics.forTier(Metrics.rowGapTop);
        // Each draw call returns the height it used, so y walks down the screen and every block
        // starts below the previous one.
        y += this.canvas.mainFont.drawAligned(this.graphics, Strings.get(31), 0, this.canvas.getWidth(), y, 1);
        spriteY = (y += Metrics.forTier(Metrics.smallGap));
        this.sprite.setPosition((this.canvas.getWidth() - this.sprite.getWidth()) / 2, spriteY);
        // livesLeft 3 shows frame 0 and livesLeft 0 shows frame 3, so the sprite needs at least
        // four frames for livesLeft 0 to 3.
        this.sprite.setFrame(3 - this.puzzle.livesLeft);
        this.sprite.paint(this.graphics);
        y += this.sprite.getHeight();
        // The division happens before the subtraction: currentLevel 5 and maxScore 20 give 500 /
        // 20 - 1 = 24. maxScore must be non-zero, or this throws ArithmeticException.
        pct = this.puzzle.currentLevel * 100 / this.canvas.engine.maxScore - 1;
        y += Metrics.forTier(Metrics.smallGap);
        y += this.canvas.smallFont.drawAligned(this.graphics, Strings.get(32) + Integer.toString(pct) + "%", 0, this.canvas.getWidth(), y, 1);
        y += Metrics.forTier(Metrics.smallGap);
        this.menu.paint(this.graphics, this.canvas.getWidth() / 2, y);
        this.canvas.drawFooter();
    }

}
