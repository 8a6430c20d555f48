/*
 * A single-item screen that offers only a return command (id 100), shown under a message chosen
 * from the session flags. MainCanvas drives it through load, show, update, paint and the two
 * handleCommand overloads. Whether id 100 arrives as a soft key or as a menu selection, the
 * session's flags are reset before the id goes back to the caller. freeze and thaw pause and
 * resume the timer, and update and paint do nothing while the screen is frozen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class BackScreen extends Screen 
	implements CommandHandler, CommandHandler2
{
	// other gameplay objects
	private MainCanvas parent;
	// session-state
	private ElapsedTimer timer;

	public BackScreen(MainCanvas parent, Graphics graphics, String title)
	{
		super(graphics, title);
		this.parent = parent;
		timer = new ElapsedTimer();
	}

	public final void load() 
	{
		try {
			menu = new ListMenu(
				1, parent.engine.effectsPlayer);

			menu.setFonts(parent.mainFont, parent.smallFont);
			menu.setCursor(parent.resources.loadCursor(), 
					-2);
			menu.setItemHeight( Metrics.forTier(Metrics.menuGap) );
			menu.addItem(Strings.get(15), 100);

			menu.setSelected(0);
		} catch(IOException e) {}
	}

	public final void show()
	{
		parent.setSoftKeys(null, 0, 
			"BACK" , 100);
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
	 * Soft-key path: a negative key means no command and yields -1, and any other key is returned
	 * unchanged for the caller to act on.
	 */
	public final int handleCommand(int key) 
	{
		if(key < 0)
			return -1;

		// reset flags when returning to the main menu
		if(key==100)
			parent.net.resetFlags();
		return key;
	}

	public final int handleCommand(int key, int action)
	{
		int event = menu.handleKey(action);
		int id 	  = menu.getSelectedId();

		switch(event)
		{
			case 0: // item activated
				switch(id)
				{
					case 100:
						// reset flags
						parent.net.resetFlags();
						break;
				}
				return id;
		}
		return -1;
	}

	public final int getSelectedIndex() {
		return -1;
	}

	public final int getNext() {
		return -1;
	}

	public final int update() 
	{
		if(frozen)
			return -1;

		timer.tick();
		return -1;
	}

	public final void paint()
	{
		if(frozen) return;

		int labelId;
		SessionController net = parent.net;

		// The checks run in order, so flag 48 wins over 272 and 528 when several are set.
		if(net.hasFlag(48))
			labelId = 59;
		else if(net.hasFlag(272) || 
				net.hasFlag(528))
			labelId = 60;
		else
			labelId = 61;

		parent.drawOverlay();
		int y = parent.drawTitleMenu() + 
			Metrics.forTier(Metrics.rowGapTop);

		y+= parent.mainFont.drawAligned(graphics, 
				   Strings.get(labelId),
				   0,
				   parent.getWidth(), 
				   y, 
				   1) 
			+ Metrics.forTier(Metrics.smallGap);

		menu.paint(graphics, parent.getWidth()/2, y);
		parent.drawFooter();
	}
};
