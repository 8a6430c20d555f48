/*
 * Runs the word-unscrambling play screen. show() either restores a saved game or deals a shuffled
 * word list, then startRound() puts the front word into two answer rows (0 and 1) and two
 * scrambled rows (2 and 3). handleCommand() moves a cursor and, on FIRE, swaps the marked tile
 * with the one under the cursor, scoring matches and using up slots on misses. update() runs each
 * frame: it advances animations, polls a queue of timed popups and deals the next word once the
 * solved flag is set and no popup is waiting. Difficulty 2 goes through updateChallenge(), which
 * shares match state with the engine for an opponent. saveProgress() and loadProgress() must keep
 * the same field order.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * handleCommand, getSelectedIndex and getNext always return -1, so this screen never hands a
 * result back through the command interface; screen changes come from update() return values
 * instead.
 */
public final class GameScreen2 extends Screen implements CommandHandler {
	// Message keys for the classic round result
	private static int[] messageKeys = new int[] { 62, 63, 64, 65, 66 };
	/**
	 * Chosen at random in startRound and used by queueResult only when difficulty is 0.
	 */
	private int messageIndex = 0;
	// Rating titles, picked by the number of wrong guesses
	private static int[] ratingKeys = new int[] {
			79,
			78,
			77,
			76 };

	/**
	 * Shown as the second line of the failed popup, under the fixed key 71.
	 */
	private static int[] failKeys = new int[] { 72, 73, 74 };
	/**
	 * Re-rolled in startRound, so every round may show a different failure line.
	 */
	private int failIndex = 0;
	
	/**
	 * Tip sequence shown by drawTip while tipIndex is non-negative.
	 */
	private static int[] tipKeys = new int[] { 67, 68, 69, 70 };
	/**
	 * Moves forward only one step at a time through advanceTip: selecting a letter moves 0 to 1, a
	 * FIRE move moves 1 to 2, and updateTips moves on from 2 every eight seconds. Stepping past
	 * the last tip sets it to -1, which hides tips for good.
	 */
	private int tipIndex = 0;
	/**
	 * Countdown in milliseconds between timed tips; updateTips subtracts the clock's elapsed time
	 * each frame and restores 8000 after each advance.
	 */
	private int tipTimer = 8*1000;
	/**
	 * Its finished flag must be set before a timed tip may replace it, so a tip is never cut off
	 * mid-display.
	 */
	private Toast tipPopup = new Toast(1000, 1000, 500);

	/**
	 * Paused by freeze and resumed by thaw, so time spent paused never reaches elapsedMs, tipTimer
	 * or the slot animations that read getElapsed.
	 */
	private ElapsedTimer clock = new ElapsedTimer();

	/**
	 * Set by the caller before show(): 0 loads the classic save, any positive value loads the
	 * arcade save and a negative value starts a new game. show() always sets it back to -1.
	 */
	public int saveSlot = -1;

	private MainCanvas host;
	/**
	 * Each sprite is fetched from host.resources in load(), which must run before show() or
	 * paint() touch them.
	 */
	private Sprite letterSprite;
	private Sprite smallLetterSprite;
	private Sprite lockedLetterSprite;
	private Sprite cornerSprite;
	private Sprite bonusSprite;
	private Sprite cursorSprite;
	private Sprite smallCursorSprite;
	private Sprite hintSprite;
	private Sprite timerSprite;
	private Sprite timerTickSprite;
	private Sprite slotSprite;
	private Sprite starSprite;
	private Sprite panelSprite;
	private Sprite difficultySprite;
	private Sprite arrowSprite;
	private Sprite barLeftSprite;
	private Sprite barMiddleSprite;
	private Sprite dotSprite;
	private Sprite progressSprite;
	private Sprite statusBarSprite;
	private Sprite lifeLostSprite;

	/**
	 * Its value is the current frame while playing; drawLives paints the overlay only while the
	 * value is non-negative.
	 */
	private Animation lifeLostAnim;
	private Sprite lifeGainedSprite;
	private Animation lifeGainedAnim;
	private Sprite bubbleSprite;
	private Sprite frameSprite;

	/**
	 * Both fonts are built in load(): bigFont maps characters from 0x20 through bigFontTable,
	 * smallFont maps from '0' through smallFontTable and is used for the digit counters in
	 * drawNumber.
	 */
	private BitmapFont bigFont = null;
	private BitmapFont smallFont = null;

	/**
	 * Feature switches set from the difficulty in show(). hintsEnabled blocks re-selecting matched
	 * tiles and enables slot fading; the timer flag gates lives, hints and rewards.
	 */
	private boolean hintsEnabled = false;
	private boolean bonusEnabled = false;
	private boolean extraEnabled = false;
	private boolean timerEnabled = false;
	private boolean penaltyEnabled = false;
	private boolean hintCostEnabled = false;

	/**
	 * Copied from engine.level in show(); indexes every per-level table in GameConstants.
	 */
	private int levelNumber = 0;
	/**
	 * Kept between 0 and 3; drawLives picks panel frame 3 - lives.
	 */
	public int lives;
	/**
	 * Spare hints, capped at 4; useHintOrLife spends these before any life.
	 */
	public int hintCount;
	/**
	 * Set to 3 on a new game and decremented in update just before it returns 1000.
	 */
	public int livesLeft;
	/**
	 * Reset each round; getRating turns it into stars.
	 */
	private int wrongGuesses;
	/**
	 * Only used in challenge mode, where elapsedMs = now - startTime. While a popup is waiting,
	 * startTime is moved forward so the waiting time is not counted.
	 */
	private long startTime;
	/**
	 * Round time in milliseconds; drives formatTime, drawClock and calcTimeBonus.
	 */
	private long elapsedMs;
	/**
	 * Changes only when difficulty is 1 and never drops below 0.
	 */
	private int score;
	private int timeBonus;
	/**
	 * Total slot markers for the round, computed from the word lengths in initSlots.
	 */
	private int slotCount;
	/**
	 * Slots still unused. fadeSlot fades marker pendingSlots - 1 and counts down, so markers fade
	 * from right to left.
	 */
	private int pendingSlots;
	private FrameAnimator[] slots;

	/**
	 * Set true after any swap, whether it scored or not; picks frame 1 of the hint icon.
	 */
	private boolean lastMoveHit;
	/**
	 * Makes sure the high score popup is queued at most once per game.
	 */
	private boolean scoreBonusGiven;

	/**
	 * Read in show() before play starts, so the high score popup can show the score that was
	 * beaten.
	 */
	private int previousHiScore;

	/**
	 * One-based number of the word in play; updateProgressText reports (currentLevel - 1) as a
	 * share of engine.maxScore.
	 */
	public int currentLevel;
	/**
	 * Counts solved words in classic and arcade play; tickHintTimer and drawTimer use it modulo
	 * the per-level reward interval.
	 */
	public int moveCounter;
	// Level stats
	private int solvedCount;
	/**
	 * Set once the game has reached its end; update and updateChallenge then stop dealing new
	 * rounds.
	 */
	private boolean finished;
	private String progressText;
	/**
	 * Full list read from the word resource. It is never reordered, so its indices can stand for
	 * words in a save.
	 */
	private ResourceEntry[] wordList;

	/**
	 * Number of live entries at the front of words; entries past it are stale.
	 */
	private int remainingWords;
	private ResourceEntry[] words;

	/**
	 * Number of filled entries at the front of solvedWords.
	 */
	private int solvedWordCount;
	private ResourceEntry[] solvedWords;

	/**
	 * loadLevel always sets this to 0, so the word in play is the front entry of words.
	 */
	private int currentWordIndex;

	// Unscrambled answer row 1 and row 2
	private Tile[] answerChars;
	private Tile[] answerCharsAlt;
	// Answer rows (one and two) and scrambled rows (three and four)
	private Tile[] rowOne;
	private Tile[] rowTwo;
	private Tile[] rowThree;

	private Tile[] rowFour;
	// Saved starting rows three and four for reset
	private Tile[] savedRowThree;
	private Tile[] savedRowFour;
	/**
	 * Set by finishTurn or by a challenge outcome; update deals the next word once it is set and
	 * the popup queue is empty.
	 */
	private boolean wordSolved;
	/**
	 * Challenge mode only: marks a finished round so that only one outcome is taken before the
	 * next deal.
	 */
	private boolean roundOver;
	/**
	 * moveSelection allows vertical moves only while this differs from selectedRow; loadLevel and
	 * resetRound set it back to -1.
	 */
	private int lastSlot = -1;

