/*
 * A pre-game lobby screen where the player picks the level and a points goal before starting a
 * session game. update polls the SessionController each frame: while connected it ticks the
 * engine, and once flag 4 is set it stops the waiting button and reveals the start row. Choosing
 * start sets session.mode to 2. When update later sees mode 3, it returns 13 to launch play, sets
 * engine.difficulty to 2 and moves the session to mode 4. Flag 16 disconnects and returns 14, and
 * leaving via id 100 also disconnects.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends Screen 
	implements CommandHandler, CommandHandler2
{
	// other gameplay objects
	private MainCanvas parent;
	private ElapsedTimer timer;

	// session-state
	private int pointsRow, difficultyRow, startRow;
	/**
	 * Kept across show calls, so the last chosen goal (1 to 10) is offered again; it is copied to
	 * engine.pointsGoal only when start is accepted.
	 */
	private int points = 5;

	/**
	 * Strings index of the status line drawn in paint; it starts at 2 and only update changes it,
	 * while the session is connected.
	 */
	private int labelIndex=2;
	private SessionController session=null;
	private boolean startChosen=false;

	private Button button = new Button(15,
									   8,
									   8,
									   -1, -1);

	public SettingsScreen(MainCanvas parent, Graphics graphics, String title)
	{
		super(graphics, title);
		this.parent = parent;
		timer = new ElapsedTimer();
		session = parent.net;
	}
	
	/**
	 * Maps a level from 0 to 2 to its label string; any other value yields a literal fallback
	 * text.
	 */
	private static String labelFor(int level) 
	{
		switch(level)
		{
			case 0:
				return Strings.get(24);
			case 1:
				return Strings.get(25);
			case 2:
				return Strings.get(26);
		}
		return "huh";
	}

	public final void load() 
	{
		try {
			menu = new ListMenu(4, parent.engine.effectsPlayer);
			menu.setFonts( parent.mainFont, parent.smallFont );
			menu.setCursor( parent.resources.loadCursor(), -2 );
			menu.setItemHeight( Metrics.forTier(Metrics.menuGap) );

			int level = parent.engine.level;

			difficultyRow =  menu.addItem(labelFor(level), 11);
			menu.setItemAlign(  difficultyRow,  (short) 2 );
			menu.setItemValueRange( difficultyRow, level, 0, 2);
			menu.setItemWrap( difficultyRow, true );
			menu.setItemValue( difficultyRow, Strings.get(28) );
			menu.setItemSprite( difficultyRow, 
				parent.resources.loadToggleSprite(), 
				Metrics.forTier(Metrics.hintGap) );
			
			pointsRow =  menu.addItem(Integer.toString(points), 12);
			menu.setItemAlign(  pointsRow,  (short) 2 );
			menu.setItemValueRange( pointsRow, points, 1, 10 );
			menu.setItemWrap( pointsRow, true );
			menu.setItemValue( pointsRow, Strings.get(58) );
			menu.setItemSprite( pointsRow, 
				parent.resources.loadToggleSprite(), 
				Metrics.forTier(Metrics.hintGap) );

			startRow = menu.addItem(Strings.get(27), 9);
			menu.setItemSpacing(startRow, Metrics.forTier(Metrics.listGap));

			menu.addItem(Strings.get(15), 100);
		} catch(IOException e) {
			Util.logError(e.toString());
		}
	}

	/**
	 * Resets per-visit state: the start row is hidden until update sees flag 4, startChosen is
	 * cleared, and the timer and waiting button restart. points is left as it was.
	 */
	public final void show()
	{
		parent.setSoftKeys(null,0, 
			Strings.get(15), 
			100);

		int level = parent.engine.level;

		menu.setItemValueRange( pointsRow, points, 1, 10 );
		menu.setItemLabel( pointsRow, Integer.toString(points) );

		menu.setItemValueRange(difficultyRow, level, 0, 2);
		menu.setItemLabel(difficultyRow, labelFor(level));

		// hide start button
		menu.setItemVisible( startRow, false );

		menu.setSelected(0);
		startChosen=false;
		timer.reset();
		button.start();
	}

	public final void hide() {
		button.stop();
	}

	public final void freeze() {
		timer.pause();
	}

	public final void thaw() {
		timer.resume();
	}
	
	public final int handleCommand(int key)
	{
		if(key < 0) 
			return -1;
		
		// leaving to the main menu ends the session
		if(key==100)
			parent.net.disconnect();
		return key;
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
					// Accepted only while connected with flag 4 set; otherwise activating start
					// does nothing and -1 is returned.
					case 9:
						// start game
						if(session.isConnected() && session.hasFlag(4)) {
							session.mode= 2;
							startChosen=true;
							// set the points goal
							parent.engine.pointsGoal=points;
						}
						break;

					case 11:
					case 12:
						break;

					default:
						return id;
				}
				break;
			case 1: // value changed
				switch(id)
				{
					case 12:
						points = value;
						menu.setItemLabel(pointsRow, Integer.toString(points));
						break;
					case 11:
						menu.setItemLabel(difficultyRow, labelFor(value));
						parent.engine.level = value;
						break;
				}
				break;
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

		int retval = -1;
		if(session.isConnected()) 
		{
			parent.engine.tick();

			if(session.hasFlag(4)) 
			{
				button.stop();

				// show start button
				menu.setItemVisible(startRow, true);

				// Launch game
				if(startChosen && session.mode==3) {
					// Reached once startChosen is set and the session's mode is 3, a value this
					// class never sets itself. Setting mode 4 below keeps this branch from firing
					// again on later frames while the mode stays 4.
					labelIndex = 
						55;
					retval = 13;

					parent.engine.difficulty=
						2;
					session.mode= 4;
				}
				else {
					labelIndex = 
						55;
				}
			}
			else {
				labelIndex = 54;
			}
		}

		// Checked whether or not the session is connected; when this and the launch happen in the
		// same frame, 14 replaces 13.
		if(session.hasFlag(16)) {
			parent.net.disconnect();
			retval = 14;
			button.stop();
		}

		timer.tick();
		return retval;
	}

	public final void paint()
	{
		if(frozen) return;

		parent.drawOverlay();
		int y = parent.drawTitleMenu() + 
			Metrics.forTier(Metrics.rowGapTop);

		y+= parent.mainFont.drawAligned(graphics, 
				   Strings.get(labelIndex),
				   0,
				   parent.getWidth(), 
				   y, 
				   1) 
			+ Metrics.forTier(Metrics.smallGap);

		menu.paint(graphics, parent.getWidth()/2, y);

		// Paint Termination Button
		if(button.running) {
			y = parent.getHeight() - Metrics.forTier(Metrics.footerGap);
			button.paint(graphics, parent.getWidth()/2, y);
		}

		parent.drawFooter();
	}
};
