/*
 * Presents a heading and a two-item menu, and turns the chosen item into engine audio settings.
 * load builds the menu with ids 101 and 102, and show sets the soft keys and restarts the timer.
 * Once the menu reports event 0, handleCommand applies the choice and returns 1011.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SettingsScreen3 extends Screen implements CommandHandler {
    private MainCanvas game;
    private ElapsedTimer timer;

    public void show() {
        game.setSoftKeys(null, 0, Strings.get(5), 6);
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

    public SettingsScreen3(MainCanvas game, Graphics graphics, String title) {
        super(graphics, title);

        this.game = game;
        timer = new ElapsedTimer();
    }

    public final void load() {
        try {
            this.menu = new ListMenu(2,
                    this.game.engine.effectsPlayer);
            this.menu.setFonts(this.game.mainFont,
                          this.game.smallFont);
            this.menu.setCursor(this.game.resources.loadCursor(),
                    -2);
            this.menu.setItemHeight(Metrics.forTier(Metrics.menuGap));
            this.menu.addItem(Strings.get(117),
                    101);
            this.menu.addItem(Strings.get(118),
                     102);
            this.menu.setSelected(0);
        }
        catch (IOException e) {
        }
    }

    public int handleCommand(int key, int action) {
        int event = this.menu.handleKey(action);
        int id = this.menu.getSelectedId();

        if (event == 0) {
            // Id 101 turns music on and any other id turns it off; effects are switched off in
            // both branches.
            if (id == 101) {
                game.engine.setMusicEnabled(true);
                game.engine.setEffectsEnabled(false);
            }
            else {
                game.engine.setMusicEnabled(false);
                game.engine.setEffectsEnabled(false);
            }
            // The same 1011 comes back whichever item was picked, so the return value does not
            // tell which one it was.
            return 1011;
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

        // Draws the full background instead of the overlay, then the title, the heading and the
        // menu.
        this.game.drawBackground();
        y = this.game.drawTitleMenu()
            + Metrics.forTier(Metrics.rowGapTop);
        y += this.game.mainFont.drawAligned(this.graphics, Strings.get(116),
                0, this.game.getWidth(), y,
                1);
        y += 8;
        this.menu.paint(this.graphics,
                        this.game.getWidth() / 2,
                        y);
        this.game.drawFooter();
    }
}