	/**
	 * Input is handled and cursors are drawn only while this is true.
	 */
	private boolean active = false;
	/**
	 * Cursor row 0-3; rows 0 and 1 are answer rows, rows 2 and 3 are scrambled rows.
	 */
	private int selectedRow = 2;
	private int selectedColumn = 0;
	/**
	 * Row and column of the marked tile, or -1 when nothing is marked; a FIRE press with a mark
	 * tries a move from here to the cursor.
	 */
	private int lastRow;
	private int lastColumn;
	/**
	 * Holds popups and pauses in order. While anything is waiting, input is ignored and round
	 * changes are held back.
	 */
	private TimedQueue messageQueue = new TimedQueue();
	/**
	 * Glyph table passed to bigFont.setTable with first character 0x20; only BitmapFont reads its
	 * layout.
	 */
	private byte[] bigFontTable = new byte[] {
			8, 		6, 45, 7,
			6, 26, 		6,  6,  27, 0, 0, 31,
			0, 0, 31, 0, 0, 31, 19, 15, 45, 6,  6,  27, 12, 9, 28, 12, 9, 29, 0, 0, 31, 0, 0, 31, 8, 6, 44, 9, 8, 30, 7, 7, 31, 0, 0, 31, 14, 12, 34, 12, 11, 35, 15, 12, 36, 14, 12, 37, 
			15, 12, 38, 14, 12, 39, 14, 12, 40, 14, 11, 41, 13, 11, 42, 14, 12, 43, 8, 6, 33, 0, 0, 31, 0, 0, 31, 0, 0, 31, 0, 0, 31, 14, 12, 32, 0, 0, 31, 19, 
			15,  0, 16, 12, 1, 16, 13, 2, 18, 14, 3, 17, 13, 4, 16, 12, 5, 19, 15, 6, 19, 15, 7,  9,  8, 8, 15, 12, 9,  19,  14, 10, 15, 13,
					  11, 19, 15, 12, 17, 13, 13, 18, 14, 14, 15, 12, 15, 18,  15, 16, 18, 13, 17,  14, 12, 18, 19, 15, 19, 19, 15, 20,
					  19, 15, 21, 19,  15, 22, 19, 15, 23, 19, 15, 24, 16, 13,  25, 12, 19, 28, 19, 0, 31, 12, 
					  19, 29, 19, 0,  31, 19, 0, 31, 6,  6,  27 };
	/**
	 * Glyph table passed to smallFont.setTable with first character '0'.
	 */
	private byte[] smallFontTable = new byte[] {
		18, 18, 9, 13, 13, 0, 18, 18, 1, 17, 17, 2, 18, 18, 3, 16, 16, 4, 17, 17, 5, 17, 17, 6, 18, 18, 7, 18, 18, 8 };

	/**
	 * Only stores the host; sprites, fonts and word data are filled in later by load() and show().
	 */
	public GameScreen2(MainCanvas host, Graphics graphics, String title) {
		super(graphics, title);
		this.host = host;
	}

	/**
	 * Any Throwable from a resource getter is logged and swallowed, so a failure leaves that
	 * sprite and every later field unset.
	 */
	public final void load() {
		try {
			letterSprite = host.resources.getLetterSprite();
			smallLetterSprite = host.resources.getSmallLetterSprite();
			lockedLetterSprite = host.resources.getLockedLetterSprite();
			cornerSprite = host.resources.getCornerSprite();
			bonusSprite = host.resources.getBonusSprite();
			cursorSprite = host.resources.getCursorSprite();
			smallCursorSprite = host.resources.getSmallCursorSprite();
			hintSprite = host.resources.getHintSprite();
			panelSprite = host.resources.getPanelSprite();
			difficultySprite = host.resources.getDifficultySprite();
			arrowSprite = host.resources.getArrowSprite();
			timerSprite = host.resources.getTimerSprite();
			timerTickSprite = host.resources.getTimerTickSprite();
			slotSprite = host.resources.getSlotSprite();
			starSprite = host.resources.getStarSprite();
			barLeftSprite = host.resources.getBarLeftSprite();
			barMiddleSprite = host.resources.getBarMiddleSprite();
			dotSprite = host.resources.getDotSprite();
			progressSprite = host.resources.getProgressSprite();
			statusBarSprite = host.resources.getStatusBarSprite();
			lifeLostSprite = host.resources.getLifeLostSprite();
			lifeGainedSprite = host.resources.getLifeGainedSprite();
			bubbleSprite = host.resources.getBubbleSprite();
			lifeLostAnim = new Animation();
			lifeGainedAnim = new Animation();
			frameSprite = host.resources.getFrameSprite();

			bigFont = new BitmapFont(host.resources.getBigFontData(), 0, 1, 0);
			bigFont.setTable(bigFontTable, (char)0x20);
			// Style 1 is chosen when the resources report a compact layout, else 0.
			bigFont.setStyle(host.resources.isCompactLayout() ? 1 : 0);

			smallFont = new BitmapFont(host.resources.getSmallFontData(), 0, 1, 0);
			smallFont.setTable(smallFontTable, (char)0x30);
			smallFont.setStyle(host.resources.isCompactLayout() ? 1 : 0);

			updateProgressText();
			Util.logMemory("game");
		}
		catch (Throwable err) {
			Util.logError(err.toString());
		}
	}

	// Loads the word list based on current level
	private void loadWordList() throws IOException {
		switch (host.engine.level) {
			case 0:
				wordList = ResourceEntry.loadEntries("/wordlist_01_easy.txt");
				break;
			case 1:
				wordList = ResourceEntry.loadEntries("/wordlist_02_medium.txt");
				break;
			default:
				wordList = ResourceEntry.loadEntries("/wordlist_03_hard.txt");
				break;
		}
	}

	/**
	 * Sets the soft keys, then either restores a save or starts fresh, applies the difficulty
	 * switches and finally resets the tip, clock and level state. The order matters: startRound
	 * needs the word list, and saveSlot is cleared only after it has been read.
	 */
	public final void show() {
		host.setSoftKeys(null, 0, "PAUSE", 7);
		messageQueue.clear();

		try {
			if (saveSlot >= 0) {
				String slotName;
				// Load a saved game
				if (saveSlot == 0) {
					slotName = "ClassicProgress";
				} else {
					slotName = "ArcadeProgress";
				}

				// If the load fails, saveSlot is set negative before show() is called again, so
				// the second call takes the new-game path and the recursion ends after one step.
				if (!loadProgress(slotName)) {
					Util.logError("Failed to load save game, possibly an invalid version.");
					// Start a new game
					saveSlot = -1;
					show();
					return;
				
				}
			}
			else {
				loadWordList();
			}

			// A difficulty outside 0-2 leaves every feature flag as it was.
			switch (host.engine.difficulty) {
				case 0:
					hintsEnabled = false;
					bonusEnabled = false;
					extraEnabled = false;
					timerEnabled = false;
					hintCostEnabled = false;
					penaltyEnabled = false;
					break;
				case 1:
					hintsEnabled = true;
					bonusEnabled = true;
					extraEnabled = true;
					timerEnabled = true;
					hintCostEnabled = true;
					penaltyEnabled = true;
					break;
				case 2:
					hintsEnabled = true;
					bonusEnabled = true;
					extraEnabled = true;
					timerEnabled = false;
					hintCostEnabled = true;
					penaltyEnabled = true;
					break;
			}

			if (saveSlot >= 0) {
				// Resume game
				if ((pendingSlots <= 0) && (lives == 0)) {
					lives = 3;
					hintCount = 0;
					startRound();
				}
			} else {
				// loadWordsFromList must come first because loadLevel reads words; startRound
				// calls loadLevel again on the same front word.
				loadWordsFromList();
				loadLevel();
				livesLeft = 3;
				lives = 3;
				hintCount = 0;
				currentLevel = 1;
				moveCounter = 0;
				host.engine.currentLevel = currentLevel;
				score = 0;
				solvedCount = 0;
				finished = false;
				scoreBonusGiven = false;
				startRound();
			}
		}
		catch (IOException err) {
			Util.logError(err.toString());
		}

		tipIndex = 0;
		levelNumber = host.engine.level;
		
		// Cleared so a later show() starts a new game unless the caller sets a slot again.
		saveSlot = -1;
		previousHiScore = host.engine.getLevelHiScore();
		clock.reset();
		tipPopup.reset();
	}

	public final void hide() {
		host.engine.saveHiScores();
	}

	public final void freeze() {
		clock.pause();
	}

	public final void thaw() {
		host.setSoftKeys(null, 0, "PAUSE", 7);
		clock.resume();
	}

	/**
	 * Has no effect unless the timer feature is on; the count stops at 4.
	 */
	private void addHint() {
		if (!timerEnabled) {
			return;
		}
		hintCount++;
		if (hintCount > 4) {
			hintCount = 4;
		}
	}

	/**
	 * Rewards every interval-th solved word. With an interval of 5, the reward comes when
	 * moveCounter is 4, 9, 14 and so on. finishTurn calls this before update raises moveCounter. A
	 * missing life takes priority over a hint.
	 */
	private void tickHintTimer() {
		if (!timerEnabled) {
			return;
		}
		if (moveCounter % GameConstants.rewardInterval[levelNumber] == GameConstants.rewardInterval[levelNumber] - 1) {
			if (lives < 3) {
				gainLife();
				return;
			}
			addHint();
		}
	}

	/**
	 * Adds a life up to 3 and plays the gain animation only when the count really went up.
	 */
	private void gainLife() {
		if (!timerEnabled) {
			return;
		}
		lives++;
		if (lives > 3) {
			lives = 3;
			return;
		}
		startLifeGained();
	}
	
	/**
	 * A miss costs a stored hint first; only with no hints left does it cost a life, which starts
	 * the loss animation.
	 */
	private void useHintOrLife() {
		if (!timerEnabled) {
			return;
		}
		if (hintCount > 0) {
			hintCount--;
			return;
		}
		if (lives > 0) {
			lives--;
			if (lives < 0) {
				lives = 0;
				return;
			}
			startLifeLost();
		}
	}

	/**
	 * Scoring applies only at difficulty 1. The first time engine.updateHiScore reports a new
	 * best, a pause and the high score popup are queued, and scoreBonusGiven stops any repeat in
	 * the same game.
	 */
	private void addScore(int points) {
		if (host.engine.difficulty == 1) {
			score += points;
			if (score < 0) {
				score = 0;
			}
			if (host.engine.updateHiScore(score) && !scoreBonusGiven) {
				queueDelay(1000);
				queueHiScore();
				scoreBonusGiven = true;
			}
		}		
	}

