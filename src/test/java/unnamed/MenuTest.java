/*
 * Each test starts at the main menu with music off and walks screens by key presses. Because Phone
 * starts the MIDlet once per JVM and keeps it running, every test presses its way back and moves
 * the cursor back up to the first item, so the next test finds the menu as it expects.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The main menu and the screens it opens. Each test ends on the menu. */
public class MenuTest {
	Phone phone;

	@Before
	public void atMainMenu() {
		phone = Phone.startAtMenu(false);
		// startAtMenu(false) answers ENABLE SOUND? with NO, so music starts off.
		assertEquals(Boolean.FALSE, phone.get("engine.musicOn"));
	}

	@Test
	public void eachMainMenuItemOpensItsScreen() {
		// Listed in menu order: each pass opens one item, goes back, then steps DOWN to the next.
		String[] screens = { "newgame", "loadgame", "multiplayer", "highscores", "options" };
		for (int i = 0; i < screens.length; i++) {
			phone.press(Phone.FIRE);
			phone.waitFor(screens[i]);
			phone.press(Phone.RIGHT_SOFT);
			phone.waitFor("frontend");
			phone.press(Phone.DOWN);
		}
		// Five DOWN presses in the loop are undone by five UP presses.
		phone.press(Phone.UP, screens.length);
	}

	@Test
	public void highScoresAreTheDefaultsWhenNoneAreStored() {
		phone.press(Phone.DOWN, 3);
		phone.press(Phone.FIRE);
		phone.waitFor("highscores");
		int[] scores = (int[]) phone.get("engine.hiScores");
		// With no stored scores the defaults are 4500, 5500 and 6000 in this order.
		assertEquals(4500, scores[0]);
		assertEquals(5500, scores[1]);
		assertEquals(6000, scores[2]);
		phone.press(Phone.FIRE);
		phone.waitFor("frontend");
		phone.press(Phone.UP, 3);
	}

	@Test
	public void optionsTurnMusicOnAndOff() {
		phone.press(Phone.DOWN, 4);
		phone.press(Phone.FIRE);
		phone.waitFor("options");
		phone.press(Phone.RIGHT);
		assertEquals(Boolean.TRUE, phone.get("engine.musicOn"));
		// Each RIGHT on the music item flips it, so two presses end where the test began.
		phone.press(Phone.RIGHT);
		assertEquals(Boolean.FALSE, phone.get("engine.musicOn"));
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("frontend");
		phone.press(Phone.UP, 4);
	}

	@Test
	public void resetScoresWarnsThenStoresTheDefaults() throws Exception {
		phone.press(Phone.DOWN, 4);
		phone.press(Phone.FIRE);
		phone.waitFor("options");
		phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
		phone.waitFor("resetscores");
		Object screen = phone.find("resetscores");
		assertFalse(((Boolean) Phone.get(screen, "scoresReset")).booleanValue());
		// UP then FIRE on the warning is what sets scoresReset; until then nothing is reset.
		phone.press(Phone.UP);
		phone.press(Phone.FIRE);
		assertTrue(((Boolean) Phone.get(screen, "scoresReset")).booleanValue());
		RecordStore store = RecordStore.openRecordStore("HiScores", false);
		// Record 1 of HiScores holds the three defaults as big-endian ints, in the same order as
		// engine.hiScores.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		assertEquals(4500, in.readInt());
		assertEquals(5500, in.readInt());
		assertEquals(6000, in.readInt());
		store.closeRecordStore();
		phone.press(Phone.FIRE);
		phone.waitFor("options");
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("frontend");
		phone.press(Phone.UP, 4);
	}
}
