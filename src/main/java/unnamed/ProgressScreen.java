/*
 * Lets the player toggle between two saved game modes, shows the saved progress of the selected
 * one, and offers a continue entry only when that mode has a readable save. show reads both save
 * records into a two-element ProgressSlot array, then builds the menu. handleCommand rebuilds the
 * menu whenever the toggle changes, and paint reads the slot that selected indexes. selected
 * starts at -1 and is first set from engine.difficulty in show, so layoutMenu and paint depend on
 * show having run.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ProgressScreen extends Screen implements CommandHandler {

	private ProgressSlot[] progressSlots;
	private MainCanvas game;
	private ElapsedTimer timer;
	private int optionIndex, selected;

	/**
	 * Holds one save record's values. The non-zero defaults are never drawn, because paint checks
	 * loaded first.
	 */
	private static class ProgressSlot {
		boolean loaded = false;
		int level = 0;
		int score = 9999;
		int percent = 99;
	}

	public ProgressScreen(final MainCanvas parent, final Graphics graphics,
			final String id) {
		super(graphics, id);
		// Init params.
		selected = -1;
		// Slot 0 holds the ClassicProgress record and slot 1 holds ArcadeProgress, matching the
		// values 0 and 1 that selected takes.
		progressSlots = new ProgressSlot[2];
		game = parent;
		timer = new ElapsedTimer();
	}

	public final void load() {
		menu = new ListMenu(3, game.engine.effectsPlayer);
	}

	/**
	 * Both slots are rebuilt on every show, so a save written since the last visit is picked up.
	 */
	public final void show() {
		game.setSoftKeys(null, 0, "BACK", 100);
		selected = game.engine.difficulty;
		// The record must hold, in order: a version int equal to 1, three booleans and an int that
		// are skipped, the level, a second version int equal to 1, the percent and the score.
		progressSlots[1] = new ProgressSlot() {
			{
				// The record is opened and parsed only when readOnce returns true.
				loaded = SaveStore.readOnce("ArcadeProgress");
				if (loaded) {
					SaveStore store = new SaveStore();
					try {
						store.openRead("ArcadeProgress");
						int version = store.readInt();
						// Check the version.
						if (version != 1) {
							Util.logError("bad gamestate version");
							store.close();
							throw new IOException();
						}
						// Ignore these fields.
						store.readBoolean();
						store.readBoolean();
						store.readBoolean();
						store.readInt();
						level = store.readInt();
						// Check the version.
						version = store.readInt();
						if (version != 1) {
							Util.logError("bad game version");
							store.close();
							throw new IOException();
						}
						// Load progress.
						percent = store.readInt();
						score = store.readInt();
						// We're done now.
						store.close();
					} catch (IOException ioe) {
						// Any read error or version mismatch ends here with loaded false, so the
						// mode is shown as having no save even if level was already set.
						Util.logError(ioe.toString());
						store.close();
						loaded = false;
					}
				}
			}
		};
		// Same parsing as slot 1, but for the ClassicProgress record name.
		progressSlots[0] = new ProgressSlot() {
			{
				loaded = SaveStore.readOnce("ClassicProgress");
				if (loaded) {
					SaveStore store = new SaveStore();
					try {
						store.openRead("ClassicProgress");
						int version = store.readInt();
						// Check the version.
						if (version != 1) {
							Util.logError("bad gamestate version");
							store.close();
							throw new IOException();
						}

						// Ignore these fields.
						store.readBoolean();
						store.readBoolean();
						store.readBoolean();
						store.readInt();
						// Load the level.
						level = store.readInt();

						// Check the version.
						version = store.readInt();
						if (version != 1) {
							Util.logError("bad game version");
							store.close();
							throw new IOException();
						}
						// Load progress.
						percent = store.readInt();
						score = store.readInt();
						// We're done now.
						store.close();
					} catch (IOException ioe) {
						Util.logError(ioe.toString());
						store.close();
						loaded = false;
					}
				}
			}
		};
		// Layout the menu.
		layoutMenu();

		// Reset the timer.
		timer.reset();
	}

	public final void hide() {
	}

	/**
	 * Clears and rebuilds every item, so optionIndex is reassigned and the cursor returns to the
	 * first item each time the toggle moves.
	 */
	private void layoutMenu() {
		menu.clear();

		try {
			menu.setFonts(game.mainFont, game.smallFont);
			menu.setCursor(game.resources.loadCursor(), -2);
			menu.setItemHeight(Metrics.forTier(Metrics.menuGap));
			// Add options.
			optionIndex = menu.addItem(GameState.getModeName(selected), 10);
			menu.setItemAlign(optionIndex, (short) 2);
			// Starts the toggle at selected with a range of 0 to 1, the two slot indices.
			menu.setItemValueRange(optionIndex, selected, 0, 1);
			menu.setItemWrap(optionIndex, true);
			menu.setItemValue(optionIndex, Strings.get(29));
			menu.setItemSprite(optionIndex, game.resources.loadToggleSprite(),
					Metrics.forTier(Metrics.hintGap));
			// Reserves room under the toggle for three small-font lines plus a gap, e.g. a height
			// of 12 and a gap of 4 give 40.
			menu.setItemSpacing(
					optionIndex,
					game.smallFont.getHeight() * 3
							+ Metrics.forTier(Metrics.smallGap));
		} catch (IOException ioe) {
			// ignore
		}
		// The continue item appears only for a slot that loaded, with id 51 for slot 0 and 52 for
		// slot 1, so the caller can tell which mode was picked.
		if (progressSlots[selected].loaded) {
			if (selected == 0) {
				menu.addItem(Strings.get(1), 51);
			} else {
				menu.addItem(Strings.get(1), 52);
			}
		}
		// Uses id 100, the same id as the BACK soft key.
		menu.addItem(Strings.get(15), 100);

		menu.setSelected(0);
	}

	public final void freeze() {
		timer.pause();
	}

	public final void thaw() {
		timer.resume();
	}

	public final int handleCommand(int key, int action) {
		int result = -1;
		// Handle keys.
		int event = menu.handleKey(action);
		int id = menu.getSelectedId();
		// value is the toggle's setting after handleKey has applied the action.
		int value = menu.getSelectedValue();
		switch (event) {
		case 0: // item chosen
			result = id;
			break;
		case 1: // value changed
			switch (id) {
			// Moving the toggle switches the slot and rebuilds the menu, which adds or drops the
			// continue item for the new slot.
			case 10:
				menu.setItemLabel(optionIndex,
						GameState.getModeName(value));
				selected = value;
				layoutMenu();
				break;
			}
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
		int y;

		game.drawOverlay();

		// Draw menu.
		y = game.drawTitleMenu();
		// draw the title
		y += Metrics.forTier(Metrics.rowGapTop);
		y += game.mainFont.drawAligned(graphics, Strings.get(1), 0,
				game.getWidth(), y, Graphics.HCENTER);

		// move to menu
		y += Metrics.forTier(Metrics.menuGap);
		// y is not advanced past the menu, so the statistics start only sectionGap below the
		// menu's top and rely on that gap to clear the menu.
		menu.paint(graphics, game.getWidth() / 2, y);

		// display statistics
		if (progressSlots[selected].loaded) {
			y += Metrics.forTier(Metrics.sectionGap);
			// Slot 0 shows the level and percent; slot 1 also shows the score.
			if (selected == 0) {
				String text = Strings.get(93) + " ("
						+ GameState.getLevelName(progressSlots[selected].level)
						+ ")";
				y += game.smallFont.drawAligned(graphics, text, 0, game.getWidth(),
						y, Graphics.HCENTER);
				// percent * 100 / 100 yields the percent itself, e.g. 75 gives 7500 and then 75.
				text = Strings.get(94)
						+ Integer.toString(progressSlots[selected].percent * 100 / 100)
						+ "%";
				y += game.smallFont.drawAligned(graphics, text, 0, game.getWidth(),
						y, Graphics.HCENTER);
			} else {
				String text = Strings.get(95) + " ("
						+ GameState.getLevelName(progressSlots[selected].level)
						+ ")";
				y += game.smallFont.drawAligned(graphics, text, 0, game.getWidth(),
						y, Graphics.HCENTER);
				text = Strings.get(94)
						+ Integer.toString(progressSlots[selected].percent * 100 / 100)
						+ "%";
				y += game.smallFont.drawAligned(graphics, text, 0, game.getWidth(),
						y, Graphics.HCENTER);
				text = Strings.get(96)
						+ Integer.toString(progressSlots[selected].score);
				y += game.smallFont.drawAligned(graphics, text, 0, game.getWidth(),
						y, Graphics.HCENTER);
			}
		} else {
			// With no save, one empty small-font line is skipped before message string 97 is
			// drawn.
			y += Metrics.forTier(Metrics.sectionGap);
			y += game.smallFont.getHeight();
			y += game.smallFont.drawAligned(graphics, Strings.get(97), 0,
					game.getWidth(), y, Graphics.HCENTER);
		}

		// draw foot
		game.drawFooter();
	}

}