	private void countWrong() {
		wrongGuesses++;
	}

	/**
	 * Fades the rightmost unused slot. Using the last slot outside challenge mode also costs a
	 * hint or life and queues the failed popup between two short pauses. update then sees
	 * pendingSlots at 0 and deals the next word once the popup ends.
	 */
	private void fadeSlot() {
		if (!hintsEnabled) {
			return;
		}

		if (pendingSlots > 0) {
			slots[pendingSlots - 1].setTarget(0, 5);
			// Last slot used up
			if (pendingSlots == 1 && host.engine.difficulty != 2) {
				useHintOrLife();
				queueDelay(250);
				queueFailed();
				queueDelay(250);
			}
			pendingSlots--;
		}
	}

	/**
	 * Integer percent of words already done; with currentLevel 6 and maxScore 20, the result is 5
	 * * 100 / 20 = 25. engine.maxScore must not be zero.
	 */
	private void updateProgressText() {
		int percent = (currentLevel - 1) * 100 / (host.engine.maxScore);
		progressText = Strings.get(32) + Integer.toString(percent) + "%";
	}

	/**
	 * Deals the front word, resets the per-round counters, picks new popup texts and rebuilds the
	 * slot markers. In challenge mode it also tells the engine a level started and queues the
	 * start popup. The clock is reset last so setup time is not counted.
	 */
	public final void startRound() {
		System.gc();

		loadLevel();
		updateProgressText();

		startTime = Util.now();
		elapsedMs = 0;
		wrongGuesses = 0;
		timeBonus = 0;
		lastMoveHit = false;
		active = true;
		messageIndex = Util.randomBelow(messageKeys.length);
		failIndex = Util.randomBelow(failKeys.length);
		initSlots();

		if (host.engine.difficulty == 2) {
			host.engine.startLevel();
			host.engine.setWinsAndChances(solvedCount, pendingSlots);
			queueStart();
		}
		clock.reset();
	}

	/**
	 * Moves the current word to the back of the list first, so the new round deals the next word
	 * instead.
	 */
	public final void restartRound() {
		rotateWordList(currentWordIndex);
		startRound();
	}

	/**
	 * Builds the rows from the front word: the name fills row one and scrambled row three, the
	 * value fills row two and scrambled row four, and both answer rows start blank ('-'). With no
	 * words left the old rows stay, but the cursor is still reset.
	 */
	private void loadLevel() {
		if (remainingWords > 0) {
			currentWordIndex = 0;

			// Load word and hints into rows
			answerChars = Tile.fromChars(words[currentWordIndex].name.toCharArray());
			answerCharsAlt = Tile.fromChars(words[currentWordIndex].value.toCharArray());

			rowThree = Tile.fromChars(words[currentWordIndex].name.toCharArray());
			rowFour = Tile.fromChars(words[currentWordIndex].value.toCharArray());

			Util.log(words[currentWordIndex].name, 1);
			Util.log(words[currentWordIndex].value, 1);

			rowOne = new Tile[rowThree.length];
			for (int i = 0; i < rowOne.length; i++) {
				rowOne[i] = new Tile();
				rowOne[i].symbol = '-';
			}

			rowTwo = new Tile[rowFour.length];
			for (int i = 0; i < rowTwo.length; i++) {
				rowTwo[i] = new Tile();
				rowTwo[i].symbol = '-';
			}

			// Optional, place a hint letter
			int offset = 0;
			// At most one hint letter, and only in a row of five or more. Row one gets it when it
			// is also longer than row two. Row two gets it when it is longer, or when row one got
			// none: lengths 6 and 6 hint row two, lengths 7 and 5 hint only row one. It runs
			// before the shuffle, so applyHint sees the scrambled rows still in answer order.
			if (extraEnabled) {
				if ((rowOne.length >= 5) && (rowOne.length > rowTwo.length)) {
					offset = 1;
					Tile.applyHint(answerChars, rowThree, rowOne, Util.randomBelow(rowOne.length));
				}
				if ((rowTwo.length >= 5) && ((rowTwo.length > rowOne.length) || (offset == 0))) {
					Tile.applyHint(answerCharsAlt, rowFour, rowTwo, Util.randomBelow(rowTwo.length));
				}
			}

			// Scramble the puzzle rows
			Tile.shuffle(rowThree);
			Tile.shuffle(rowFour);

			// Save puzzle rows for level reset
			savedRowThree = new Tile[rowThree.length];
			for (int i = 0; i < rowThree.length; i++) {
				savedRowThree[i] = new Tile(rowThree[i].symbol);
			}

			savedRowFour = new Tile[rowFour.length];
			for (int i = 0; i < rowFour.length; i++) {
				savedRowFour[i] = new Tile(rowFour[i].symbol);
			}

			wordSolved = false;
			roundOver = false;
		}
		// The cursor starts in the middle of scrambled row 2 with nothing marked.
		lastSlot = -1;
		selectedRow = 2;
		selectedColumn = rowLength(2) / 2;
		lastRow = -1;
		lastColumn = -1;
	}

	/**
	 * Puts the scrambled rows back to their dealt order and blanks every answer tile that is not a
	 * revealed hint. pendingSlots, score and wrongGuesses are not changed. In challenge mode the
	 * engine's shared row match flags are cleared as well.
	 */
	private void resetRound() {
		clearSelection();
		for (int i = 0; i < rowThree.length; i++) {
			rowThree[i].symbol = savedRowThree[i].symbol;
			rowThree[i].revealed = false;
			rowThree[i].matched = false;
		}
		for (int i = 0; i < rowFour.length; i++) {
			rowFour[i].symbol = savedRowFour[i].symbol;
			rowFour[i].revealed = false;
			rowFour[i].matched = false;
		}
		for (int i = 0; i < rowOne.length; i++) {
			if (!rowOne[i].revealed) {
				rowOne[i].symbol = '-';
				rowOne[i].matched = false;
			}
		}
		for (int i = 0; i < rowTwo.length; i++) {
			if (!rowTwo[i].revealed) {
				rowTwo[i].symbol = '-';
				rowTwo[i].matched = false;
			}
		}
		if (host.engine.difficulty == 2) {
			host.engine.clearRowsMatched();
		}
		
		wordSolved = false;
		lastSlot = -1;
		lastMoveHit = false;
		selectedRow = 2;
		selectedColumn = rowLength(2) / 2;
	}

	// Current (source) word must be in bounds
	// Moves a word from the word list to the solved list
	private void markSolved(int currentWordIndex) {
		// Add word to end of solved list
		solvedWords[solvedWordCount] = words[currentWordIndex];
		solvedWordCount++;

		// Remove word from word list by moving all words down the list
		for (int i = currentWordIndex; i < remainingWords - 1; i++) {
			words[i] = words[i + 1];
		}
		remainingWords--;
	}

	// Moves a wordlist element to the end (when not solving)
	private void rotateWordList(int currentWordIndex) {
		// An index at or past the live count is ignored.
		if (currentWordIndex >= remainingWords) {
			return;
		}

		// Already at end
		if (currentWordIndex == remainingWords - 1) {
			return;
		}

		// Example: with four remaining and index 0, [a,b,c,d] becomes [b,c,d,a]; nothing is lost
		// and remainingWords stays the same.
		ResourceEntry swap = words[currentWordIndex];

		// Swap current element to the end
		for (int i = currentWordIndex; i < remainingWords - 1; i++) {
			words[i] = words[i + 1];
		}
		words[remainingWords - 1] = swap;
	}

	/**
	 * Writes the full answer into both answer rows, blanks the scrambled rows and moves the word
	 * to the solved list. Rows one and three come from the same name, so they have the same
	 * length; the same holds for rows two and four.
	 */
	private void completeWord() {
		// Fill the answer rows and move the word to the solved list
		for (int i = 0; i < rowOne.length; i++) {
			rowOne[i].symbol = answerChars[i].symbol;
			rowOne[i].matched = true;
			rowThree[i].symbol = '-';
		}
		for (int i = 0; i < rowTwo.length; i++) {
			rowTwo[i].symbol = answerCharsAlt[i].symbol;
			rowTwo[i].matched = true;
			rowFour[i].symbol = '-';
		}
		wordSolved = true;

		markSolved(currentWordIndex);
	}

	/**
	 * Shuffles a copy, so wordList keeps its order and the index-based save can still find each
	 * entry.
	 */
	private void loadWordsFromList() {
		words = new ResourceEntry[wordList.length];
		for (int i = 0; i < wordList.length; i++) {
			words[i] = wordList[i];
		}
		remainingWords = wordList.length;

		ResourceEntry.shuffle(words, remainingWords);

		solvedWords = new ResourceEntry[wordList.length];
		solvedWordCount = 0;
	}

