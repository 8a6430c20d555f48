/*
 * Plays a classic game through the shared Phone: undoes a wrong move with key 3, solves every
 * puzzle until the game complete screen shows, and checks the popups. Two further tests check
 * TimedQueue order for MenuPanel popups and that a MenuItem paints the frames of a two-frame
 * sprite strip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** A classic game is solved puzzle by puzzle until the game is complete. */
public class ClassicTest {
	@Test
	public void solvingEveryPuzzleOfTheListCompletesTheGame() {
		Phone phone = Phone.startAtMenu(false);
		phone.newGame(0, 0);
		Object game = phone.find("game");
		// Read before any puzzle is solved, so it is the number of puzzles the loop has to get
		// through.
		int puzzles = ((Integer) Phone.get(game, "remainingWords")).intValue();

		// 3 puts every piece back where the puzzle started
		phone.awaitInput();
		String first = phone.query("board");
		phone.wrongMove();
		assertTrue(!first.equals(phone.query("board")));
		phone.press(Phone.RESET);
		// Compared from the first '|' on, because the cursor position and input flag in the header
		// have moved.
		assertEquals(first.substring(first.indexOf('|')), phone.query("board").substring(first.indexOf('|')));

		int placed = phone.solvePuzzle();
		// solvePuzzle counts one placeLetter call per letter, so the count equals both answers'
		// lengths added together, for example 5 + 0 = 5 for a single five-letter word.
		assertEquals(new Device.Board(first).answers[0].length() + new Device.Board(first).answers[1].length(), placed);
		assertTrue(phone.popupTexts().toString(), phone.popupTexts().size() > 0);
		for (int i = 2; i <= puzzles; i++) {
			phone.awaitPuzzle(i);
			phone.solvePuzzle();
		}
		phone.waitFor("gamecomplete");
	}

	@Test
	public void aPopupQueuedAfterOneWasShownWaitsItsTurn() {
		TimedQueue queue = new TimedQueue();
		for (int i = 0; i < 4; i++) {
			queue.enqueue(popup(i));
		}
		// Popup 0 is polled before popup 4 is queued; popup 4 must still come out after 1 to 3.
		assertEquals(0, queue.poll());
		queue.enqueue(popup(4));
		for (int i = 1; i <= 4; i++) {
			assertEquals(i, queue.poll());
		}
		assertFalse(queue.hasPending());
	}

	private static MenuPanel popup(int result) {
		MenuPanel panel = new MenuPanel(null, 1, 0, 0);
		panel.selectedIndex = result;
		panel.timeoutMillis = -1;
		return panel;
	}

	@Test
	public void aSpriteStripDrawsEachOfItsFrames() {
		Phone.start();
		Image strip = Image.createImage(4, 2);
		Graphics g = strip.getGraphics();
		g.setColor(0xff0000);
		g.fillRect(0, 0, 2, 2);
		g.setColor(0x0000ff);
		g.fillRect(2, 0, 2, 2);
		Image target = Image.createImage(4, 2);
		// The asserts need sequence order {1, 0}: the first 2x2 cell shows strip frame 1 (blue),
		// the next shows frame 0 (red); masking with 0xffffff drops the alpha byte.
		new MenuItem(null, new Sprite(strip, 2, 2), new int[] { 1, 0 }, 0, 0).paint(target.getGraphics(), 0, 4);
		int[] row = new int[4];
		target.getRGB(row, 0, 4, 0, 0, 4, 1);
		assertEquals(0x0000ff, row[0] & 0xffffff);
		assertEquals(0xff0000, row[2] & 0xffffff);
	}
}
