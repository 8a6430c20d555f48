package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * Phone A (this JVM) creates a two-player game, phone B (a JVM of its own) joins it over
 * BlueCove's emulated Bluetooth; both play the same puzzles and A, first to the points goal, wins.
 */
public class TwoPlayerTest {
	private RemotePhone b;

	@After
	public void stopPhoneB() {
		if (b != null) {
			b.stop();
		}
	}

	@Test
	public void joinedPhonesPlayTheSamePuzzlesUntilOneReachesThePoints() throws Exception {
		Bluetooth.startEmulatorServer();
		Phone a = Phone.startAtMenu(false);
		b = new RemotePhone("-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistryHost=127.0.0.1");

		a.press(Phone.DOWN, 2);
		a.press(Phone.FIRE);
		a.waitFor("multiplayer");
		a.press(Phone.FIRE);
		a.waitFor("mpsetup");
		a.press(Phone.RIGHT);
		a.press(Phone.DOWN);
		a.press(Phone.LEFT, 4);

		b.waitFor("msound");
		b.press(Phone.DOWN);
		b.press(Phone.FIRE);
		b.waitFor("frontend");
		b.press(Phone.DOWN, 2);
		b.press(Phone.FIRE);
		b.waitFor("multiplayer");
		b.press(Phone.DOWN);
		b.press(Phone.FIRE);

		long end = System.currentTimeMillis() + 60000;
		while (!a.menuIds("mpsetup").equals("11 12 9 100") && System.currentTimeMillis() < end) {
			Device.sleep(100);
		}
		a.press(Phone.DOWN);
		a.press(Phone.FIRE);
		a.waitFor("game");
		b.waitFor("game");
		assertEquals("2", b.query("engine.difficulty"));
		assertEquals("2", b.query("engine.level"));
		assertEquals("1", b.query("engine.pointsGoal"));

		Device.Board boardA = a.awaitInput();
		Device.Board boardB = b.awaitInput();
		assertEquals(boardA.answers[0] + " " + boardA.answers[1], boardB.answers[0] + " " + boardB.answers[1]);

		// a two-player game can be paused, but not saved
		assertEquals("20 4 24", a.pauseMenuIds());

		a.placeLetter();
		String progress = a.query("engine.rowOneMatched.bits");
		end = System.currentTimeMillis() + 10000;
		while (!b.query("engine.opponentRowOneMatched.bits").equals(progress) && System.currentTimeMillis() < end) {
			Device.sleep(50);
		}
		assertEquals(progress, b.query("engine.opponentRowOneMatched.bits"));

		// both see the round's result and the game's, then go back to the two-player menu
		a.solvePuzzle();
		StringBuffer seenA = new StringBuffer();
		StringBuffer seenB = new StringBuffer();
		end = System.currentTimeMillis() + 30000;
		while (!(a.screen().equals("mpsetup") && b.screen().equals("multiplayer")) && System.currentTimeMillis() < end) {
			seenA.append(a.query("popups"));
			seenB.append(b.query("popups"));
			Device.sleep(50);
		}
		assertTrue(seenA.toString(), seenA.indexOf("YOU WON!") >= 0 && seenA.indexOf("GAME WON!") >= 0);
		assertTrue(seenB.toString(), seenB.indexOf("YOU LOST!") >= 0 && seenB.indexOf("GAME LOST") >= 0);
		a.waitFor("mpsetup");
		b.waitFor("multiplayer");
	}
}
