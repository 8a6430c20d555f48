/*
 * Builds Sprites from PNG images at the jar root, each image cut into frames of a fixed width and
 * height. Nearly every loader goes through the private load helper, which decodes the image and
 * wraps it in a Sprite in one step, letting IOException reach the caller. The two splash loaders
 * instead keep their Image in a field until releaseSplashImages clears both. The class also holds
 * a resolution index, read by isCompactLayout, and three animation step lengths for other code to
 * read.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Loads the game's images from the jar root. Every PNG holds its frames
// in one row, each frame of the size given here.
public final class ResourceLoader
{
	// 0 for screens of 200x300 and up, 1 and 2 for smaller ones
	public int resolutionIndex = 0;

	// Animation steps in milliseconds
	public int lifeLostSpeed = 100;
	public int lifeGainedSpeed = 100;
	public int tileFlashSpeed = 60;

	// Kept only while the splash is shown
	private Image splashLogo = null;
	/**
	 * Both splash fields are set only by their loaders and cleared together by
	 * releaseSplashImages.
	 */
	private Image splashText = null;

	public final boolean isCompactLayout()
	{
		// Only index 0 counts as the full layout, so indexes 1 and 2 both give true.
		return resolutionIndex > 0;
	}

	/**
	 * MIDP's Sprite constructor needs the image width to be a whole multiple of frameWidth and its
	 * height a multiple of frameHeight, otherwise it throws IllegalArgumentException. Frames are
	 * numbered left to right, so a 120-pixel-wide strip cut into 12-pixel frames would give frames
	 * 0 to 9.
	 */
	private static Sprite load(String name, int frameWidth, int frameHeight)
		throws IOException
	{
		// Every call decodes the file again and returns a new Sprite; nothing is cached, so two
		// calls give two separate Sprites with their own frame and position.
		return new Sprite(Image.createImage(name), frameWidth, frameHeight);
	}

	// Splash
	public final Sprite loadSplashLogo() throws IOException
	{
		// The Image stays referenced from this field until releaseSplashImages; the returned
		// Sprite is built from the same Image.
		splashLogo = Image.createImage("/splash_logo.png");
		return new Sprite(splashLogo, 160, 48);
	}

	public final Sprite loadSplashText() throws IOException
	{
		splashText = Image.createImage("/splash_text.png");
		return new Sprite(splashText, 160, 16);
	}

	/**
	 * Only sets both fields to null, so calling it before the loaders or more than once changes
	 * nothing else.
	 */
	public final void releaseSplashImages()
	{
		splashLogo = null;
		splashText = null;
	}

	// Shared screen parts
	public final Sprite loadBackground() throws IOException
	{
		// No loader looks at resolutionIndex; each one loads the same file with the same frame
		// size whatever the screen.
		return load("/background.png", 240, 320);
	}

	public final Sprite loadSmallFont() throws IOException
	{
		return load("/font_small.png", 10, 12);
	}

	public final Sprite loadMainFont() throws IOException
	{
		return load("/font_main.png", 12, 16);
	}

	public final Sprite loadLeftBorder() throws IOException
	{
		return load("/border_left.png", 8, 64);
	}

	public final Sprite loadRightBorder() throws IOException
	{
		return load("/border_right.png", 8, 64);
	}

	public final Sprite loadBanner() throws IOException
	{
		return load("/banner.png", 240, 20);
	}

	public final Sprite loadTitle() throws IOException
	{
		return load("/title.png", 160, 40);
	}

	public final Sprite loadFooter() throws IOException
	{
		return load("/footer.png", 96, 12);
	}

	public final Sprite loadSoftKeyIcons() throws IOException
	{
		return load("/softkeys.png", 24, 24);
	}

	// Menus
	public final Sprite loadCursor() throws IOException
	{
		// The menu cursor frame is as wide as the title frame, 160 pixels.
		return load("/menu_cursor.png", 160, 20);
	}

	public final Sprite loadToggleSprite() throws IOException
	{
		return load("/toggle.png", 6, 12);
	}

	public final Sprite loadLivesSprite() throws IOException
	{
		return load("/lives.png", 60, 20);
	}

	// Help screen
	public final Sprite getLabelSprite() throws IOException
	{
		return load("/help_label.png", 48, 16);
	}

	public final Sprite getTitleSprite() throws IOException
	{
		return load("/help_title.png", 214, 24);
	}

	public final Sprite getButtonSprite() throws IOException
	{
		return load("/help_button.png", 60, 20);
	}

	public final Sprite getArrowSprite() throws IOException
	{
		return load("/arrow.png", 8, 12);
	}

	// Game screen
	public final Sprite getLetterSprite() throws IOException
	{
		// Letters, locked letters and the letter cursor share 20x24 frames, so one cursor frame
		// covers one letter tile; the small letters and small cursor pair up in the same way at
		// 16x18.
		return load("/letters.png", 20, 24);
	}

	public final Sprite getLockedLetterSprite() throws IOException
	{
		return load("/letters_locked.png", 20, 24);
	}

	public final Sprite getSmallLetterSprite() throws IOException
	{
		return load("/letters_small.png", 16, 18);
	}

	public final Sprite getCursorSprite() throws IOException
	{
		return load("/letter_cursor.png", 20, 24);
	}

	public final Sprite getSmallCursorSprite() throws IOException
	{
		return load("/letter_cursor_small.png", 16, 18);
	}

	public final Sprite getCornerSprite() throws IOException
	{
		return load("/corner.png", 6, 6);
	}

	public final Sprite getBonusSprite() throws IOException
	{
		return load("/bonus.png", 8, 8);
	}

	public final Sprite getHintSprite() throws IOException
	{
		return load("/hint.png", 16, 16);
	}

	public final Sprite getPanelSprite() throws IOException
	{
		// Same 60x20 frame as loadLivesSprite, but a different file.
		return load("/lives_panel.png", 60, 20);
	}

	public final Sprite getDifficultySprite() throws IOException
	{
		return load("/difficulty.png", 48, 16);
	}

	public final Sprite getTimerSprite() throws IOException
	{
		return load("/timer.png", 16, 16);
	}

	public final Sprite getTimerTickSprite() throws IOException
	{
		return load("/timer_tick.png", 4, 4);
	}

	public final Sprite getSlotSprite() throws IOException
	{
		return load("/slot.png", 12, 12);
	}

	public final Sprite getStarSprite() throws IOException
	{
		return load("/star.png", 12, 12);
	}

	public final Sprite getBarLeftSprite() throws IOException
	{
		// The left end and the middle piece of the bar are both 24 pixels high, so the pieces line
		// up on one row.
		return load("/bar_left.png", 20, 24);
	}

	public final Sprite getBarMiddleSprite() throws IOException
	{
		return load("/bar_middle.png", 8, 24);
	}

	public final Sprite getDotSprite() throws IOException
	{
		return load("/dot.png", 6, 6);
	}

	public final Sprite getProgressSprite() throws IOException
	{
		return load("/progress.png", 12, 12);
	}

	public final Sprite getStatusBarSprite() throws IOException
	{
		return load("/status_bar.png", 84, 32);
	}

	public final Sprite getLifeLostSprite() throws IOException
	{
		return load("/life_lost.png", 12, 12);
	}

	public final Sprite getLifeGainedSprite() throws IOException
	{
		return load("/life_gained.png", 20, 20);
	}

	public final Sprite getBubbleSprite() throws IOException
	{
		return load("/bubble.png", 12, 12);
	}

	public final Sprite getFrameSprite() throws IOException
	{
		return load("/panel_frame.png", 8, 8);
	}

	public final Sprite getBigFontData() throws IOException
	{
		// Both game fonts come from their own files with frame sizes different from loadSmallFont
		// and loadMainFont.
		return load("/font_game_big.png", 16, 20);
	}

	public final Sprite getSmallFontData() throws IOException
	{
		return load("/font_game_small.png", 14, 18);
	}
}
