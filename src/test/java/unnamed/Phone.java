package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The phone in this JVM: starts the built MIDlet suite in MicroEmulator's headless mode with its
 * default MIDlet class loader, presses keys through the emulator's display as the phone's keypad
 * does, and reads what the running program holds by reflection (its classes live in the MIDlet
 * class loader). Run as a program it serves another JVM's {@link RemotePhone}.
 */
final class Phone extends Device {
	static final Phone local = new Phone();

	Object canvas;

	private Phone() {
	}

	/** Starts the MIDlet once per JVM and waits for the ENABLE SOUND? screen. */
	static synchronized Phone start() {
		if (local.canvas == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--logCallLocation", "false", "--rms", "memory",
					"--resizableDevice", "240", "320", System.getProperty("midlet.jar") });
			long end = System.currentTimeMillis() + 30000;
			while (local.canvas == null && System.currentTimeMillis() < end) {
				MIDletAccess access = MIDletBridge.getMIDletAccess();
				Displayable current = access == null ? null : display().getCurrent();
				if (current != null && current.getClass().getName().equals("unnamed.MainCanvas")) {
					local.canvas = current;
				}
				sleep(50);
			}
			local.waitFor("msound");
		}
		return local;
	}

	/** Starts the MIDlet, answers ENABLE SOUND? with YES or NO and waits for the main menu. */
	static Phone startAtMenu(boolean music) {
		Phone phone = start();
		if (phone.screen().equals("msound")) {
			phone.press(music ? FIRE : DOWN);
			phone.press(FIRE, music ? 0 : 1);
		}
		phone.waitFor("frontend");
		return phone;
	}

	/** From the main menu, NEW GAME with a game mode (0 classic, 1 arcade) and a difficulty. */
	void newGame(int mode, int difficulty) {
		press(FIRE);
		waitFor("newgame");
		press(mode == 0 ? LEFT : RIGHT, mode == 0 ? 1 : 0);
		press(DOWN);
		press(difficulty < 1 ? LEFT : RIGHT, Math.abs(difficulty - 1));
		press(DOWN);
		press(FIRE);
		waitFor("game");
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	void press(int key) {
		DisplayAccess display = display();
		display.keyPressed(key);
		display.keyReleased(key);
		// key events queue up in the emulator's event thread: wait until it has handled these
		final Object done = new Object();
		synchronized (done) {
			display.getDisplay().callSerially(new Runnable() {
				public void run() {
					synchronized (done) {
						done.notify();
					}
				}
			});
			try {
				done.wait(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	String query(String what) {
		if (what.equals("screen")) {
			Object sc = get("screenManager.selectedScreen");
			return sc == null ? null : (String) get(sc, "title");
		}
		if (what.equals("board")) {
			return board();
		}
		if (what.equals("popups")) {
			return popupTexts().toString();
		}
		Object value = get(what);
		return value instanceof byte[] ? Arrays.toString((byte[]) value) : String.valueOf(value);
	}

	private String board() {
		Object game = find("game");
		StringBuffer b = new StringBuffer();
		b.append(get(game, "selectedRow")).append(' ').append(get(game, "selectedColumn")).append(' ');
		b.append(Boolean.TRUE.equals(get(game, "active")) && get(game, "messageQueue.current") == null
				&& ((Integer) get(game, "messageQueue.count")).intValue() == 0);
		String[] rows = { "rowOne", "rowTwo", "rowThree", "rowFour" };
		for (int r = 0; r < 4; r++) {
			b.append('|').append(symbols((Object[]) get(game, rows[r])));
		}
		for (int r = 0; r < 2; r++) {
			b.append('|');
			Object[] tiles = (Object[]) get(game, rows[r]);
			for (int i = 0; i < tiles.length; i++) {
				b.append(Boolean.TRUE.equals(get(tiles[i], "matched")) ? '1' : '0');
			}
		}
		b.append('|').append(symbols((Object[]) get(game, "answerChars")));
		b.append('|').append(symbols((Object[]) get(game, "answerCharsAlt")));
		return b.toString();
	}

	static String symbols(Object[] tiles) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < tiles.length; i++) {
			b.append(get(tiles[i], "symbol"));
		}
		return b.toString();
	}

	/** Waits until the game deals its puzzle of that number and takes input. */
	void awaitPuzzle(int number) {
		long end = System.currentTimeMillis() + 30000;
		while (((Integer) get(find("game"), "currentLevel")).intValue() < number && System.currentTimeMillis() < end) {
			sleep(20);
		}
		assertEquals(number, get(find("game"), "currentLevel"));
		awaitInput();
	}

	/** Pauses the puzzle with the right soft key, reads the pause menu's item ids and resumes. */
	String pauseMenuIds() {
		press(RIGHT_SOFT);
		waitFor("pause");
		String ids = menuIds("pause");
		press(LEFT_SOFT);
		waitFor("game");
		return ids;
	}

	/** The ids of a screen's menu items, visible ones only. */
	String menuIds(String title) {
		Object menu = get(find(title), "menu");
		Object[] items = (Object[]) get(menu, "items");
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < ((Short) get(menu, "count")).shortValue(); i++) {
			if (Boolean.TRUE.equals(get(items[i], "visible"))) {
				ids.append(ids.length() > 0 ? " " : "").append(get(items[i], "id"));
			}
		}
		return ids.toString();
	}

	/** Texts of the popups on show or waiting in the game's message queue. */
	Vector popupTexts() {
		Vector texts = new Vector();
		Object queue = get(find("game"), "messageQueue");
		Object[] waiting = (Object[]) get(queue, "items");
		for (int i = -1; i < waiting.length; i++) {
			Object panel = i < 0 ? get(queue, "current") : waiting[i];
			Object[] items = panel == null ? new Object[0] : (Object[]) get(panel, "items");
			for (int j = 0; j < items.length; j++) {
				if (items[j] != null && get(items[j], "text") != null) {
					texts.addElement(get(items[j], "text"));
				}
			}
		}
		return texts;
	}

	/** The screen of that title (read, not called: the MIDlet class loader can't back a reflective call). */
	Object find(String title) {
		Vector screens = (Vector) get("screenManager.screens");
		for (int i = 0; i < screens.size(); i++) {
			if (title.equals(get(screens.elementAt(i), "title"))) {
				return screens.elementAt(i);
			}
		}
		return null;
	}

	/** Reads a field path from the canvas, such as "engine.difficulty". */
	Object get(String path) {
		return get(canvas, path);
	}

	/** Reads a field path such as "screenManager.selectedScreen.title". */
	static Object get(Object root, String path) {
		Object o = root;
		String[] names = path.split("\\.");
		for (int i = 0; i < names.length && o != null; i++) {
			o = field(o, names[i]);
		}
		return o;
	}

	private static Object field(Object o, String name) {
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("no field " + name + " in " + o.getClass());
	}

	/** Serves a RemotePhone: "press KEY" or a query, one answer line each. */
	public static void main(String[] args) throws Exception {
		java.io.PrintStream answers = System.out;
		System.setOut(System.err);
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String answer;
			try {
				if (line.startsWith("press ")) {
					local.press(Integer.parseInt(line.substring(6)));
					answer = "ok";
				} else {
					answer = local.query(line);
				}
			} catch (RuntimeException e) {
				answer = "error " + e;
			}
			answers.println(answer);
			answers.flush();
		}
		System.exit(0);
	}
}
