/*
 * Plays an arcade game on difficulty 2 with only wrong moves until each game over, retries while
 * lives are left, then checks that only QUIT remains and leads back to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Game over offers RETRY and SAVE & QUIT while lives are left, QUIT always. */
public class GameOverTest {
	@Test
	public void retryWhileLivesAreLeftThenOnlyQuit() {
		Phone phone = Phone.startAtMenu(false);
		phone.newGame(1, 2);
		Object game = phone.find("game");
		// Each retry refills lives to 3 while livesLeft counts down 2, then 1; after the third
		// game over only item 25 is left.
		for (int livesLeft = 2; livesLeft > 0; livesLeft--) {
			playUntilGameOver(phone);
			assertEquals("26 22 25", phone.menuIds("gameover"));
			phone.press(Phone.FIRE);
			phone.waitFor("game");
			assertEquals(3, Phone.get(game, "lives"));
			assertEquals(livesLeft, Phone.get(game, "livesLeft"));
		}
		playUntilGameOver(phone);
		assertEquals("25", phone.menuIds("gameover"));
		phone.press(Phone.FIRE);
		phone.waitFor("frontend");
	}

	private static void playUntilGameOver(Phone phone) {
		long end = System.currentTimeMillis() + 120000;
		while (!"gameover".equals(phone.screen()) && System.currentTimeMillis() < end) {
			// Moves are made only while the board takes input; while a popup shows, the loop waits
			// instead.
			if (new Device.Board(phone.query("board")).takesInput) {
				phone.wrongMove();
			} else {
				Device.sleep(20);
			}
		}
		phone.waitFor("gameover");
	}
}
