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

	public final void build() 
	{
		try {
			menu = new ListMenu(4, parent.engine.effectsPlayer);
			menu.setFonts(parent.mainFont, parent.smallFont);
			menu.setCursor(parent.resources.cursorSprite(), -2);
			menu.setItemHeight(Metrics.scale(Metrics.ITEM_HEIGHT));

			int difficulty= parent.engine.difficulty;
			int level	  = parent.engine.level;

			cursorA = menu.addItem(GameState.getTrackName(difficulty), 10);
			menu.setItemAlign(cursorA, (short) 2);
			menu.setItemValueRange(cursorA, difficulty, 0, 1);
			menu.setItemWrap(cursorA, true);
			menu.setItemValue(cursorA, Strings.get(29));
			menu.setItemSprite(cursorA, parent.resources.iconSprite(), 
					Metrics.scale(Metrics.ICON_GAP));

			cursorB= menu.addItem(GameState.getModeName(level), 11);
			menu.setItemAlign(cursorB, (short) 2);
			menu.setItemValueRange(cursorB, level, 0, 2);
			menu.setItemWrap(cursorB, true);
			menu.setItemValue(cursorB, Strings.get(28));
			menu.setItemSprite(cursorB, parent.resources.iconSprite(), 
					Metrics.scale(Metrics.ICON_GAP));
			menu.setItemSpacing(cursorB, Metrics.scale(Metrics.LEVEL_SPACING));

			int startRow = menu.addItem(Strings.get(27), 13);
			menu.setItemSpacing(startRow, Metrics.scale(Metrics.START_SPACING));

			menu.addItem(Strings.get(15), 100);
			

		} catch(IOException e) { 
			Util.logError(e.toString());
		}

		menu.setSelected(0);
	}

	public final void refresh()
	{
		parent.setSoftKeys(null,0, 
			Strings.get(15), 
			100);

		int difficulty= parent.engine.difficulty;
		int level	  = parent.engine.level;

		menu.setItemValueRange(cursorA, difficulty, 0, 1);
		menu.setItemLabel(cursorA, GameState.getTrackName(difficulty));

		menu.setItemValueRange(cursorB, level, 0, 2);
		menu.setItemLabel(cursorB, GameState.getModeName(level));
	}

	public final void onHide() {
	}

	public final void onShow() {
	}

	public final void onClose() {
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
						menu.setItemLabel(cursorA, GameState.getTrackName(value));
						parent.engine.difficulty= value;
						return -1;
					case 11:
						menu.setItemLabel(cursorB, GameState.getModeName(value));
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

	public final int canGoForward() {
		return -1;
	}

	public final int tick() {
		return -1;
	}

	public final void paint()
	{
		parent.drawOverlay();
		int y = parent.drawTitleMenu() + 
			Metrics.scale(Metrics.MARGIN_TOP);

		y+= parent.mainFont.drawText(graphics, 
				   Strings.get(0),
				   0,
				   parent.getWidth(), 
				   y, 
				   1) 
			+ Metrics.scale(Metrics.MARGIN_BOTTOM);

		menu.paint(graphics, parent.getWidth()/2, y);
		parent.drawFooter();
	}
};
