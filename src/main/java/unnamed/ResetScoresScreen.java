/*
 * Lets the player clear every stored high score after a warning, then shows a confirmation on the
 * same screen. scoresReset links the steps: show() clears it, a RESET SCORES select sets it, and
 * refreshMenu() and paint() both read it to choose items and text. Because handleCommand() returns
 * -1 after a reset, the caller keeps this screen up and the next paint() shows the confirmation.
 * Leaving returns 100 from either the BACK item or the BACK soft key.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// ResetScoresScreen - lets the player wipe all high scores.
//
//   refreshMenu() - builds the menu depending on scoresReset:
//     scoresReset = false: "RESET SCORES" (cmd 50) followed by "BACK"
//       (cmd 100).
//     scoresReset = true: after the reset, only "BACK" is shown.
//
//   handleCommand:
//     cmd 50 (reset): calls engine.resetHiScores() and
//       engine.saveHiScores(), sets scoresReset = true and rebuilds the
//       menu.  Returns -1 so the screen stays open.
//     Any other selected item ID is returned.
public final class ResetScoresScreen extends Screen implements CommandHandler {
    private MainCanvas canvas;
    private ElapsedTimer clock;
    // True once the scores have been reset since the screen was shown.
    private boolean scoresReset;

    public ResetScoresScreen(MainCanvas canvas, Graphics graphics, String title) {
        super(graphics, title);
        this.canvas = canvas;
        this.clock = new ElapsedTimer();
    }

    /**
     * No items are added here; show() builds them through refreshMenu() every time the screen
     * opens.
     */
    public final void load() {
        try {
            this.menu = new ListMenu(2, this.canvas.engine.effectsPlayer);
            this.menu.setFonts(this.canvas.mainFont, this.canvas.smallFont);
            this.menu.setCursor(this.canvas.resources.loadCursor(), -2);
            this.menu.setItemHeight(Metrics.forTier(Metrics.menuGap));
        }
        catch (IOException ex) {}
    }

    // refreshMenu - rebuilds the menu.
    // If scoresReset is false: adds "RESET SCORES" (cmd 50), then "BACK"
    //   (cmd 100).
    // If scoresReset is true: only "BACK" (cmd 100) is added.
    // The BACK item is selected in both cases.
    private void refreshMenu() {
        int idx;
        this.menu.clear();
        if (!this.scoresReset) {
            this.menu.addItem(Strings.get(88), 50);
        }
        // addItem() returns the new item's index: 1 when RESET SCORES is present and 0 without it.
        // BACK is thus selected in both layouts, so an immediate select leaves the scores intact.
        idx = this.menu.addItem(Strings.get(15), 100);
        this.menu.setSelected(idx);
    }

    public final void show() {
        this.canvas.setSoftKeys(null, 0, "BACK", 100);
        // Cleared on every show, so the warning and the RESET SCORES item return after an earlier
        // reset.
        this.scoresReset = false;
        this.refreshMenu();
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

    // handleCommand - on a select event (0):
    //   cmd 50 (RESET SCORES): resets and saves the high scores, sets
    //     scoresReset and rebuilds the menu; returns -1.
    //   Otherwise returns the selected item ID.
    // Other events return -1.
    public final int handleCommand(int keyCode, int action) {
        int evt = this.menu.handleKey(action);
        int cmd = this.menu.getSelectedId();
        switch (evt) {
            case 0:
                if (cmd == 50) {
                    // Reset comes before save, so the cleared values are what gets stored.
                    this.canvas.engine.resetHiScores();
                    this.canvas.engine.saveHiScores();
                    this.scoresReset = true;
                    // Rebuilding drops RESET SCORES, so a second select on the same visit cannot
                    // trigger another reset, and BACK is left selected.
                    this.refreshMenu();
                    return -1;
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
        if (this.frozen) {
            return -1;
        }
        this.clock.tick();
        return -1;
    }

    // paint - draws the reset scores screen.
    // "RESET SCORES" (Strings.get(88)) is the header.  Below it:
    //   scoresReset = false: the warning lines, strings 98-100
    //     ("-WARNING-" / "ALL CURRENT SCORES" / "WILL BE RESET").
    //   scoresReset = true: the confirmation, strings 101/102
    //     ("ALL SCORES" / "HAVE BEEN RESET").
    // After the text a smallGap spacer precedes the menu.
    public final void paint() {
        if (this.frozen) {
            return;
        }
        this.canvas.drawOverlay();
        int y;
        y = this.canvas.drawTitleMenu() + Metrics.forTier(Metrics.rowGapTop);
        y += this.canvas.mainFont.drawAligned(this.graphics, Strings.get(88), 0, this.canvas.getWidth(), y, 1);
        y += Metrics.forTier(Metrics.smallGap);
        // Three warning lines appear before the reset and two confirmation lines after it. The
        // menu position follows whichever block is drawn, because y accumulates the line heights.
        if (!this.scoresReset) {
            y += this.canvas.smallFont.drawAligned(this.graphics, Strings.get(98), 0, this.canvas.getWidth(), y, 1);
            y += this.canvas.smallFont.drawAligned(this.graphics, Strings.get(99), 0, this.canvas.getWidth(), y, 1);
            y += this.canvas.smallFont.drawAligned(this.graphics, Strings.get(100), 0, this.canvas.getWidth(), y, 1);
        }
        else {
            y += this.canvas.smallFont.drawAligned(this.graphics, Strings.get(101), 0, this.canvas.getWidth(), y, 1);
            y += this.canvas.smallFont.drawAligned(this.graphics, Strings.get(102), 0, this.canvas.getWidth(), y, 1);
        }
        y += Metrics.forTier(Metrics.smallGap);
        this.menu.paint(this.graphics, this.canvas.getWidth() / 2, y);
        this.canvas.drawFooter();
    }

}
