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

    public final void pause() {
        timer.pause();
    }

    public final void resume() {
        timer.resume();
    }

    public HelpScreen2(MainCanvas game, Graphics graphics, String title) {
        super(graphics, title);

        this.game = game;
        timer = new ElapsedTimer();
    }

    public final void createMenu() {
        try {
            this.menu = new ListMenu(2, this.game.engine.display);
            this.menu.setFonts(this.game.mainFont, this.game.smallFont);
            this.menu.setCursor(this.game.resources.getCursorSprite(),
                                -2);
            this.menu.setItemHeight(Metrics.get(Metrics.ITEM_HEIGHT));
            this.menu.addItem(Strings.get(15), 100);
            this.menu.addItem(Strings.get(18), 25);
            this.menu.setSelected(0);
        }
        catch (IOException e) {
        }
    }

    public int handleCommand(int commandId, int action) {
        int action2 = this.menu.handleKey(action);
        int id = this.menu.getSelectedId();

        if (action2 == 0) {
            return id;
        }

        return -1;
    }

    public int getSelectedIndex() {
        return -1;
    }

    public int rightAction() {
        return -1;
    }

    public int tick() {
        if (this.hidden)
            return -1;

        timer.tick();
        return -1;
    }

    public void drawScreen() {
        if (this.hidden)
            return;

        int y;

        this.game.drawOverlay();
        y = this.game.drawTitleMenu()
            + Metrics.get(Metrics.GAP_SMALL);
        y += this.game.mainFont.drawAligned(this.graphics,
                                            Strings.get(33),
                                            0, this.game.getWidth(), y,
                                            1);
        y += Metrics.get(Metrics.GAP_LARGE);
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
        y += Metrics.get(Metrics.GAP_LARGE);
        this.menu.paint(this.graphics, this.game.getWidth() / 2, y);
        this.game.drawFooter();
    }

}