	// Save puzzle progress
	public final void saveProgress() throws IOException {
		String slotName;
		if (host.engine.difficulty == 0) {
			slotName = "ClassicProgress";
		} else {
			slotName = "ArcadeProgress";
		}
		SaveStore store = new SaveStore();
		store.openWrite(slotName);

		host.engine.writeState(store);

		int version = 1;
		store.writeInt(version);

		store.writeInt(currentLevel);

		store.writeInt(score);
		store.writeInt(moveCounter);
		store.writeBoolean(scoreBonusGiven);

		store.writeBoolean(hintsEnabled);
		store.writeBoolean(bonusEnabled);
		store.writeBoolean(extraEnabled);
		store.writeBoolean(timerEnabled);
		store.writeBoolean(hintCostEnabled);

		store.writeInt(lives);
		store.writeInt(livesLeft);

		store.writeInt(remainingWords);
		store.writeInt(solvedWordCount);

		store.writeInt(currentWordIndex);
		store.writeBoolean(wordSolved);
		store.writeBoolean(active);

		store.writeInt(selectedRow);
		store.writeInt(selectedColumn);
		store.writeInt(lastRow);
		store.writeInt(lastColumn);

		store.writeInt(wrongGuesses);
		store.writeLong(elapsedMs);
		store.writeInt(timeBonus);
		store.writeInt(slotCount);
		store.writeInt(pendingSlots);

		ResourceEntry.saveIndices(store, words, remainingWords);
		ResourceEntry.saveIndices(store, solvedWords, solvedWordCount);

		Tile.writeTiles(store, answerChars);
		Tile.writeTiles(store, answerCharsAlt);
		Tile.writeTiles(store, rowOne);
		Tile.writeTiles(store, rowTwo);
		Tile.writeTiles(store, rowThree);
		Tile.writeTiles(store, rowFour);

		if (!store.close()) {
			throw new IOException("save not written");
		}
	}

	/**
	 * Reads in the same order saveProgress writes. A version other than 1 closes the store and
	 * returns false, and so does any IOException. loadWordList runs after the engine state is
	 * read, so it uses the level that state leaves. The word indices are then mapped back into the
	 * list just loaded.
	 */
	private boolean loadProgress(String slotName) {
		SaveStore store = new SaveStore();
		try {
			store.openRead(slotName);

			host.engine.readState(store);
			loadWordList();

			int version = store.readInt();
			if (version != 1) {
				store.close();
				return false;
			}

			currentLevel = store.readInt();

			score = store.readInt();
			moveCounter = store.readInt();
			scoreBonusGiven = store.readBoolean();

			hintsEnabled = store.readBoolean();
			bonusEnabled = store.readBoolean();
			extraEnabled = store.readBoolean();
			timerEnabled = store.readBoolean();
			hintCostEnabled = store.readBoolean();

			lives = store.readInt();
			livesLeft = store.readInt();

			remainingWords = store.readInt();
			solvedWordCount = store.readInt();

			currentWordIndex = store.readInt();
			wordSolved = store.readBoolean();
			active = store.readBoolean();

			selectedRow = store.readInt();
			selectedColumn = store.readInt();
			lastRow = store.readInt();
			lastColumn = store.readInt();

			wrongGuesses = store.readInt();
			elapsedMs = store.readLong();
			timeBonus = store.readInt();
			slotCount = store.readInt();
			pendingSlots = store.readInt();

			// Must follow the reads of slotCount and pendingSlots, which it uses to rebuild the
			// faded markers.
			restoreSlots();

			words = ResourceEntry.loadIndices(store, wordList);
			solvedWords = ResourceEntry.loadIndices(store, wordList);

			answerChars = Tile.readTiles(store);
			answerCharsAlt = Tile.readTiles(store);
			rowOne = Tile.readTiles(store);
			rowTwo = Tile.readTiles(store);
			rowThree = Tile.readTiles(store);
			rowFour = Tile.readTiles(store);

			store.close();

			updateProgressText();
			clock.reset();

			return true;

		}
		catch (IOException ex) {
			Util.logError(ex.toString());
			store.close();
			return false;
		}
	}

	// Returns row length for row 0-3
	private int rowLength(int row) {
		Tile [] rowTiles;

		if ((rowTiles = rowFor(row)) != null) {
			return rowTiles.length;
		}
		return 0;
	}

	// Returns the tile array for row 0-3
	private Tile [] rowFor(int row) {

		switch (row) {
			case 0:
				return rowOne;
			case 1:
				return rowTwo;
			case 2:
				return rowThree;
			case 3:
				return rowFour;
		}
		return null;

	}

	// Returns the letter tile at row/column
	private Tile letterAt(int row, int col) {
		Tile [] rowTiles;

		if ((rowTiles = rowFor(row)) != null) {
			if (col < rowTiles.length) {
				return rowTiles[col];
			}
		}
		return null;
	}

	// Clears selection in a given row
	private static void clearMarks(Tile [] tiles) {

		for (int i = 0; i < tiles.length; i++) {
			tiles[i].selected = false;
		}
	}

	// Clear all selection markers
	private void clearSelection() {

		clearMarks(rowOne);
		clearMarks(rowTwo);
		clearMarks(rowThree);
		clearMarks(rowFour);
		lastRow = -1;
		lastColumn = -1;
	}

	// Selects the letter at row/column
	private int selectLetter(int row, int col) {
		Tile [] rowTiles;

		if ((rowTiles = rowFor(row)) != null) {
			if (col < rowTiles.length) {
				// Only move if destination not revealed
				if (rowTiles[col].revealed == false) {
					// Don't allow selection of answer letters
					if (!(rowTiles[col].matched && hintsEnabled)) {
						if (rowTiles[col].symbol != '-') {
							advanceTip(1);
						}
						clearSelection();
						rowTiles[col].selected = true;
						lastRow = row;
						lastColumn = col;
						return col;
					}
				}
			}
		}
		return -1;
	}

	// Returns the length difference of rows 0-3
	private int rowDistance(int row, int row2) {

		// Calculate row move
		return rowLength(row2) - rowLength(row);
	}

	// Returns true if given row has no hidden letters
	private boolean rowEmpty(int row) {

		switch (row) {
			case 0:
			case 2:
				return Tile.allMatched(rowOne);
			case 1:
			case 3:
				return Tile.allMatched(rowTwo);
		}
		return false;
	}

	// Move row-selection cursor
	private void moveSelection(int cursorDx, int cursorDy) {
		// Keep previous selection
		int prevRow = selectedRow;

		// Move up, skip empty rows
		if (cursorDy < 0) {
			if (lastSlot != selectedRow) {
				// Move up through rows
				selectedRow--;
				if (selectedRow < 0) {
					selectedRow += 4;
				}

				// Skip empty rows.
				if (rowLength(selectedRow) == 0) {
					selectedRow--;
					if (selectedRow < 0) {
						selectedRow += 4;
					}
				}
				if (rowEmpty(selectedRow)) {
					selectedRow--;
					if (selectedRow < 0) {
						selectedRow += 4;
					}
				}

				// Keep the cursor centred between rows of different length
				int rowDx = rowDistance(prevRow, selectedRow) / 2;
				selectedColumn += rowDx;
				if (selectedColumn < 0)
					selectedColumn = 0;

				if (selectedColumn > rowLength(selectedRow) - 1)
					selectedColumn = rowLength(selectedRow) - 1;
			}
		}

		// Move down, skip empty rows
		if (cursorDy > 0) {
			if (lastSlot != selectedRow) {
				// Move determines new selected row
				selectedRow++;
				if (selectedRow >= 4) {
					selectedRow -= 4;
				}

				// Skip empty rows
				if (rowLength(selectedRow) == 0) {
					selectedRow++;
					if (selectedRow >= 4) {
						selectedRow -= 4;
					}
				}
				if (rowEmpty(selectedRow)) {
					selectedRow++;
					if (selectedRow >= 4) {
						selectedRow -= 4;
					}
				}

				// Keep the cursor centred between rows of different length
				int rowDx = rowDistance(prevRow, selectedRow) / 2;
				selectedColumn += rowDx;
				if (selectedColumn < 0)
					selectedColumn = 0;

				if (selectedColumn > rowLength(selectedRow) - 1)
					selectedColumn = rowLength(selectedRow) - 1;
			}
		}

		// Adjust position within row
		if (cursorDx < 0) {
			selectedColumn--;
			if (selectedColumn < 0) {
				selectedColumn += rowLength(selectedRow);
			}
		}

		if (cursorDx > 0) {
			selectedColumn++;
			if (selectedColumn >= rowLength(selectedRow)) {
				selectedColumn -= rowLength(selectedRow);
			}
		}
	}

	/**
	 * Scans left and right from a non-blank column to the first '-' on each side and takes the
	 * closer one, the left on a tie. Example: with A,B,-,C,D,- and column 3, the left blank is at
	 * distance 1 and the right one at distance 2, so column 2 is chosen. If neither side has a
	 * blank, the middle column is used.
	 */
	private static int nearestBlank(Tile [] rowTiles, int col) {
		int blankLeft, blankRight;

		// If current cell isn't a blank, find one
		if (rowTiles[col].symbol != '-') {
			blankLeft = col;
			while (rowTiles[blankLeft].symbol != '-' && blankLeft > 0) {
				blankLeft--;
			}
			blankRight = col;
			while (rowTiles[blankRight].symbol != '-' && blankRight < rowTiles.length - 1) {
				blankRight++;
			}
			if (rowTiles[blankLeft].symbol == '-' && rowTiles[blankRight].symbol == '-') {
				if (col - blankLeft <= blankRight - col) {
					col = blankLeft;
				} else {
					col = blankRight;
				}
			} else {
				if (rowTiles[blankLeft].symbol == '-') {
					col = blankLeft;
				} else {
					col = blankRight;
				}
			}
			if (rowTiles[col].symbol != '-') {
				col = rowTiles.length / 2;
			}
		}
		return col;
	}

