/*
 * A settings menu with two wrap-around value rows, mode (engine.difficulty, 0 to 1) and level
 * (engine.level, 0 to 2), followed by a start row and a back row. Changing a value rewrites the
 * row label and the engine field at once, so there is no confirm step. Activating a value row does
 * nothing, while the start (13) and back (100) ids are returned for MainCanvas to act on.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends Screen implements CommandHandler
{
	private MainCanvas parent;
	/**
	 * Row indices returned by addItem in load; show and handleCommand use them to relabel those
	 * rows, so load must run first.
	 */
	private int modeRow, levelRow;

	public OptionsScreen(MainCanvas parent, Graphics graphics, String title)
	{
		super(graphics, title);
		this.parent = parent;
	}

	public final void load() 
	{
		try {
			menu = new ListMenu(4, parent.engine.effectsPlayer);
			menu.setFonts(parent.mainFont, parent.smallFont);
			menu.setCursor(parent.resources.loadCursor(), -2);
			menu.setItemHeight(Metrics.forTier(Metrics.menuGap));

			int difficulty= parent.engine.difficulty;
			int level	  = parent.engine.level;

			modeRow = menu.addItem(GameState.getModeName(difficulty), 10);
			menu.setItemAlign(modeRow, (short) 2);
			menu.setItemValueRange(modeRow, difficulty, 0, 1);
			menu.setItemWrap(modeRow, true);
			menu.setItemValue(modeRow, Strings.get(29));
			menu.setItemSprite(modeRow, parent.resources.loadToggleSprite(), 
					Metrics.forTier(Metrics.hintGap));

			levelRow= menu.addItem(GameState.getLevelName(level), 11);
			menu.setItemAlign(levelRow, (short) 2);
			menu.setItemValueRange(levelRow, level, 0, 2);
			menu.setItemWrap(levelRow, true);
			menu.setItemValue(levelRow, Strings.get(28));
			menu.setItemSprite(levelRow, parent.resources.loadToggleSprite(), 
					Metrics.forTier(Metrics.hintGap));
			menu.setItemSpacing(levelRow, Metrics.forTier(Metrics.listGap));

			int startRow = menu.addItem(Strings.get(27), 13);
			menu.setItemSpacing(startRow, Metrics.forTier(Metrics.listGap));

			menu.addItem(Strings.get(15), 100);
			

		} catch(IOException e) { 
			Util.logError(e.toString());
		}

		// Placed after the catch so that it also runs when a resource load failed.
		menu.setSelected(0);
	}

	public final void show()
	{
		parent.setSoftKeys(null,0, 
			Strings.get(15), 
			100);

		// Re-reads the engine values on every show because SettingsScreen also writes
		// engine.level, and the rows would otherwise show stale choices.
		int difficulty= parent.engine.difficulty;
		int level	  = parent.engine.level;

		menu.setItemValueRange(modeRow, difficulty, 0, 1);
		menu.setItemLabel(modeRow, GameState.getModeName(difficulty));

		menu.setItemValueRange(levelRow, level, 0, 2);
		menu.setItemLabel(levelRow, GameState.getLevelName(level));
	}

	public final void hide() {
	}

	public final void freeze() {
	}

	public final void thaw() {
	}
	
	public final int handleCommand(int key, int action)
	{
		int event = menu.handleKey(action);
		int id 	  = menu.getSelectedId();
		int value = menu.getSelectedValue();

		switch(event)
		{
			case 0: // item activated
				switch(id)
				{
					case 10:
					case 11:
						return -1;
					default:
						return id;
				}
			// value is read before this switch, so it is the selected row's value after handleKey
			// has processed the key. It goes straight into the engine with no further checks and
			// relies on the ranges given to setItemValueRange.
			case 1: // value changed
				switch(id)
				{
					case 10:
						menu.setItemLabel(modeRow, GameState.getModeName(value));
						parent.engine.difficulty= value;
						return -1;
					case 11:
						menu.setItemLabel(levelRow, GameState.getLevelName(value));
						parent.engine.level	   = value;
						return -1;
					default:
						return -1;
				}
		}
		return -1;
	}

	public final int getSelectedIndex() {
		return -1;
	}

	public final int getNext() {
		return -1;
	}

	public final int update() {
		return -1;
	}

	public final void paint()
	{
		parent.drawOverlay();
		int y = parent.drawTitleMenu() + 
			Metrics.forTier(Metrics.rowGapTop);

		y+= parent.mainFont.drawAligned(graphics, 
				   Strings.get(0),
				   0,
				   parent.getWidth(), 
				   y, 
				   1) 
			+ Metrics.forTier(Metrics.smallGap);

		menu.paint(graphics, parent.getWidth()/2, y);
		parent.drawFooter();
	}
};
