/*
 * Shows a two-item menu below a heading and three lines of small text. load builds the menu from
 * the host's fonts and cursor, and the screen's other methods then read it. handleCommand passes
 * the action to the menu and returns the chosen item's id, or -1. The timer is reset by show,
 * paused and resumed by freeze and thaw, and advanced by update while not frozen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SettingsScreen4 extends Screen implements CommandHandler {

    private MainCanvas host;
    private ElapsedTimer ticker;

    public SettingsScreen4(MainCanvas host, Graphics g, String title) {
        super(g, title);
        this.host = host;
        ticker = new ElapsedTimer();
    }

    public final void load() {
        try {
            menu = new ListMenu(2, host.engine.effectsPlayer);

            menu.setFonts(host.mainFont, host.smallFont);
            menu.setCursor(host.resources.loadCursor(), -2);
            menu.setItemHeight(Metrics.forTier(Metrics.menuGap));

            // Each item pairs a label string with the id returned when it is chosen: the second
            // item yields 23.
            menu.addItem(Strings.get(15), 100);
            menu.addItem(Strings.get(20), 23);
            menu.setSelected(0);
        } catch (IOException e) {
        }
    }

    public final void show() {
        // The right soft key repeats the first menu item's label and id, 100.
        host.setSoftKeys(null, 0, Strings.get(15), 100);
        ticker.reset();
    }

    public final void hide() {
    }

    public final void freeze() {
        ticker.pause();
    }

    public final void thaw() {
        ticker.resume();
    }

    public final int handleCommand(int key, int action) {
        // Only the action reaches the menu; key is unused.
        int event = menu.handleKey(action);
        int id = menu.getSelectedId();

        // event 0: an item was chosen
        switch (event) {
            case 0:
                return id;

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
        if (frozen) {
            return -1;
        }

        ticker.tick();
        return -1;
    }

    public final void paint() {
        if (frozen) {
            return;
        }

        host.drawOverlay();

        // y grows by each drawn block's returned height, so every block starts below the one
        // before.
        int y = host.drawTitleMenu();

        y += Metrics.forTier(Metrics.rowGapTop);

        y += host.mainFont.drawAligned(graphics, Strings.get(20), 0, host.getWidth(), y, 1);

        y += Metrics.forTier(Metrics.smallGap);

        y += host.smallFont.drawAligned(graphics, Strings.get(37), 0, host.getWidth(), y, 1);
        y += host.smallFont.drawAligned(graphics, Strings.get(38), 0, host.getWidth(), y, 1);
        y += host.smallFont.drawAligned(graphics, Strings.get(39), 0, host.getWidth(), y, 1);

        y += Metrics.forTier(Metrics.smallGap);

        // Half the screen width centres the menu horizontally.
        menu.paint(graphics, host.getWidth() / 2, y);

        host.drawFooter();
    }
}
