package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.game.GameCanvas;

public final class ScreenManager {

	public int selectedIndex;
	public Screen selectedScreen;
	public int count;
	public Vector screens;
	private int stackDepth;
	private int[] valueStack;
	private GameCanvas canvas;
	private Command currentCommand = null;

	public ScreenManager(final GameCanvas c) {
		selectedIndex = -1;
		selectedScreen = null;
		count = 0;
		canvas = c;
		screens = new Vector();
		valueStack = new int[32];
		stackDepth = 0;
	}

	public final void push(final Screen cs) {
		// Create a menu for this screen.
		cs.load();
		// Add to the list.
		screens.addElement(cs);
		count += 1;
	}

	// Helper function to search for a screen by id.
	public final Screen find(final String id) {
		Screen cs;
		for (int i = 0; i < count; i += 1) {
			cs = (Screen) screens.elementAt(i);
			if (cs.title.compareTo(id) == 0) {
				return cs;
			}
		}
		return null;
	}

	// Helper function to search for the index of a screen by id.
	public final int indexOf(final String id) {
		Screen cs;
		for (int i = 0; i < count; i += 1) {
			cs = (Screen) screens.elementAt(i);
			if (cs.title.compareTo(id) == 0) {
				return i;
			}
		}
		return -1;
	}

	public final Command updateCommands() {
		Command result = null;
		selectedIndex = -1;
		selectedScreen = null;
		// Loop over screens, to pull up current command.
		Screen cs;
		for (int i = 0; i < count; i += 1) {
			cs = (Screen) screens.elementAt(i);
			if (cs.focused && cs.enabled) {
				selectedIndex = i;
				selectedScreen = cs;
				if (cs.command != null) {
					result = cs.command;
				}
			}
		}
		// Replace the old command with the new one (MicroEmulator, unlike MIDP, throws on null).
		if (currentCommand != null) {
			canvas.removeCommand(currentCommand);
		}
		if (result != null) {
			canvas.addCommand(result);
		}
		currentCommand = result;
		return currentCommand;
	}

	public final void deactivateAll() {
		Screen cs;
		for (int i = 0; i < count; i += 1) {
			cs = (Screen) screens.elementAt(i);
			if (cs.focused) {
				cs.setState(false, true, false);
			}
		}
		stackDepth = 0;
	}

	public final void activate(final String id) {
		Screen cs = find(id);
		if (cs != null) {
			cs.setState(true, false, true);
		}
	}

	public final void deactivate(final String id) {
		// Get screen.
		Screen cs = find(id);
		cs.setState(false, true, false);
	}

	public final void activateAt(final int index) {
		// Get screen.
		Screen cs = (Screen) screens.elementAt(index);
		cs.setState(true, false, true);
	}

	public final void deactivateAt(final int index) {
		// Get screen.
		Screen cs = (Screen) screens.elementAt(index);
		cs.setState(false, true, false);
	}

	public final void pushValue(final int value) {
		valueStack[stackDepth] = value;
		stackDepth += 1;
	}

	public final int popValue() {
		if (stackDepth > 0) {
			stackDepth -= 1;
			return valueStack[stackDepth];
		}
		return 0;
	}

	public final boolean isValueStackEmpty() {
		if (stackDepth == 0) {
			return true;
		}
		return false;
	}

}
