package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: a classic game is solved puzzle by puzzle until the game is complete. */
public class ClassicTest {
	@Test
	public void solvingEveryPuzzleOfTheListCompletesTheGame() {
		Phone phone = Phone.startAtMenu(false);
		phone.newGame(0, 0);
		Object game = phone.find("game");
		int puzzles = ((Integer) Phone.get(game, "remainingWords")).intValue();

		// 3 puts every piece back where the puzzle started
		phone.awaitInput();
		String first = phone.query("board");
		phone.wrongMove();
		assertTrue(!first.equals(phone.query("board")));
		phone.press(Phone.RESET);
		assertEquals(first.substring(first.indexOf('|')), phone.query("board").substring(first.indexOf('|')));

		int placed = phone.solvePuzzle();
		assertEquals(new Device.Board(first).answers[0].length() + new Device.Board(first).answers[1].length(), placed);
		assertTrue(phone.popupTexts().toString(), phone.popupTexts().size() > 0);
		for (int i = 2; i <= puzzles; i++) {
			phone.awaitPuzzle(i);
			phone.solvePuzzle();
		}
		phone.waitFor("gamecomplete");
	}
}