	/**
	 * Marks the tile under the cursor. When it sits in a scrambled row, the cursor jumps to the
	 * nearest blank of the matching answer row, so the next FIRE places the letter there. If
	 * marking fails, the cursor stays where it is.
	 */
	private void fallbackSelect() {
		if (selectLetter(selectedRow, selectedColumn) >= 0) {
			switch (selectedRow) {
				// Move up to row 1
				case 2:
					selectedRow = 0;
					Tile [] rowTiles = rowFor(selectedRow);
					selectedColumn = rowTiles.length / 2;
					selectedColumn = nearestBlank(rowTiles, selectedColumn);
					break;
				// Move up to row 2
				case 3:
					selectedRow = 1;
					rowTiles = rowFor(selectedRow);
					selectedColumn = rowTiles.length / 2;
					selectedColumn = nearestBlank(rowTiles, selectedColumn);
					break;
			}
		}
	}

	// Score the solved board and show the round end popup
	private void finishTurn() {
		active = false;
		addScore(GameConstants.solveBonus[levelNumber]);
		timeBonus = calcTimeBonus();
		addScore(timeBonus);
		tickHintTimer();

		if (host.engine.difficulty != 2) {
			if (messageQueue.hasPending()) {
				queueDelay(1000);
			} else {
				queueDelay(250);
			}
			queueResult();
			queueDelay(250);
		}
		// Set last: keys come in on another thread than the game loop, which deals the next
		// puzzle as soon as the word is solved and no popup is queued
		wordSolved = true;
	}

	/**
	 * Input is taken only while a round is active and no popup is waiting. Key 3 resets the board,
	 * and the action is still handled afterwards. FIRE with a marked tile tries a move to the
	 * cursor; FIRE without one marks the cursor tile. moveSelection always runs last, with zero
	 * deltas for non-movement actions.
	 */
	public final int handleCommand(int keyCode, int action) {
		if (active && !messageQueue.hasPending()) {
			switch (keyCode) {
				case Canvas.KEY_NUM3:
					resetRound();
					break;
				default:
					break;
			}
			int cursorDx = 0;
			int cursorDy = 0;
			switch (action) {
				case Canvas.UP:
					cursorDy = -1;
					break;
				case Canvas.LEFT:
					cursorDx = -1;
					break;
				case Canvas.RIGHT:
					cursorDx = 1;
					break;
				case Canvas.DOWN:
					cursorDy = 1;
					break;
				case Canvas.FIRE:
					if (lastRow != -1 && lastColumn != -1) {
						Tile target;
						// The target must exist, must not be a revealed hint, and may be a matched
						// tile only when hints are off; otherwise the press does nothing, but the
						// mark stays.
						if ((target = letterAt(selectedRow, selectedColumn)) != null && !target.revealed && (!target.matched || !hintsEnabled)) {
							advanceTip(2);
							Tile [] fromRow = rowFor(lastRow);
							Tile [] toRow = rowFor(selectedRow);
							Tile [] fromAnswer = null;
							Tile [] toAnswer = null;
							if (toRow == rowOne) {
								toAnswer = answerChars;
							} else if (toRow == rowTwo) {
								toAnswer = answerCharsAlt;
							}
							if (fromRow == rowOne) {
								fromAnswer = answerChars;
							} else if (fromRow == rowTwo) {
								fromAnswer = answerCharsAlt;
							}
							int moveCount = 0;
							// Selecting the same tile again cancels the selection
							if (fromRow == toRow && lastColumn == selectedColumn) {
								clearSelection();
								break;
							}
							// Moves are allowed only between rows of the same pair, 0/2 or 1/3. A
							// move from row 2 to row 2 or row 3 to row 3 clears the mark and
							// re-marks the new tile. A source from the other pair just re-marks
							// the cursor tile. A real swap adds matchPoints times the matched
							// count; otherwise, if either tile held a letter, it costs the
							// penalty, a slot and a wrong guess. Swapping two blanks costs
							// nothing.
							handled: {
								fallback: switch (selectedRow) {
									case 0:
									case 2:
										{
											switch (lastRow) {
												case 0:
													break;
												case 2:
													if (selectedRow == 2) {
														clearSelection();
														break fallback;
													}
													break;
												default:
													fallbackSelect();
													break handled;
											}
											int points = Tile.swapTiles(fromRow, toRow, fromAnswer, toAnswer, lastColumn, selectedColumn);
											lastMoveHit = true;
											if (points > 0) {
												if (fromRow[lastColumn].matched) {
													startTileFlash(fromRow[lastColumn]);
												}
												if (toRow[selectedColumn].matched) {
													startTileFlash(toRow[selectedColumn]);
												}
												addScore(points * GameConstants.matchPoints[levelNumber]);
											} else if (fromRow[lastColumn].symbol != '-' || toRow[selectedColumn].symbol != '-') {
												addScore(GameConstants.missPenalty[levelNumber]);
												fadeSlot();
												countWrong();
											}
											clearSelection();
											break handled;
										}
									case 1:
									case 3:
										{
											switch (lastRow) {
												case 1:
													break;
												case 3:
													if (selectedRow == 3) {
														clearSelection();
														break fallback;
													}
													break;
												default:
													break fallback;
											}
											int points = Tile.swapTiles(fromRow, toRow, fromAnswer, toAnswer, lastColumn, selectedColumn);
											lastMoveHit = true;
											if (points > 0) {
												if (fromRow[lastColumn].matched) {
													startTileFlash(fromRow[lastColumn]);
												}
												if (toRow[selectedColumn].matched) {
													startTileFlash(toRow[selectedColumn]);
												}
												addScore(points * GameConstants.matchPoints[levelNumber]);
											} else if (fromRow[lastColumn].symbol != '-' || toRow[selectedColumn].symbol != '-') {
												addScore(GameConstants.missPenalty[levelNumber]);
												fadeSlot();
												countWrong();
											}
											clearSelection();
											break handled;
										}
									default:
										break handled;
								}
								fallbackSelect();
							}
							// Checked after every FIRE that had a marked tile, so the round ends
							// on the move that fills both answer rows.
							if (boardSolved()) {
								finishTurn();
							}
						}
						// Leaves FIRE here whenever a tile was marked, even if the target was
						// refused, so the fallbackSelect below runs only when nothing was marked.
						break;
					}
					fallbackSelect();
					break;
				default:
					break;
			}
			moveSelection(cursorDx, cursorDy);
			return -1;
		}
		return -1;
	}

	public final int getSelectedIndex() {
		return -1;
	}

	public final int getNext() {
		return -1;
	}

	// Draws one of the two answer rows
	private void drawRow(Tile [] tiles, int row) {
		int width = letterSprite.getWidth();
		int x = (host.getWidth() - tiles.length * width) / 2;
		int y;
		if (host.engine.difficulty == 2) {
			y = Metrics.forTier(Metrics.bigPanelGap) + row * (letterSprite.getHeight() + Metrics.forTier(Metrics.cellGap));
		} else {
			y = Metrics.forTier(Metrics.pageGap) + row * (letterSprite.getHeight() + Metrics.forTier(Metrics.cellGap));
		}
		if (row == 0 && rowTwo.length == 0) {
			y += letterSprite.getHeight() + Metrics.forTier(Metrics.cellGap);
		}
		for (int col = 0; col < tiles.length; col++) {
			char symbol = tiles[col].symbol;
			Sprite sprite;
			if (tiles[col].revealed) {
				sprite = lockedLetterSprite;
			} else {
				sprite = letterSprite;
			}
			sprite.setPosition(x, y);
			if (symbol >= 'A' && symbol <= 'Z') {
				sprite.setFrame(symbol - 65);
				sprite.paint(graphics);
			} else {
				sprite.setFrame(26);
				sprite.paint(graphics);
			}
			if (active) {
				if (row == selectedRow && col == selectedColumn) {
					cursorSprite.setPosition(x, y);
					if (!tiles[col].revealed && (!tiles[col].matched || !hintsEnabled)) {
						if (tiles[col].selected) {
							cursorSprite.setFrame(2);
						} else {
							cursorSprite.setFrame(0);
						}
					} else {
						cursorSprite.setFrame(3);
					}
					cursorSprite.paint(graphics);
				} else if (tiles[col].selected) {
					cursorSprite.setPosition(x, y);
					cursorSprite.setFrame(1);
					cursorSprite.paint(graphics);
				}
			}
			if (tiles[col].revealed) {
				cornerSprite.setPosition(x + letterSprite.getWidth() - cornerSprite.getWidth(), y + letterSprite.getHeight() - cornerSprite.getHeight());
				cornerSprite.paint(graphics);
			}
			if (tiles[col].matched && !tiles[col].revealed && bonusEnabled) {
				int bonusX = x + letterSprite.getWidth() - bonusSprite.getWidth();
				int bonusY = y + letterSprite.getHeight() - bonusSprite.getHeight();
				bonusSprite.setPosition(bonusX, bonusY);
				bonusSprite.paint(graphics);
				short frame;
				if ((frame = tiles[col].flash.value) >= 0) {
					int bubbleX = bonusX + bonusSprite.getWidth() / 2 - bubbleSprite.getWidth() / 2;
					int bubbleY = bonusY + bonusSprite.getHeight() / 2 - bubbleSprite.getHeight() / 2;
					bubbleSprite.setFrame(frame);
					bubbleSprite.setPosition(bubbleX, bubbleY);
					bubbleSprite.paint(graphics);
				}
			}
			x += sprite.getWidth();
		}
	}

