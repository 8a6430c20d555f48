package anagram;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

/**
 * Standard cell phone MIDP entry-point wrapper
 */

public class MyMidlet extends MIDlet implements CommandListener {

	// Required cell-phone MIDlet variables

	private MainCanvas canvas = null;
	private Thread gameThread = null;
	private Display display = null;

	/**
	 * Commands are not handled here.
	 */

	public void commandAction(Command c, Displayable s) {
	}

	/**
	 * Create the canvas and start the update thread
	 */

	private void initGame() {
		canvas = new MainCanvas(this);
		canvas.setCommandListener(this);
		gameThread = new Thread(canvas);
		gameThread.start();
		display = Display.getDisplay(this);
		display.setCurrent(canvas);
	}

	// Required MIDlet methods ...

	/**
	 * Called when the MIDlet is started. If this is the first time the MIDlet
	 * has been started, then we create the canvas and start the update thread.
	 * Otherwise we resume the canvas.
	 */
	public void startApp() {
		if (canvas == null)
			initGame();
		else
			canvas.resume();
	}

	/**
	 * Called when the MIDlet is paused. Pause the game.
	 */
	public void pauseApp() {
		if (canvas != null)
			canvas.pause();
	}

	/**
	 * Called when the MIDlet is being destroyed. Stops the canvas and drops
	 * the references to it and to the game thread.
	 * 
	 * Note that this method may be called while the MIDlet is paused or active.
	 */
	public void destroyApp(boolean unconditional) {
		if (canvas != null) {
			canvas.stop();
			display.setCurrent(null);
		}

		canvas = null;
		gameThread = null;
		System.gc();
	}

}
