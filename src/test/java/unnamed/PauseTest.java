package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The right soft key pauses a puzzle; the pause menu resumes, skips, opens options or quits. */
public class PauseTest {
	@Test
	public void pauseMenuResumesSkipsOpensOptionsAndQuitsAfterAsking() {
		Phone phone = Phone.startAtMenu(false);
		phone.newGame(0, 0);
		Object game = phone.find("game");
		String puzzle = phone.awaitInput().answers[0];

		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("pause");
		assertEquals("20 21 4 22 24", phone.menuIds("pause"));
		assertEquals(Boolean.TRUE, Phone.get(game, "frozen"));

		// OPTIONS during a game hide RESET SCORES
		phone.press(Phone.DOWN, 2);
		phone.press(Phone.FIRE);
		phone.waitFor("options");
		assertEquals("41 100", phone.menuIds("options"));
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("pause");

		// QUIT asks first; BACK keeps the game
		phone.press(Phone.DOWN, 4);
		phone.press(Phone.FIRE);
		phone.waitFor("quit");
		phone.press(Phone.FIRE);
		phone.waitFor("pause");

		phone.press(Phone.LEFT_SOFT);
		phone.waitFor("game");
		assertFalse(((Boolean) Phone.get(game, "frozen")).booleanValue());
		assertEquals(puzzle, phone.awaitInput().answers[0]);

		// SKIP LEVEL deals the next puzzle
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("pause");
		phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
		phone.waitFor("game");
		assertFalse(puzzle.equals(phone.awaitInput().answers[0]));

		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("pause");
		phone.press(Phone.DOWN, 4);
		phone.press(Phone.FIRE);
		phone.waitFor("quit");
		phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
		phone.waitFor("frontend");
	}
}
