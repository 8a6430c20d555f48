/*
 * Presents a single-entry menu under text that explains the current level, and returns the entry's
 * id when it is chosen. An ElapsedTimer is reset by show, paused and resumed by freeze and thaw,
 * and advanced by update only while not frozen. paint draws the overlay, banner, title,
 * instructions, level text and menu from top to bottom, adding each drawn height to y.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends Screen implements CommandHandler {

	private MainCanvas game;
	private ElapsedTimer timer;

	public MainMenuScreen(final MainCanvas parent, final Graphics gfx, final String id) {
		super(gfx, id);
		game = parent;
		timer = new ElapsedTimer();
	}

	/**
	 * The menu is built once here; show only refreshes the soft keys and the timer.
	 */
	public final void load() {
		try {
			menu = new ListMenu(1, game.engine.effectsPlayer);
			menu.setFonts(game.mainFont, game.smallFont);
			// If loadCursor throws, the empty catch leaves the menu with no item and no selection.
			menu.setCursor(game.resources.loadCursor(), -2);
			menu.setItemHeight(Metrics.forTier(Metrics.menuGap));
			// Add options.
			menu.addItem(Strings.get(18), 25);
			menu.setSelected(0);
		} catch (IOException ioe) {

		}
	}

	public final void show() {
		// The right soft key carries id 100, while the menu item returns 25, though both show
		// string 18.
		game.setSoftKeys(null, 0, Strings.get(18), 100);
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

	/**
	 * Only the action reaches the menu; any event other than 0 gives -1.
	 */
	public final int handleCommand(final int key, final int action) {
		int result = -1;
		// Handle keys.
		int event = menu.handleKey(action);
		int id = menu.getSelectedId();
		switch (event) {
		case 0: // item chosen
			result = id;
			break;
		}
		return result;
	}

	public final int getSelectedIndex() {
		return -1;
	}

	public final int getNext() {
		return -1;
	}

	public final int update() {
		// While frozen, the timer is not ticked, so frozen time is not counted.
		if (frozen) {
			return -1;
		}
		timer.tick();
		return -1;
	}

	public final void paint() {
		if (frozen) {
			return;
		}

		game.drawOverlay();

		// draw logo
		int y = game.drawTitleMenu();
		y += Metrics.forTier(Metrics.rowGapTop);

		// Draw title.
		y += game.mainFont.drawAligned(graphics, Strings.get(40), 0,
				game.getWidth(), y, Graphics.HCENTER);

		// Draw instructions.
		y += Metrics.forTier(Metrics.lineGap);
		// drawAligned returns the height it drew, which is added to y so the next line starts
		// below it.
		y += game.smallFont.drawAligned(graphics, Strings.get(41), 0,
				game.getWidth(), y, Graphics.HCENTER);

		// Levels 0 and 1 each add four lines with a gap after the first; level 2 adds one line;
		// any other level adds none, which moves the menu up.
		switch (game.engine.level) {
		case 0:
			y += game.smallFont.drawAligned(graphics, Strings.get(42), 0,
					game.getWidth(), y, Graphics.HCENTER);
			y += Metrics.forTier(Metrics.lineGap);
			y += game.smallFont.drawAligned(graphics, Strings.get(43), 0,
					game.getWidth(), y, Graphics.HCENTER);
			y += game.smallFont.drawAligned(graphics, Strings.get(44), 0,
					game.getWidth(), y, Graphics.HCENTER);
			y += game.smallFont.drawAligned(graphics, Strings.get(45), 0,
					game.getWidth(), y, Graphics.HCENTER);
			break;
		case 1:
			y += game.smallFont.drawAligned(graphics, Strings.get(46), 0,
					game.getWidth(), y, Graphics.HCENTER);
			y += Metrics.forTier(Metrics.lineGap);
			y += game.smallFont.drawAligned(graphics, Strings.get(47), 0,
					game.getWidth(), y, Graphics.HCENTER);
			y += game.smallFont.drawAligned(graphics, Strings.get(48), 0,
					game.getWidth(), y, Graphics.HCENTER);
			y += game.smallFont.drawAligned(graphics, Strings.get(49), 0,
					game.getWidth(), y, Graphics.HCENTER);
			break;
		case 2:
			y += game.smallFont.drawAligned(graphics, Strings.get(50), 0,
					game.getWidth(), y, Graphics.HCENTER);
			break;
		}

		y += Metrics.forTier(Metrics.lineGap);

		// Draw the menu.
		menu.paint(graphics, game.getWidth() / 2, y);

		game.drawFooter();
	}

}
