/*
 * Shows a settings menu whose entries depend on the engine's difficulty and returns the id of a
 * chosen entry to the caller. It keeps no timed state, so update, freeze and thaw do nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Settings screen showing a menu of options.
 *
 */
public final class SettingsScreen2 extends Screen implements unnamed.CommandHandler {

    /** Reference to main canvas. */
    private MainCanvas canvas;

    /**
     * Create a new screen.
     * @param canvas   Main canvas instance
     * @param graphics Surface for drawing
     * @param title    Screen title
     */
    public SettingsScreen2(MainCanvas canvas, Graphics graphics, String title) {
        super(graphics, title);
		this.canvas = canvas;
    }
 
    /** Initialize the menu widget. */   
    public final void load() {
		try {
			// A capacity of 5 matches the most entries show can add, which happens at difficulty
			// 0.
			menu = new ListMenu(5, canvas.engine.effectsPlayer);
			menu.setFonts(canvas.mainFont, canvas.smallFont);
			menu.setCursor(canvas.resources.loadCursor(), -2);
			menu.setItemHeight(Metrics.forTier( Metrics.menuGap ));
		} catch (IOException ioe) {
		}
		menu.setSelected(0);
    }
      
    /** Build menu entries depending on game mode. */
    public final void show() {
		canvas.setSoftKeys(Strings.get(17), 20, null, 0);
		menu.clear();
		menu.addItem( Strings.get( 17 ), 20 );
		// Difficulty 0 gives five entries (ids 20, 21, 4, 22, 24), difficulty 2 gives three (20,
		// 4, 24) and any other value gives four (20, 4, 22, 24).
		if ( canvas.engine.difficulty == 0 ) { menu.addItem( Strings.get( 19 ), 21 ); }
		menu.addItem( Strings.get( 3 ), 4 );
		if(canvas.engine.difficulty != 2) { menu.addItem( Strings.get( 20 ), 22 ); }
		menu.addItem( Strings.get( 18 ), 24 );
		menu.setSelected(0);
	}
	
	public final void hide() {
	}
	
	public final int handleCommand(int key, int action) {
        int event = menu.handleKey(action);
		
		// Only event 0 from the menu yields the selected id; every other event returns -1.
		switch ( event ) {
			case 0:
				return menu.getSelectedId();
		}
		return -1;
	}
	
	public final int getSelectedIndex() {
		return -1;
	}
	
	public final int getNext() {
		return -1;
	}
	
	public final void freeze() {
	}
	
	public final void thaw() {
	}
	
	public final int update() {
		return -1;
	}
	
	public final void paint() {
		if ( frozen ) { return; }
		
		canvas.drawOverlay();
		int y = canvas.drawTitleMenu();
		y = y + Metrics.forTier( Metrics.rowGapTop );
		y = y + canvas.mainFont.drawAligned( graphics, Strings.get( 21 ), 0, canvas.getWidth(), y, 1);
		y = y + Metrics.forTier( Metrics.smallGap );
		
		menu.paint(graphics, canvas.getWidth() / 2, y);
		canvas.drawFooter();
	}
}
