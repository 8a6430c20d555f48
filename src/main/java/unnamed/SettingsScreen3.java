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

    public final void pause() {
        timer.pause();
    }

    public final void resume() {
        timer.resume();
    }

    public SettingsScreen3(MainCanvas game, Graphics graphics, String title) {
        super(graphics, title);

        this.game = game;
        timer = new ElapsedTimer();
    }

    public final void createMenu() {
        try {
            this.menu = new ListMenu(2,
                    this.game.engine.display);
            this.menu.setFonts(this.game.mainFont,
                          this.game.smallFont);
            this.menu.setCursor(this.game.resources.getCursorSprite(),
                    -2);
            this.menu.setItemHeight(Metrics.get(Metrics.ITEM_HEIGHT));
            this.menu.addItem(Strings.get(117),
                    101);
            this.menu.addItem(Strings.get(118),
                     102);
            this.menu.setSelected(0);
        }
        catch (IOException e) {
        }
    }

    public int handleCommand(int command, int action) {
        int action2 = this.menu.handleKey(action);
        int id = this.menu.getSelectedId();

        if (action2 == 0) {
            if (id == 101) {
                game.engine.setSoundEnabled(true);
                game.engine.setVibrate(false);
            }
            else {
                game.engine.setSoundEnabled(false);
                game.engine.setVibrate(false);
            }
            return 1011;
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

        this.game.drawBackground();
        y = this.game.drawTitleMenu()
            + Metrics.get(Metrics.GAP_SMALL);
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
