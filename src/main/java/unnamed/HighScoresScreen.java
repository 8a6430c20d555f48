/*
 * Draws the three stored high scores as label and value pairs under a heading, and offers a
 * one-item BACK menu. The clock is reset in show(), paused and resumed by the focus callbacks, and
 * ticked in update() only while frozen is false. Both exits from the screen yield command 100 to
 * the caller.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// HighScoresScreen - shows the three high scores (0 = easy, 1 = medium,
// 2 = hard) read from engine.getHiScore(0/1/2), under a "HIGH SCORES"
// header drawn with mainFont; labels and values use smallFont.
//
// The single-item menu (BACK, cmd 100) returns its item ID from
// handleCommand on a select event.
public final class HighScoresScreen extends Screen implements CommandHandler {
    private MainCanvas canvas;
    private ElapsedTimer clock;

    public HighScoresScreen(MainCanvas canvas, Graphics graphics, String title) {
        super(graphics, title);
        this.canvas = canvas;
        this.clock = new ElapsedTimer();
    }

    // load - creates the single-item menu holding Strings.get(15) ("BACK"),
    // cmd 100.
    public final void load() {
        try {
            this.menu = new ListMenu(1, this.canvas.engine.effectsPlayer);
            this.menu.setFonts(this.canvas.mainFont, this.canvas.smallFont);
            this.menu.setCursor(this.canvas.resources.loadCursor(), -2);
            this.menu.setItemHeight(Metrics.forTier(Metrics.menuGap));
            this.menu.addItem(Strings.get(15), 100);
            this.menu.setSelected(0);
        }
        catch (IOException ex) {}
    }

    public final void show() {
        // The BACK soft key carries 100, the same ID the menu's only item yields, so both exits
        // look alike to the caller.
        this.canvas.setSoftKeys(null, 0, "BACK", 100);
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

    // handleCommand - on a select event (0) returns the selected item ID.
    // Other events return -1.
    public final int handleCommand(int keyCode, int action) {
        int evt = this.menu.handleKey(action);
        // Only one item exists, so a select always returns 100.
        int cmd = this.menu.getSelectedId();
        switch (evt) {
            case 0:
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
        if (this.frozen) {
            return -1;
        }
        this.clock.tick();
        return -1;
    }

    // paint - draws the high scores screen.
    // "HIGH SCORES" is drawn centred using mainFont.
    // Each score row draws its label (strings 85/86/87) in the left half of
    // the screen with alignment 2 and the value in the right half with
    // alignment 0, both on the same row.
    // The menu is drawn footerGap above the bottom of the screen, then
    // drawFooter().
    public final void paint() {
        if (this.frozen) {
            return;
        }
        this.canvas.drawOverlay();
        int y;
        y = this.canvas.drawTitleMenu() + Metrics.forTier(Metrics.rowGapTop);
        y += this.canvas.mainFont.drawAligned(this.graphics, Strings.get(84), 0, this.canvas.getWidth(), y, 1);
        y += Metrics.forTier(Metrics.buttonGap);
        // Easy label + value
        this.canvas.smallFont.drawAligned(this.graphics, Strings.get(85), 0, this.canvas.getWidth() / 2, y, 2);
        y += this.canvas.smallFont.drawAligned(this.graphics, Integer.toString(this.canvas.engine.getHiScore(0)), this.canvas.getWidth() / 2, this.canvas.getWidth(), y, 0);
        y += Metrics.forTier(Metrics.lineGap);
        // Medium label + value
        this.canvas.smallFont.drawAligned(this.graphics, Strings.get(86), 0, this.canvas.getWidth() / 2, y, 2);
        y += this.canvas.smallFont.drawAligned(this.graphics, Integer.toString(this.canvas.engine.getHiScore(1)), this.canvas.getWidth() / 2, this.canvas.getWidth(), y, 0);
        y += Metrics.forTier(Metrics.lineGap);
        // Hard label + value
        this.canvas.smallFont.drawAligned(this.graphics, Strings.get(87), 0, this.canvas.getWidth() / 2, y, 2);
        // The last row's height is not added to y, because the menu is placed next from the screen
        // bottom rather than below the rows.
        this.canvas.smallFont.drawAligned(this.graphics, Integer.toString(this.canvas.engine.getHiScore(2)), this.canvas.getWidth() / 2, this.canvas.getWidth(), y, 0);
        // Anchored to the bottom: on tier 0 with a 320-pixel-high canvas, the menu starts at 320 -
        // 48 = 272.
        y = this.canvas.getHeight() - Metrics.forTier(Metrics.footerGap);
        // Back button at bottom
        this.menu.paint(this.graphics, this.canvas.getWidth() / 2, y);
        this.canvas.drawFooter();
    }

}