	// Draws one of the two scrambled rows
	private void drawSmallRow(Tile [] tiles, int row) {
		int width = smallLetterSprite.getWidth();
		int x = (host.getWidth() - tiles.length * width) / 2;
		int y;
		if (host.engine.difficulty == 2) {
			y = Metrics.forTier(Metrics.largeBlock) + (row - 2) * (smallLetterSprite.getHeight() + Metrics.forTier(Metrics.tightGap));
		} else {
			y = Metrics.forTier(Metrics.wideBlock) + (row - 2) * (smallLetterSprite.getHeight() + Metrics.forTier(Metrics.tightGap));
		}
		for (int col = 0; col < tiles.length; col++) {
			char symbol = tiles[col].symbol;
			smallLetterSprite.setPosition(x, y);
			if (symbol >= 'A' && symbol <= 'Z') {
				smallLetterSprite.setFrame(symbol - 65);
				smallLetterSprite.paint(graphics);
			} else {
				smallLetterSprite.setFrame(26);
				smallLetterSprite.paint(graphics);
			}
			if (active) {
				if (row == selectedRow && col == selectedColumn) {
					smallCursorSprite.setPosition(x, y);
					if (tiles[col].selected) {
						smallCursorSprite.setFrame(2);
					} else {
						smallCursorSprite.setFrame(0);
					}
					smallCursorSprite.paint(graphics);
				} else if (tiles[col].selected) {
					smallCursorSprite.setPosition(x, y);
					smallCursorSprite.setFrame(1);
					smallCursorSprite.paint(graphics);
				}
			}
			x += smallLetterSprite.getWidth();
		}
	}

