/*
 * Drives one in-process phone through a full save and load. It first checks that the load menu
 * lists only items 10 and 100, then starts a classic game, solves puzzle 1, places a letter on
 * puzzle 2 and keeps the board text. After saving, it switches music on and loads the game. It
 * then compares the board, the levels and the music flags, and finally checks that a save which
 * can't be written leaves the phone on the save screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** SAVE & QUIT writes the puzzle list's progress, LOAD GAME resumes it. */
public class SaveLoadTest {
	@Test
	public void savedClassicGameLoadsWhereItWas() throws Exception {
		Phone phone = Phone.startAtMenu(false);
		phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
		phone.waitFor("loadgame");
		// Before any save the load menu has only these two items; after the save, item 51 appears
		// between them.
		assertEquals("10 100", phone.menuIds("loadgame"));
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("frontend");
		phone.press(Phone.UP);

		phone.newGame(0, 1);
		Object game = phone.find("game");
		phone.solvePuzzle();
		phone.awaitPuzzle(2);
		phone.placeLetter();
		String board = phone.query("board");

		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("pause");
		// Three presses down reach the pause menu's save entry, which the wait on the next screen
		// confirms.
		phone.press(Phone.DOWN, 3);
		phone.press(Phone.FIRE);
		phone.waitFor("saveandquit");
		phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
		phone.waitFor("frontend");
		// With create set to false this open throws unless the save made the ClassicProgress
		// store, so the line checks that the store exists.
		RecordStore.openRecordStore("ClassicProgress", false).closeRecordStore();

		// music turned on since: the game saved with music off loads with it off
		phone.press(Phone.DOWN, 4);
		phone.press(Phone.FIRE);
		phone.waitFor("options");
		phone.press(Phone.RIGHT);
		assertEquals(Boolean.TRUE, phone.get("engine.musicPlayer.enabled"));
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("frontend");
		phone.press(Phone.UP, 3);
		phone.press(Phone.FIRE);
		phone.waitFor("loadgame");
		assertEquals("10 51 100", phone.menuIds("loadgame"));
		Object slot = ((Object[]) Phone.get(phone.find("loadgame"), "progressSlots"))[0];
		// The first progress slot reports 2 percent for the saved game.
		assertEquals(2, Phone.get(slot, "percent"));
		phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
		phone.waitFor("game");
		// Only the board text from the first '|' onward is compared.
		assertEquals(board.substring(board.indexOf('|')), phone.query("board").substring(board.indexOf('|')));
		assertEquals(2, Phone.get(game, "currentLevel"));
		assertEquals(1, phone.get("engine.level"));
		assertEquals(Boolean.FALSE, phone.get("engine.musicOn"));
		assertEquals(Boolean.FALSE, phone.get("engine.musicPlayer.enabled"));

		// a save that can't be written stays on SAVE & QUIT
		RecordStore store = RecordStore.openRecordStore("ClassicProgress", false);
		store.addRecord(new byte[1], 0, 1);
		store.deleteRecord(1);
		store.closeRecordStore();
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("pause");
		phone.press(Phone.DOWN, 3);
		phone.press(Phone.FIRE);
		phone.waitFor("saveandquit");
		// the cursor is still on SAVE & QUIT from the first save
		phone.press(Phone.FIRE);
		// Half a second gives a screen change time to happen before the check that the phone
		// stayed put.
		Device.sleep(500);
		assertEquals("saveandquit", phone.screen());
	}
}
