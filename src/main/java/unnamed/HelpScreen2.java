/*
 * Shows a help page with a heading, three centred lines of small text and a two-item menu beneath
 * them. The menu is built in load, not in show; show only sets the soft keys and restarts the
 * timer. The timer is paused by freeze, resumed by thaw and ticked by update. handleCommand
 * returns the selected item's id only when the menu reports event 0, and -1 otherwise.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen2 extends Screen implements CommandHandler {
    private MainCanvas game;
    private ElapsedTimer timer;

    public void show() {
        this.game.setSoftKeys(null, 0, Strings.get(15), 100);
        timer.reset();
    }

    public final void hide() {
    }

    public final void freeze() {
        timer.pause();
    }

    public final void thaw() {
        timer.resume();
    }

    public HelpScreen2(MainCanvas game, Graphics graphics, String title) {
        super(graphics, title);

        this.game = game;
        timer = new ElapsedTimer();
    }

    public final void load() {
        // The exception is ignored after the ListMenu has been assigned, so a failed cursor load
        // leaves a menu without a cursor or items.
        try {
            this.menu = new ListMenu(2, this.game.engine.effectsPlayer);
            this.menu.setFonts(this.game.mainFont, this.game.smallFont);
            this.menu.setCursor(this.game.resources.loadCursor(),
                                -2);
            this.menu.setItemHeight(Metrics.forTier(Metrics.menuGap));
            this.menu.addItem(Strings.get(15), 100);
            this.menu.addItem(Strings.get(18), 25);
            this.menu.setSelected(0);
        }
        catch (IOException e) {
        }
    }

    public int handleCommand(int key, int action) {
        int event = this.menu.handleKey(action);
        int id = this.menu.getSelectedId();

        if (event == 0) {
            return id;
        }

        return -1;
    }

    public int getSelectedIndex() {
        return -1;
    }

    public int getNext() {
        return -1;
    }

    public int update() {
        if (this.frozen)
            return -1;

        timer.tick();
        return -1;
    }

    public void paint() {
        if (this.frozen)
            return;

        int y;

        this.game.drawOverlay();
        y = this.game.drawTitleMenu()
            + Metrics.forTier(Metrics.rowGapTop);
        y += this.game.mainFont.drawAligned(this.graphics,
                                            Strings.get(33),
                                            0, this.game.getWidth(), y,
                                            1);
        // Gaps come from Metrics.forTier rather than from a fixed pixel count.
        y += Metrics.forTier(Metrics.smallGap);
        y += this.game.smallFont.drawAligned(this.graphics,
                                             Strings.get(34),
                                             0, this.game.getWidth(), y,
                                             1);
        y += this.game.smallFont.drawAligned(this.graphics,
                                             Strings.get(35),
                                             0, this.game.getWidth(), y,
                                             1);
        y += this.game.smallFont.drawAligned(this.graphics,
                                             Strings.get(36),
                                             0, this.game.getWidth(), y,
                                             1);
        y += Metrics.forTier(Metrics.smallGap);
        // Passes the horizontal midpoint as the menu's x, and the y reached after the last text
        // line plus the gap.
        this.menu.paint(this.graphics, this.game.getWidth() / 2, y);
        this.game.drawFooter();
    }

}
