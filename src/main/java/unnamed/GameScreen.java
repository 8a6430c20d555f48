package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Screen that handles hosting or joining a Bluetooth game session.
 * Manages the connection menu and status view.
 */
public final class GameScreen extends Screen implements unnamed.CommandHandler, unnamed.CommandHandler2 {

    private MainCanvas canvas;
    private SessionController session = null;
    private ElapsedTimer ticker;
    private int messageId = 2;
	private Button cursor = new Button( 15, 8, 8, -1, -1);

    /**
     * Create a new screen.
     * @param canvas   Main canvas instance
     * @param graphics Surface for drawing
     * @param title    Screen title
     */
    public GameScreen(MainCanvas canvas, Graphics graphics, String title) {
        super(graphics, title);
        this.canvas = canvas;
        this.ticker = new ElapsedTimer();
        this.session = canvas.net;
	}
    
    /** Initialize the connection menu. */
    public final void load() {
		try {
			menu = new ListMenu(3, canvas.engine.effectsPlayer);
			menu.setFonts(canvas.mainFont, canvas.smallFont);
			menu.setCursor(canvas.resources.loadCursor(), -2);
			menu.setItemHeight(Metrics.forTier( Metrics.menuGap ));
		} catch(IOException ioe) {
		}
    }
    
    /** Populate menu items depending on connection state. */
    private void buildMenu() {
		menu.clear();
        if(!session.isConnected()) {
			menu.addItem( Strings.get( 51 ), 200 );
			menu.addItem( Strings.get( 52 ), 201 );
			menu.addItem( Strings.get( 15 ), 100 );
			menu.setSelected(0);
			return;
		}
		
		menu.addItem( Strings.get( 57 ), 202 );
		menu.setSelected(0);
    }
    
    /** Refresh soft keys and menu, clear the engine's held keys and reset the timer. */
    public final void show() {
		canvas.setSoftKeys(null, 0, Strings.get(15), 100);
		canvas.engine.clearRowsMatched();			
		buildMenu();
		ticker.reset();
	}
	
	/** Hide the cursor when the screen is hidden. */
	public final void hide() {
		cursor.stop();
	}
	
	public final void freeze() {
		ticker.pause();
	}
	
	public final void thaw() {
		ticker.resume();
	}
	
	/**
	 * Handle commands with no key event.
	 * @param action Command identifier
	 * @return Command handled or -1
	 */
	public final int handleCommand( int action ) {
		if ( action < 0 ) return -1;
		
		if ( action == 100 ) {
			canvas.net.disconnect();
			buildMenu();
			cursor.stop();
		}
		return action;
	}
	
	/**
	 * Handle commands with a key event.
	 * Updates menu state and performs actions based on the game action.
	 * @param key    Key event code
	 * @param action Game action of the key
	 * @return Command handled or -1
	 */
	public final int handleCommand( int key, int action ) {
		
		int event = menu.handleKey(action);
		int value = menu.getSelectedId();
				
		switch ( event ) {
			case 0:
				switch ( value ) {
					case 200:
						session.mode = 1;
						session.startHost();
						return 8;
					case 201:
						session.mode = 1;
						session.startClient();
						buildMenu();	
						cursor.start();					
						return -1;
					case 202:
						session.disconnect();
						buildMenu();
						cursor.stop();
						return -1;
				}
				return value;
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
		if ( frozen ) { return -1; }
		
		int rc = -1;
		if ( session.isConnected() ) {
			
			if ( session.hasFlag( 4 ) ) { 
				if(session.mode == 3) {
					messageId = 55;
					rc = 13;
					canvas.engine.difficulty=2;
					session.mode=4;
				} else {
					messageId = 56;
				}
			} else if ( session.hasFlag( 1 ) ) {
				canvas.engine.tick();
				messageId = 54;
			} else {
				messageId = 53;
			}
		} else {
			if ( session.hasFlag( 16 ) ) { 
				canvas.net.disconnect();
				rc = 14;
			} else {
				messageId = 2;
			}
			cursor.stop();
		}
		
		ticker.tick();
		
		return rc;
	}
	
	public final void paint() {
		if ( frozen ) { return; }

		canvas.drawOverlay();
		int y = canvas.drawTitleMenu();
		y = y + Metrics.forTier( Metrics.rowGapTop );
		y = y + canvas.mainFont.drawAligned( graphics, Strings.get( messageId ), 0, canvas.getWidth(), y, 1);
		y = y + Metrics.forTier( Metrics.smallGap );
		
		menu.paint(graphics, canvas.getWidth() / 2, y);
		if(cursor.running) {
			y = canvas.getHeight() - Metrics.forTier( Metrics.footerGap );
			cursor.paint(graphics, canvas.getWidth() / 2, y);
		}
		canvas.drawFooter();
	}
}
