/*
 * Checks the Tile rules the puzzles use. swapTiles moves letters and returns how many now sit
 * where the answer has them; allMatched reports a finished row. applyHint copies an answer letter
 * into the row and removes it from the puzzle row, and shuffle is driven by Util's seed. The
 * symbols helper writes a row as text, in which blank tiles show as '-'.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The letter moves and matching that every puzzle rests on. */
public class TileTest {
	private static String symbols(Tile[] tiles) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < tiles.length; i++) {
			b.append(tiles[i].symbol);
		}
		return b.toString();
	}

	private static Tile[] blanks(int n) {
		Tile[] tiles = new Tile[n];
		for (int i = 0; i < n; i++) {
			tiles[i] = new Tile();
		}
		return tiles;
	}

	@Test
	public void movingALetterScoresOnlyWhereTheAnswerHasIt() {
		Tile[] answer = Tile.fromChars("CAT".toCharArray());
		Tile[] scrambled = Tile.fromChars("TCA".toCharArray());
		Tile[] row = blanks(3);
		// 'C' moves from scrambled index 1 to row 0, and the answer has 'C' there, so it scores 1
		// and leaves '-' behind.
		assertEquals(1, Tile.swapTiles(scrambled, row, null, answer, 1, 0));
		assertEquals("T-A", symbols(scrambled));
		assertTrue(row[0].matched);
		// 'T' lands in row 1, where the answer has 'A', so it scores 0 and stays unmatched.
		assertEquals(0, Tile.swapTiles(scrambled, row, null, answer, 0, 1));
		assertFalse(row[1].matched);
		assertFalse(Tile.allMatched(row));
		// swapping two placed letters scores for each one that lands right
		Tile.swapTiles(scrambled, row, null, answer, 2, 2);
		assertEquals(2, Tile.swapTiles(row, row, answer, answer, 1, 2));
		assertEquals("CAT", symbols(row));
		assertTrue(Tile.allMatched(row));
	}

	@Test
	public void aHintRevealsTheLetterAndTakesItFromThePuzzleRow() {
		Tile[] answer = Tile.fromChars("DOG".toCharArray());
		Tile[] puzzle = Tile.fromChars("DOG".toCharArray());
		Tile[] row = blanks(3);
		Tile.applyHint(answer, puzzle, row, 1);
		assertEquals("-O-", symbols(row));
		assertTrue(row[1].revealed && row[1].matched);
		assertEquals("D-G", symbols(puzzle));
		// Index 3 is past the end of a three-letter row, and both rows stay as they were.
		Tile.applyHint(answer, puzzle, row, 3);
		assertEquals("-O-", symbols(row));
	}

	@Test
	public void shuffleKeepsTheLettersAndFollowsTheSeed() {
		// The seed is reset to 42 before each shuffle, so both shuffles must produce the same
		// order.
		Util.setSeed(42);
		Tile[] first = Tile.fromChars("KITCHEN".toCharArray());
		Tile.shuffle(first);
		Util.setSeed(42);
		Tile[] second = Tile.fromChars("KITCHEN".toCharArray());
		Tile.shuffle(second);
		assertEquals(symbols(first), symbols(second));
		assertFalse("KITCHEN".equals(symbols(first)));
		char[] letters = symbols(first).toCharArray();
		java.util.Arrays.sort(letters);
		assertEquals("CEHIKNT", new String(letters));
	}
}