	// True when both answer rows have no hidden letters
	private boolean boardSolved() {
		if (Tile.allMatched(rowOne) && Tile.allMatched(rowTwo)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only if the engine reports every position of both answer rows as matched for
	 * the opponent; with both rows empty it returns true.
	 */
	private boolean opponentSolved() {
		for (int i = 0; i < rowOne.length; i++) {
			if (!host.engine.isOpponentRowOneMatched(i)) {
				return false;
			}
		}
		for (int i = 0; i < rowTwo.length; i++) {
			if (!host.engine.isOpponentRowTwoMatched(i)) {
				return false;
			}
		}
		return true;
	}

	private boolean opponentOutOfChances() {
		if (host.engine.opponentChances <= 0) {
			return true;
		}
		return false;
	}

	private boolean goalReached() {
		if (solvedCount >= host.engine.pointsGoal) {
			return true;
		}
		return false;
	}

	private boolean lossLimitReached() {
		if (host.engine.opponentWins >= host.engine.pointsGoal) {
			return true;
		}
		return false;
	}

	// Per-frame update for mode 2
	private int updateChallenge() {
		int count = 0;
		GameState engine = host.engine;
		int result = messageQueue.poll();
		for (int i = 0; i < rowOne.length; i++) {
			engine.setRowOneMatched(i, rowOne[i].matched);
		}
		for (int i = 0; i < rowTwo.length; i++) {
			engine.setRowTwoMatched(i, rowTwo[i].matched);
		}
		engine.setWinsAndChances(solvedCount, pendingSlots);
		engine.currentLevel = currentLevel;
		clock.tick();
		if (engine.opponentLevel != currentLevel) {
			return -1;
		}
		if (messageQueue.hasPending()) {
			startTime = Util.now() - elapsedMs;
			return result;
		}
		if (roundOver) {
			if (!finished) {
				rotateWordList(currentWordIndex);
				startRound();
			}
			return result;
		}
		elapsedMs = Util.now() - startTime;
		if (opponentSolved()) {
			roundOver = true;
			wordSolved = true;
			active = false;
			queueDelay(250);
			queueCompletedMessage();
			queueDelay(250);
			if (lossLimitReached()) {
				finished = true;
				queueLimitMessage();
				queueDelay(250);
			}
		} else if (opponentOutOfChances()) {
			roundOver = true;
			wordSolved = true;
			active = false;
			queueDelay(250);
			queueTargetMessage();
			queueDelay(250);
			solvedCount++;
			if (goalReached()) {
				finished = true;
				queueGoalMessage();
				queueDelay(250);
			}
		} else if (pendingSlots == 0) {
			roundOver = true;
			wordSolved = true;
			active = false;
			queueDelay(250);
			queueNoSlotsMessage();
			queueDelay(250);
			if (host.engine.opponentWins + 1 >= host.engine.pointsGoal) {
				finished = true;
				queueLimitMessage();
				queueDelay(250);
			}
		} else if (boardSolved()) {
			roundOver = true;
			wordSolved = true;
			active = false;
			queueDelay(250);
			queueClearedMessage();
			queueDelay(250);
			solvedCount++;
			if (goalReached()) {
				finished = true;
				queueGoalMessage();
				queueDelay(250);
			}
		}
		host.engine.setWinsAndChances(solvedCount, pendingSlots);
		return result;
	}

	/**
	 * Animations advance even while frozen. Challenge mode hands off entirely to updateChallenge.
	 * Otherwise, once a solved word's popups end, the word is completed and 1001 is returned when
	 * the list is empty or maxScore words are solved; if not, the next word is dealt. In timer
	 * mode, running out of slots redeals after the popups, and reaching zero lives returns 1000
	 * once the queue is empty.
	 */
	public final int update() {
		lifeLostAnim.update();
		lifeGainedAnim.update();
		for (int i = 0; i < rowOne.length; i++) {
			rowOne[i].flash.update();
		}
		for (int i = 0; i < rowTwo.length; i++) {
			rowTwo[i].flash.update();
		}
		if (host.engine.difficulty == 2) {
			return updateChallenge();
		}
		if (frozen) {
			return -1;
		}
		clock.tick();
		int result = messageQueue.poll();
		updateTips();
		if (wordSolved) {
			if (!messageQueue.hasPending()) {
				if (!finished) {
					completeWord();
					Util.log(Integer.toString(solvedWordCount) + " / " + Integer.toString(host.engine.maxScore), 1);
					finished = solvedWordCount >= host.engine.maxScore;
					if (remainingWords <= 0 || finished) {
						return 1001;
					}
					currentLevel++;
					moveCounter++;
					host.engine.currentLevel = currentLevel;
				}
				if (!finished) {
					startRound();
				}
			}
		} else if (timerEnabled && hintCostEnabled) {
			if (lives > 0) {
				if (pendingSlots <= 0) {
					active = false;
					if (!messageQueue.hasPending()) {
						rotateWordList(currentWordIndex);
						if (lives == 0) {
							active = false;
						} else {
							startRound();
						}
					}
				} else if (!messageQueue.hasPending()) {
					// Time accumulates only in this timer-and-cost mode and only while no popup is
					// waiting, so popup display time is not counted.
					elapsedMs += clock.getElapsed();
				}
			} else {
				active = false;
				if (!messageQueue.hasPending()) {
					livesLeft--;
					rotateWordList(currentWordIndex);
					return 1000;
				}
			}
		}
		return result;
	}

	// Rating from the number of wrong guesses
	private int getRating() {
		if (wrongGuesses <= 0) {
			return 4;
		}
		if (wrongGuesses <= 2) {
			return 3;
		}
		if (wrongGuesses <= 3) {
			return 2;
		}
		if (wrongGuesses <= 10) {
			return 1;
		}
		return 0;
	}

	/**
	 * Only difficulty 1 earns a bonus. Times up to one second count as 1000 ms, and the result is
	 * rounded down to tens. Example: with a table value of 300 and 7000 ms, 300 * 1000 / 7000 =
	 * 42, which becomes 40.
	 */
	private int calcTimeBonus() {
		int bonus = 0;
		if (host.engine.difficulty == 1) {
			int time;
			if ((time = (int) elapsedMs) <= 1000) {
				time = 1000;
			}
			bonus = GameConstants.timeBonus[levelNumber] * 1000 / time / 10 * 10;
		}
		return bonus;
	}

	/**
	 * An empty panel with only a timeout works as a pause between queued popups.
	 */
	private void queueDelay(long duration) {
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.timeoutMillis = duration;
		messageQueue.enqueue(popup);
	}

	private void queueHiScore() {
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.addText(Strings.get(89), bigFont, 2);
		popup.addText(Strings.get(90), host.smallFont, 2);
		popup.addText(Strings.get(91), host.smallFont, 2);
		popup.addText(Strings.get(92) + Integer.toString(previousHiScore), host.smallFont, 2);
		popup.layout();
		popup.timeoutMillis = 4000L;
		messageQueue.enqueue(popup);
	}

	/**
	 * Difficulty 0 shows the random message chosen for the round. Other modes show a title, miss
	 * count, stars, time and a bonus line when there is a bonus. Rating 0 and rating 1 both use
	 * the first title, and the star array has one entry per star point.
	 */
	private void queueResult() {
		if (host.engine.difficulty == 0) {
			MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
			popup.addText(Strings.get(messageKeys[messageIndex]), bigFont, 2);
			popup.layout();
			popup.timeoutMillis = 4000L;
			messageQueue.enqueue(popup);
			return;
		}
		int rating = getRating();
		int[] stars = new int[rating];
		for (int i = 0; i < stars.length; i++) {
			stars[i] = 0;
		}
		String title;
		if (rating > 0) {
			title = Strings.get(ratingKeys[rating - 1]);
		} else {
			title = Strings.get(ratingKeys[0]);
		}
		String bonusText = "";
		if (timeBonus > 0) {
			bonusText = Strings.get(80) + Integer.toString(timeBonus);
		}
		String timeText = Strings.get(82) + formatTime();
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.addText(title, bigFont, 2);
		popup.addText(Strings.get(81) + Integer.toString(wrongGuesses), host.smallFont, 2);
		popup.addSprite(starSprite, stars, 0, 2);
		popup.addText(timeText, host.smallFont, 2);
		if (timeBonus > 0) {
			popup.addText(bonusText, bigFont, 2);
		}
		popup.layout();
		popup.timeoutMillis = 4000L;
		messageQueue.enqueue(popup);
	}

	private void queueFailed() {
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.addText(Strings.get(71), bigFont, 2);
		popup.addText(Strings.get(failKeys[failIndex]), bigFont, 2);
		popup.layout();
		popup.timeoutMillis = 4000L;
		messageQueue.enqueue(popup);
	}

	/**
	 * Queued by startRound in challenge mode only.
	 */
	private void queueStart() {
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.addText(Strings.get(115), bigFont, 2);
		popup.layout();
		popup.timeoutMillis = 4000L;
		messageQueue.enqueue(popup);
	}

	/**
	 * Shown when this side clears the board in challenge mode, together with the round time.
	 */
	private void queueClearedMessage() {
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.addText(Strings.get(103), bigFont, 2);
		popup.addText(Strings.get(105) + formatTime(), bigFont, 2);
		popup.layout();
		popup.timeoutMillis = 4000L;
		messageQueue.enqueue(popup);
	}

	/**
	 * Shown when the opponent solves first, with this side's round time.
	 */
	private void queueCompletedMessage() {
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.addText(Strings.get(104), bigFont, 2);
		popup.addText(Strings.get(105) + formatTime(), bigFont, 2);
		popup.layout();
		popup.timeoutMillis = 4000L;
		messageQueue.enqueue(popup);
	}

	/**
	 * Shown when the opponent runs out of chances, which counts as a round won here.
	 */
	private void queueTargetMessage() {
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.addText(Strings.get(103), bigFont, 2);
		popup.addText(Strings.get(106), host.smallFont, 2);
		popup.addText(Strings.get(107), host.smallFont, 2);
		popup.addText(Strings.get(108), host.smallFont, 2);
		popup.layout();
		popup.timeoutMillis = 4000L;
		messageQueue.enqueue(popup);
	}

	/**
	 * Shown when this side runs out of slots in challenge mode.
	 */
	private void queueNoSlotsMessage() {
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.addText(Strings.get(104), bigFont, 2);
		popup.addText(Strings.get(109), host.smallFont, 2);
		popup.addText(Strings.get(110), host.smallFont, 2);
		popup.layout();
		popup.timeoutMillis = 4000L;
		messageQueue.enqueue(popup);
	}

	/**
	 * Marks the match as won; its selectedIndex of 1002 goes to the queue along with the panel.
	 */
	private void queueGoalMessage() {
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.addText(Strings.get(111), bigFont, 2);
		popup.addText(Strings.get(112), bigFont, 2);
		popup.layout();
		popup.timeoutMillis = 4000L;
		popup.selectedIndex = 1002;
		messageQueue.enqueue(popup);
	}

	/**
	 * Marks the match as lost; it carries the same 1002 selectedIndex as the goal popup.
	 */
	private void queueLimitMessage() {
		MenuPanel popup = new MenuPanel(frameSprite, 6, 8, 8);
		popup.addText(Strings.get(113), bigFont, 2);
		popup.addText(Strings.get(114), bigFont, 2);
		popup.layout();
		popup.timeoutMillis = 4000L;
		popup.selectedIndex = 1002;
		messageQueue.enqueue(popup);
	}

	private void drawHiScore() {
		int y = Metrics.forTier(Metrics.dialogGap);
		BitmapFont font = host.mainFont;
		String text = Strings.get(83) + Integer.toString(host.engine.getLevelHiScore());
		font.drawAligned(graphics, text, 0, host.getWidth(), y, 1);
	}

	// Draws the current tip, returns false when no tip is shown
	private boolean drawTip() {
		tipPopup.tick();
		if (tipIndex >= 0) {
			int margin = Metrics.forTier(Metrics.wideGap);
			int arrowY = Metrics.forTier(Metrics.valueGap);
			arrowSprite.setFrame(0);
			arrowSprite.setPosition(margin - arrowSprite.getWidth() - 4, arrowY);
			arrowSprite.paint(graphics);
			arrowSprite.setFrame(1);
			arrowSprite.setPosition(host.getWidth() - margin + 4, arrowY);
			arrowSprite.paint(graphics);
			BitmapFont font = host.mainFont;
			int top = Metrics.forTier(Metrics.dialogGap);
			tipPopup.setBounds(margin, top, host.getWidth() - margin * 2, top + font.getHeight());
			tipPopup.paint(graphics, host, font, Strings.get(tipKeys[tipIndex]));
			return true;
		}
		return false;
	}

	private void drawHintIcon(int x, int y) {
		hintSprite.setFrame(lastMoveHit ? 1 : 0);
		hintSprite.setPosition(x, y);
		hintSprite.paint(graphics);
	}

	/**
	 * The dial frame shows progress towards the next reward. With an interval of 5 and moveCounter
	 * 7, the phase is 2 and the frame is 2 * 10 / 5 = 4. One tick is drawn under the dial for each
	 * stored hint.
	 */
	private void drawTimer(int x, int y) {
		int phase = moveCounter % GameConstants.rewardInterval[levelNumber];
		int frame = phase * 10 / GameConstants.rewardInterval[levelNumber];
		timerSprite.setFrame(frame);
		timerSprite.setPosition(x, y);
		timerSprite.paint(graphics);
		for (int i = 0; i < hintCount; i++) {
			timerTickSprite.setFrame(0);
			timerTickSprite.setPosition(x, y + timerSprite.getHeight());
			timerTickSprite.paint(graphics);
			x += timerTickSprite.getWidth();
		}
	}

	// Elapsed time as mm:ss
	private String formatTime() {
		int seconds = (int) (elapsedMs / 1000L);
		int minutes = seconds / 60;
		int secs;
		String secText;
		if ((secs = seconds % 60) < 10) {
			secText = "0" + Integer.toString(secs);
		} else {
			secText = Integer.toString(secs);
		}
		if (minutes > 59) {
			minutes = 59;
		}
		String minText;
		if (minutes < 10) {
			minText = "0" + Integer.toString(minutes);
		} else {
			minText = Integer.toString(minutes);
		}
		return minText + ":" + secText;
	}

	/**
	 * Formats the time the same way as formatTime, then centres it between left and right.
	 */
	private void drawClock(int left, int right, int y) {
		BitmapFont font = host.mainFont;
		if (y < 0) {
			y = host.getHeight() - y - font.getHeight();
		}
		int seconds = (int) (elapsedMs / 1000L);
		int minutes = seconds / 60;
		int secs;
		String secText;
		if ((secs = seconds % 60) < 10) {
			secText = "0" + Integer.toString(secs);
		} else {
			secText = Integer.toString(secs);
		}
		if (minutes > 59) {
			minutes = 59;
		}
		String minText;
		if (minutes < 10) {
			minText = "0" + Integer.toString(minutes);
		} else {
			minText = Integer.toString(minutes);
		}
		String time = minText + ":" + secText;
		font.drawAligned(graphics, time, left, right, y, 1);
	}

	private void drawScore(int y) {
		BitmapFont font = host.mainFont;
		String text = Strings.get(75) + Integer.toString(score);
		font.drawAligned(graphics, text, 0, host.getWidth(), y, 1);
	}

	/**
	 * Plays the full frame sequence of the loss sprite at the configured speed.
	 */
	private void startLifeLost() {
		lifeLostAnim.setRange(0, 0, lifeLostSprite.getFrameSequenceLength() - 1);
		lifeLostAnim.setInterval(host.resources.lifeLostSpeed);
		lifeLostAnim.start();
	}

	private void startLifeGained() {
		lifeGainedAnim.setRange(0, 0, lifeGainedSprite.getFrameSequenceLength() - 1);
		lifeGainedAnim.setInterval(host.resources.lifeGainedSpeed);
		lifeGainedAnim.start();
	}

	/**
	 * Plays the bubble sequence on this tile's own animation, which drawRow reads through its
	 * value.
	 */
	private void startTileFlash(Tile tile) {
		Animation flash = tile.flash;
		flash.start();
		flash.setRange(0, 0, bubbleSprite.getFrameSequenceLength() - 1);
		flash.setInterval(host.resources.tileFlashSpeed);
	}

	/**
	 * While a life is being gained, the panel leaves the new life out and the animation plays in
	 * its cell; for example, with lives 2 the panel shows frame 2 and the animation sits in cell
	 * 1. The loss animation is centred in cell lives, the cell just emptied, and aligned to the
	 * panel bottom.
	 */
	private void drawLives(int y) {
		int x = (host.getWidth() - panelSprite.getWidth()) / 2;
		int shownLives = lives;
		int offset = 0;
		short gainFrame;
		if ((gainFrame = lifeGainedAnim.value) >= 0) {
			shownLives--;
		}
		panelSprite.setPosition(x, y);
		panelSprite.setFrame(3 - shownLives);
		panelSprite.paint(graphics);
		if (gainFrame >= 0) {
			int cell = panelSprite.getWidth() / 3;
			lifeGainedSprite.setFrame(gainFrame);
			lifeGainedSprite.setPosition(x + cell * shownLives, y);
			lifeGainedSprite.paint(graphics);
		}
		short lossFrame;
		if ((lossFrame = lifeLostAnim.value) >= 0) {
			int cell = panelSprite.getWidth() / 3;
			int bottom = y + panelSprite.getHeight();
			lifeLostSprite.setFrame(lossFrame);
			lifeLostSprite.setPosition(x + cell * lives + cell / 2 - lifeLostSprite.getWidth() / 2, bottom - lifeLostSprite.getHeight());
			lifeLostSprite.paint(graphics);
		}
	}

	// Rebuilds the slot markers after loading, used slots already faded
	private void restoreSlots() {
		slots = new FrameAnimator[slotCount];
		for (int i = 0; i < slotCount; i++) {
			slots[i] = new FrameAnimator(this, slotSprite, 11);
			if (i >= pendingSlots) {
				slots[i].setTarget(5, 5);
			}
		}
	}

	/**
	 * Each answer row adds the table entry at its length minus 3. A 5-letter row adds table[2],
	 * and a row shorter than 3 or past the table adds nothing. Every slot starts unused.
	 */
	private void initSlots() {
		int[] table;
		switch (host.engine.level) {
			case 0:
				table = GameConstants.slotsEasy;
				break;
			case 1:
				table = GameConstants.slotsMedium;
				break;
			case 2:
				table = GameConstants.slotsHard;
				break;
			default:
				table = GameConstants.slotsHard;
				break;
		}
		slotCount = 0;
		int index;
		if ((index = rowOne.length - 3) >= 0 && index < table.length) {
			slotCount += table[index];
		}
		int index2;
		if ((index2 = rowTwo.length - 3) >= 0 && index2 < table.length) {
			slotCount += table[index2];
		}
		pendingSlots = slotCount;
		slots = new FrameAnimator[slotCount];
		for (int i = 0; i < slotCount; i++) {
			slots[i] = new FrameAnimator(this, slotSprite, 11);
		}
	}

	/**
	 * Centres the markers using the sprite width plus a 2-pixel gap; each marker returns its own
	 * advance, so the real spacing comes from drawAndAdvance.
	 */
	private void drawSlots(int y) {
		int total = (slotSprite.getWidth() + 2) * slotCount;
		int x = (host.getWidth() - total) / 2;
		for (int i = 0; i < slotCount; i++) {
			x += slots[i].drawAndAdvance(graphics, x, y, clock.getElapsed()) + 2;
		}
	}

	/**
	 * One 100-pixel dark line with shorter, lighter lines just above and below, each inset 16
	 * pixels at both ends.
	 */
	private void drawDivider(int y) {
		int x = (host.getWidth() - 100) / 2;
		graphics.setColor(64, 64, 255);
		graphics.drawLine(x, y, x + 100, y);
		graphics.setColor(128, 128, 255);
		graphics.drawLine(x + 16, y - 1, x + 100 - 16, y - 1);
		graphics.drawLine(x + 16, y + 1, x + 100 - 16, y + 1);
	}

	/**
	 * Centres the number vertically in the box; it always returns 0.
	 */
	private int drawNumber(int value, int x, int y, int width, int height) {
		String text = Integer.toString(value);
		int textY = y + (height - smallFont.getHeight()) / 2;
		smallFont.drawAligned(graphics, text, x, x + width, textY, 1);
		return 0;
	}

	/**
	 * Draws the bar with this side's wins in the left box and the opponent's wins in the right
	 * box, and returns the bar height.
	 */
	private int drawStatusBar(int y) {
		if (y < 0) {
			y = host.getHeight() - statusBarSprite.getHeight() - y;
		}
		statusBarSprite.setPosition(0, y);
		statusBarSprite.paint(graphics);
		drawNumber(solvedCount, 3, y + 3, 33, 26);
		drawNumber(host.engine.opponentWins, 48, y + 3, 33, 26);
		return statusBarSprite.getHeight();
	}

	/**
	 * Tiles the bar from 156 pixels left of the right edge to the screen edge. The gauge frame
	 * scales opponentChances over slotCount: with 3 of 6 and 5 frames, 3 * 100 / 6 = 50, then 50 *
	 * 4 / 100 = 2, clamped to the valid range. slotCount must not be zero. One dot per letter
	 * shows the opponent's matched positions.
	 */
	private void drawProgressPanel(int y) {
		int left = host.getWidth() - 156;
		int x = left;
		barLeftSprite.setPosition(x, y);
		barLeftSprite.paint(graphics);
		int barX = x + barLeftSprite.getWidth();
		int width = barMiddleSprite.getWidth();
		for (; barX < host.getWidth(); barX += width) {
			barMiddleSprite.setPosition(barX, y);
			barMiddleSprite.paint(graphics);
		}
		int progressX = left + 20;
		int frameCount = progressSprite.getFrameSequenceLength();
		int frame;
		if ((frame = host.engine.opponentChances * 100 / slotCount * (frameCount - 1) / 100) < 0) {
			frame = 0;
		}
		if (frame >= frameCount) {
			frame = frameCount - 1;
		}
		progressSprite.setFrame(frame);
		progressSprite.setPosition(progressX, (barMiddleSprite.getHeight() - slotSprite.getHeight()) / 2);
		progressSprite.paint(graphics);
		int dotX = left + 37;
		y += 4;
		int step = dotSprite.getWidth() + 2;
		for (int i = 0; i < rowOne.length; i++) {
			if (host.engine.isOpponentRowOneMatched(i)) {
				dotSprite.setFrame(1);
			} else {
				dotSprite.setFrame(0);
			}
			dotSprite.setPosition(dotX, y);
			dotSprite.paint(graphics);
			dotX += step;
		}
		int dotX2 = left + 37;
		int dotY2 = y + (dotSprite.getHeight() + 2);
		for (int i = 0; i < rowTwo.length; i++) {
			if (host.engine.isOpponentRowTwoMatched(i)) {
				dotSprite.setFrame(1);
			} else {
				dotSprite.setFrame(0);
			}
			dotSprite.setPosition(dotX2, dotY2);
			dotSprite.paint(graphics);
			dotX2 += step;
		}
	}

	/**
	 * Does nothing while frozen. It draws the four rows, then the parts for the difficulty:
	 * classic shows tips, progress, level and hint icon; arcade shows tips or high score, score,
	 * slots, lives, timer and clock; challenge shows the opponent panel and status bar. The popup
	 * queue is drawn last, on top.
	 */
	public final void paint() {
		if (frozen) {
			return;
		}
		host.drawBackground();
		drawRow(rowOne, 0);
		drawRow(rowTwo, 1);
		drawSmallRow(rowThree, 2);
		drawSmallRow(rowFour, 3);
		BitmapFont font = host.mainFont;
		if (host.engine.difficulty == 0) {
			drawDivider(Metrics.forTier(Metrics.wideBlock) - Metrics.forTier(Metrics.frameGap));
			drawTip();
			int textX = (host.getWidth() - font.measure(progressText)) / 2;
			int textY = host.getHeight() - font.getHeight() - 2;
			font.drawText(graphics, progressText, textX, textY);
			int levelY = textY - (difficultySprite.getHeight() + 4);
			int levelX = (host.getWidth() - difficultySprite.getWidth()) / 2;
			difficultySprite.setPosition(levelX, levelY);
			difficultySprite.setFrame(host.engine.level);
			difficultySprite.paint(graphics);
			int hintY = levelY - (hintSprite.getHeight() + 4);
			drawHintIcon((host.getWidth() - hintSprite.getWidth()) / 2, hintY);
		} else if (host.engine.difficulty == 1) {
			drawDivider(Metrics.forTier(Metrics.wideBlock) - Metrics.forTier(Metrics.frameGap));
			if (!drawTip()) {
				drawHiScore();
			}
			int scoreY = host.getHeight() - font.getHeight() - Metrics.forTier(Metrics.unitGap);
			drawScore(scoreY);
			int slotY = scoreY - Metrics.forTier(Metrics.squareGap);
			drawSlots(slotY);
			int livesY = slotY - (panelSprite.getHeight() + 4);
			drawLives(livesY);
			drawHintIcon(host.getWidth() - hintSprite.getWidth() - 4, livesY - hintSprite.getHeight() / 2);
			drawTimer(4, livesY - timerSprite.getHeight() / 2);
			int clockY = livesY - (font.getHeight() + Metrics.forTier(Metrics.pairGap));
			drawClock(0, host.getWidth(), clockY);
		} else {
			drawDivider(Metrics.forTier(Metrics.largeBlock) - Metrics.forTier(Metrics.dotGap));
			int bottom = host.getHeight() - Metrics.forTier(Metrics.unitGap);
			int hintY = bottom - (hintSprite.getHeight() - Metrics.forTier(Metrics.pairGap2));
			drawHintIcon((host.getWidth() - hintSprite.getWidth()) / 2 + Metrics.forTier(Metrics.offsetGap), hintY);
			drawSlots(hintY - Metrics.forTier(Metrics.squareGap));
			drawProgressPanel(0);
			drawStatusBar(Metrics.forTier(Metrics.scrollGap));
			drawClock(Metrics.forTier(Metrics.zeroGap), Metrics.forTier(Metrics.bigGap), Metrics.forTier(Metrics.labelGap));
		}
		messageQueue.draw(graphics, host.getWidth(), Metrics.forTier(Metrics.panelGap));
	}

	// Advances the later tips on a timer
	private void updateTips() {
		if (tipIndex > 1) {
			tipTimer = (int) (tipTimer - clock.getElapsed());
			if (tipTimer < 0 && tipPopup.finished) {
				advanceTip(tipIndex + 1);
				tipTimer = 8*1000;
			}
		}
	}

	// Moves to the given tip if it directly follows the current one
	private void advanceTip(int next) {
		if (next >= 0 && next < tipKeys.length) {
			if (tipIndex >= 0 && next - tipIndex == 1) {
				tipPopup.reset();
				tipIndex = next;
				if (tipIndex >= tipKeys.length) {
					tipIndex = -1;
				}
			}
			return;
		}
		tipIndex = -1;
	}
}
