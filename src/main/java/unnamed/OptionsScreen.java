package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends Screen implements CommandHandler
{
	private MainCanvas parent;
	private int cursorA, cursorB;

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

			cursorA = menu.addItem(GameState.getModeName(difficulty), 10);
			menu.setItemAlign(cursorA, (short) 2);
			menu.setItemValueRange(cursorA, difficulty, 0, 1);
			menu.setItemWrap(cursorA, true);
			menu.setItemValue(cursorA, Strings.get(29));
			menu.setItemSprite(cursorA, parent.resources.loadToggleSprite(), 
					Metrics.forTier(Metrics.hintGap));

			cursorB= menu.addItem(GameState.getLevelName(level), 11);
			menu.setItemAlign(cursorB, (short) 2);
			menu.setItemValueRange(cursorB, level, 0, 2);
			menu.setItemWrap(cursorB, true);
			menu.setItemValue(cursorB, Strings.get(28));
			menu.setItemSprite(cursorB, parent.resources.loadToggleSprite(), 
					Metrics.forTier(Metrics.hintGap));
			menu.setItemSpacing(cursorB, Metrics.forTier(Metrics.listGap));

			int startRow = menu.addItem(Strings.get(27), 13);
			menu.setItemSpacing(startRow, Metrics.forTier(Metrics.listGap));

			menu.addItem(Strings.get(15), 100);
			

		} catch(IOException e) { 
			Util.logError(e.toString());
		}

		menu.setSelected(0);
	}

	public final void show()
	{
		parent.setSoftKeys(null,0, 
			Strings.get(15), 
			100);

		int difficulty= parent.engine.difficulty;
		int level	  = parent.engine.level;

		menu.setItemValueRange(cursorA, difficulty, 0, 1);
		menu.setItemLabel(cursorA, GameState.getModeName(difficulty));

		menu.setItemValueRange(cursorB, level, 0, 2);
		menu.setItemLabel(cursorB, GameState.getLevelName(level));
	}

	public final void hide() {
	}

	public final void gainFocus() {
	}

	public final void loseFocus() {
	}
	
	public final int handleCommand(int key, int count)
	{
		int rel_sym = menu.handleKey(count);
		int id 	  = menu.getSelectedId();
		int value = menu.getSelectedValue();

		switch(rel_sym)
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
			case 1: // value changed
				switch(id)
				{
					case 10:
						menu.setItemLabel(cursorA, GameState.getModeName(value));
						parent.engine.difficulty= value;
						return -1;
					case 11:
						menu.setItemLabel(cursorB, GameState.getLevelName(value));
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
