package unnamed;

/**
 * One phone as a test sees it: keys in, text out. {@link Phone} is the emulator in this JVM,
 * {@link RemotePhone} one in a JVM of its own; the puzzle solver works on either.
 */
abstract class Device {
	static final int UP = 50, LEFT = 52, FIRE = 53, RIGHT = 54, DOWN = 56, RESET = 51;
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	/** Presses and releases a key and returns once the MIDlet has handled it. */
	abstract void press(int key);

	/** "screen", "board", or a field path read from the canvas ("engine.level"). */
	abstract String query(String what);

	final void press(int key, int times) {
		for (int i = 0; i < times; i++) {
			press(key);
		}
	}

	final String screen() {
		return query("screen");
	}

	final void waitFor(String title) {
		long end = System.currentTimeMillis() + 30000;
		while (!title.equals(screen()) && System.currentTimeMillis() < end) {
			sleep(20);
		}
		if (!title.equals(screen())) {
			throw new AssertionError("expected screen " + title + " but was " + screen());
		}
	}

	/**
	 * Moves the right letters from the scrambled rows into the answer rows with the arrow keys
	 * and 5, as a player does, until the puzzle is solved. Returns the number of letters placed.
	 */
	final int solvePuzzle() {
		int placed = 0;
		do {
			if (placed++ == 20) {
				throw new AssertionError("puzzle not solved: " + query("board"));
			}
			placeLetter();
		} while (new Board(query("board")).firstUnmatched() != null);
		return placed;
	}

	/**
	 * Waits for the puzzle to take input, then moves the letter that belongs in the first open
	 * answer place there.
	 */
	final void placeLetter() {
		Board b = awaitInput();
		int[] target = b.firstUnmatched();
		moveTo(target[0] + 2, b.rows[target[0] + 2].indexOf(b.answers[target[0]].charAt(target[1])));
		press(FIRE);
		moveTo(target[0], target[1]);
		press(FIRE);
	}

	/** Moves a scrambled letter to an empty answer place where it does not belong. */
	final void wrongMove() {
		Board b = awaitInput();
		for (int r = 0; r < 2; r++) {
			for (int k = 0; k < b.rows[r + 2].length(); k++) {
				char letter = b.rows[r + 2].charAt(k);
				for (int c = 0; letter != '-' && c < b.rows[r].length(); c++) {
					if (b.rows[r].charAt(c) == '-' && b.answers[r].charAt(c) != letter) {
						moveTo(r + 2, k);
						press(FIRE);
						moveTo(r, c);
						press(FIRE);
						return;
					}
				}
			}
		}
		throw new AssertionError("no wrong move left: " + query("board"));
	}

	/** Waits for the puzzle to take input (no popup showing) and returns the board. */
	final Board awaitInput() {
		long end = System.currentTimeMillis() + 30000;
		Board b = new Board(query("board"));
		while (!b.takesInput && System.currentTimeMillis() < end) {
			sleep(20);
			b = new Board(query("board"));
		}
		return b;
	}

	/** Moves the letter cursor to a row and column. */
	final void moveTo(int row, int column) {
		for (int i = 0; i < 8 && new Board(query("board")).row != row; i++) {
			press(row < new Board(query("board")).row ? UP : DOWN);
		}
		for (int i = 0; i < 10 && new Board(query("board")).column != column; i++) {
			press(RIGHT);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The puzzle as GameScreen2 holds it: cursor, the four rows, which answer letters match. */
	static final class Board {
		final int row, column;
		final boolean takesInput;
		final String[] rows = new String[4];
		final String[] matched = new String[2];
		final String[] answers = new String[2];

		Board(String text) {
			String[] parts = text.split("\\|", -1);
			String[] head = parts[0].split(" ");
			row = Integer.parseInt(head[0]);
			column = Integer.parseInt(head[1]);
			takesInput = Boolean.parseBoolean(head[2]);
			for (int i = 0; i < 4; i++) {
				rows[i] = parts[1 + i];
			}
			for (int i = 0; i < 2; i++) {
				matched[i] = parts[5 + i];
				answers[i] = parts[7 + i];
			}
		}

		/** Row and column of the first answer letter not yet in place, or null when solved. */
		int[] firstUnmatched() {
			for (int r = 0; r < 2; r++) {
				int c = matched[r].indexOf('0');
				if (c >= 0) {
					return new int[] { r, c };
				}
			}
			return null;
		}
	}
}
