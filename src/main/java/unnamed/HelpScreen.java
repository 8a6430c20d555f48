/*
 * Shows a help menu of fixed entries and returns the id of whichever entry the player picks. load
 * builds the ListMenu and, for the full layout, fetches four sprites. paint draws the overlay,
 * sprites, title banner, menu, an arrow and the footer in that order, stacking parts down the
 * screen with a running y. handleCommand passes the action to the menu and returns the chosen
 * item's id, or -1 otherwise, so the caller decides which screen follows.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class HelpScreen extends Screen implements CommandHandler {

	private MainCanvas game;
	private Sprite labelSprite, titleSprite, buttonSprite, arrowSprite;

	public HelpScreen(final MainCanvas parent, final Graphics graphics,
			final String id) {
		super(graphics, id);
		game = parent;
	}

	public final void load() {
		try {
			// Build menu.
			menu = new ListMenu(6, game.engine.effectsPlayer);
			menu.setFonts(game.mainFont, game.smallFont);
			menu.setCursor(game.resources.loadCursor(), -2);
			menu.setItemHeight(Metrics.forTier(Metrics.menuGap));
			// Add options.
			menu.addItem(Strings.get(0), 1);
			menu.addItem(Strings.get(1), 2);

			// The Bluetooth item is optional, so item positions shift when it is absent, while the
			// ids that handleCommand returns stay fixed.
			if (DeviceCaps.isBluetoothSupported()) {
				menu.addItem(Strings.get(2), 3);
			}
			menu.addItem(Strings.get(84), 48);
			menu.addItem(Strings.get(3), 4);
			menu.addItem(Strings.get(4), 5);

			// Load sprites only for the full (non-compact) layout.
			if (!game.resources.isCompactLayout()) {
				// Get sprites
				labelSprite = game.resources.getLabelSprite();
				titleSprite = game.resources.getTitleSprite();
				buttonSprite = game.resources.getButtonSprite();
				arrowSprite = game.resources.getArrowSprite();
			}
		} catch (IOException ioe) {
			Util.logError(ioe.toString());
		}
		menu.setSelected(0);
	}

	public final void show() {
		game.setSoftKeys(null, 0, Strings.get(5), 6);
		// Showing this screen lowers difficulty 2 to 1 and sets maxScore to 100; any other
		// difficulty is left unchanged.
		if (game.engine.difficulty == 2) {
			game.engine.difficulty = 1;
			game.engine.maxScore = 100;
		}
	}

	public final void hide() {
	}

	public final void freeze() {
	}

	public final void thaw() {
	}

	/**
	 * The key argument is ignored; only the action reaches the menu.
	 */
	public final int handleCommand(int key, int action) {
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
		Util.randomBelow(100);
		return -1;
	}

	/**
	 * Positions and paints in one pass, so it only runs from paint. Offsets are taken from the
	 * screen centre: a width of 240 puts the title at x 13, the label at 177 and the button at 99.
	 */
	private void layoutSprites() {
		// Update title sprite position.
		titleSprite.setPosition(game.getWidth() / 2 - 107, 96);
		titleSprite.paint(graphics);

		// Update label sprite position.
		labelSprite.setPosition(game.getWidth() / 2 + 57, 164);
		labelSprite.paint(graphics);

		// Update button sprite position.
		buttonSprite.setPosition(game.getWidth() / 2 - 51 + 30, 224);
		buttonSprite.paint(graphics);
	}

	public final void paint() {
		game.drawOverlay();
		// Draw sprites only in the full (non-compact) layout.
		if (!game.resources.isCompactLayout()) {
			layoutSprites();
		}
		// draw banner
		int y = game.drawTitleMenu();
		y += Metrics.forTier(Metrics.rowGapTop);
		menu.paint(graphics, game.getWidth() / 2, y);
		// Advances y past the menu, e.g. 6 items of height 20 move it down by 120.
		y += menu.count * menu.itemHeight;
		// Draw the down arrow
		if (!game.resources.isCompactLayout()) {
			y += Metrics.forTier(Metrics.hintGap);
			// Places the arrow so its right edge sits at the screen centre and its bottom at y.
			arrowSprite.setPosition(
					game.getWidth() / 2 - arrowSprite.getWidth(), y
							- arrowSprite.getHeight());
			arrowSprite.paint(graphics);
		}

		// draw footer
		game.drawFooter();
	}
}
