package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Arcade scoring, chances and lives. */
public class ArcadeTest {
	@Test
	public void matchesScoreWrongMovesCostChancesAndLives() {
		Phone phone = Phone.startAtMenu(false);
		phone.newGame(1, 0);
		Object game = phone.find("game");
		assertEquals("20 4 22 24", phone.pauseMenuIds());

		phone.placeLetter();
		assertEquals(50, Phone.get(game, "score"));
		int chances = ((Integer) Phone.get(game, "pendingSlots")).intValue();
		phone.wrongMove();
		assertEquals(40, Phone.get(game, "score"));
		assertEquals(chances - 1, Phone.get(game, "pendingSlots"));

		// pieces back, then solve: each solve adds its bonus and a time bonus
		phone.press(Phone.RESET);
		phone.solvePuzzle();
		int puzzle = 1;
		int score = ((Integer) Phone.get(game, "score")).intValue();
		assertTrue("score " + score, score > 40 + 100 + 4 * 50);
		while (score <= 4500 && puzzle < 5) {
			phone.awaitPuzzle(++puzzle);
			phone.solvePuzzle();
			score = ((Integer) Phone.get(game, "score")).intValue();
		}
		// beating the old high score (4500 on easy) says so
		assertTrue(phone.popupTexts().toString(), phone.popupTexts().contains("HIGH SCORE!"));
		assertEquals(score, ((int[]) phone.get("engine.hiScores"))[0]);

		// the next puzzle has all its chances; using them up costs a life
		phone.awaitPuzzle(puzzle + 1);
		int slots = ((Integer) Phone.get(game, "slotCount")).intValue();
		assertEquals(slots, Phone.get(game, "pendingSlots"));
		for (int i = 0; i < slots; i++) {
			phone.wrongMove();
		}
		assertEquals(2, Phone.get(game, "lives"));
		assertEquals(score - 10 * slots, Phone.get(game, "score"));
	}
}
