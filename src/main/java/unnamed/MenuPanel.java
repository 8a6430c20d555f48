package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Framed panel containing a list of text and/or sprite menu items, with automatic sizing.
 *
 */
public final class MenuPanel {

	private Sprite frameSprite;
	private MenuItem[] items; // sized on create
	private short count = 0;
	private short maxWidth;
	private short totalHeight;
	private short paddingX;
	private short paddingY;
	public long timeMillis = 0;
	public long timeoutMillis = 1000;
	public int selectedIndex = -1;
	
	/**
	 * @param frameSprite Sprite for the frame
	 * @param capacity    Maximum number of items
	 * @param paddingX    Extra horizontal padding
	 * @param paddingY    Extra vertical padding
	 */
	public MenuPanel(Sprite frameSprite, int capacity, int paddingX, int paddingY) {
		this.frameSprite = frameSprite;
		this.count = 0;
		this.items = new MenuItem[ capacity ];
		this.paddingX = ( short ) paddingX;
		this.paddingY = ( short ) paddingY;
	}

	/**
	 * Add a text item to the menu.
	 * Adds the item if capacity allows.
	 * @param text    String to draw
	 * @param font    Font for rendering
	 * @param spacing Extra vertical spacing
	 */
	public final void addText(String text, BitmapFont font, int spacing) {
		if (count < items.length) {
			items[count++] = new MenuItem(this, text, font, spacing);
		}
	}

	/**
	 * Add a sprite strip item to the menu.
	 * Adds the item if capacity allows.
	 * @param sprite Sprite for the icon
	 * @param frameIndices Array of frame indices to draw
	 * @param spacing Horizontal spacing between frames
	 * @param extraHeight Extra vertical spacing
	 */
	public final void addSprite(Sprite sprite, int[] frameIndices, int spacing, int extraHeight) {
		if (count < items.length) {
			items[count++] = new MenuItem(this, sprite, frameIndices, spacing, extraHeight);
		}
	}
	
	/**
	 * Calculate menu layout after configuration.
	 * Determines maximum width and total height.
	 */
	public final void layout() {
		totalHeight = 0;
		maxWidth = 0;
		for (short i = 0; i < count; i++) {
			if (items[i].width > maxWidth) {
				maxWidth = ( short ) items[i].width;
			}
			totalHeight += items[i].height;
		}
	}

	/**
	 * Draw the menu frame using the configured sprite.
	 * @param surface Target surface
	 * @param y       Starting Y coordinate
	 * @param desiredWidth  Desired frame width
	 * @param desiredHeight Desired frame height
	 * @param containerWidth Width of containing area
	 * @return Height of the drawn frame
	 */
	private int drawFrame(Graphics surface, int y, int desiredWidth, int desiredHeight, int containerWidth) {
		if (count > 0) {
			int pieceWidth = frameSprite.getWidth();
			int pieceHeight = frameSprite.getHeight();
			int xCount = (desiredWidth + pieceWidth - 1) / pieceWidth;
			int yCount = (desiredHeight + pieceHeight - 1) / pieceHeight;
			if (xCount < 2) {
				xCount = 2;
			}
			if (yCount < 2) {
				yCount = 2;
			}
			int startX = (containerWidth - (pieceWidth * xCount)) / 2;
			int startY = y;

			int destY = startY;
			int destX = startX;
			// draw top 3 segments
			frameSprite.setFrame(0);
			frameSprite.setPosition(destX, destY);
			frameSprite.paint(surface);
			destX = destX + pieceWidth;
			frameSprite.setFrame(1);
			for (int x = 0; x < xCount - 2; x++) {
				frameSprite.setPosition(destX, destY);
				frameSprite.paint(surface);
				destX = destX + pieceWidth;
			}
			frameSprite.setFrame(2);
			frameSprite.setPosition(destX, destY);
			frameSprite.paint(surface);

			// move to the next row
			destY = destY + pieceHeight;
			for (int row = 0; row < yCount - 2; row++) {
				// draw side segments
				destX = startX;
				frameSprite.setFrame(3);
				frameSprite.setPosition(destX, destY);
				frameSprite.paint(surface);
				// draw middle segments
				destX = destX + pieceWidth;
				frameSprite.setFrame(4);
				for (int x = 0; x < xCount - 2; x++) {
					frameSprite.setPosition(destX, destY);
					frameSprite.paint(surface);
					destX = destX + pieceWidth;
				}
				// draw side segments
				frameSprite.setFrame(5);
				frameSprite.setPosition(destX, destY);
				frameSprite.paint(surface);

				// move to the next row
				destY = destY + pieceHeight;
			}

			// draw bottom 3 segments
			destX = startX;
			frameSprite.setFrame(6);
			frameSprite.setPosition(destX, destY);
			frameSprite.paint(surface);
			destX = destX + pieceWidth;
			frameSprite.setFrame(7);
			for (int x = 0; x < xCount - 2; x++) {
				frameSprite.setPosition(destX, destY);
				frameSprite.paint(surface);
				destX = destX + pieceWidth;
			}
			frameSprite.setFrame(8);
			frameSprite.setPosition(destX, destY);
			frameSprite.paint(surface);

			return yCount * pieceHeight;
		}
		return 0;
	}

	/**
	 * Render the menu panel and its items.
	 * @param surface Target surface
	 * @param areaWidth Width of the area the menu is centered in
	 * @param startY  Starting Y coordinate
	 */
	public final void paint(Graphics surface, int areaWidth, int startY) {
		int drawY = startY;
		
		int frameHeight = drawFrame(surface, startY, (maxWidth + paddingX), (totalHeight + paddingY), areaWidth);
		int delta = ( frameHeight - totalHeight ) / 2;
		drawY = startY + delta;

		for (int i = 0; i < count; i++) {
			drawY += items[i].paint(surface, drawY, areaWidth);
		}
	}
}
