package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Menu entry supporting either text or sprite-strip rendering.
 * Provides rendering and dimension information for menu layout.
 *
 */
public final class MenuItem {
    private String text = null;
    private BitmapFont font = null;
    private Sprite sprite = null;
    private int[] indices = null;
    private int spacing = 0;
    public int width = 0;
    public int height = 0;
    
    /**
     * Create a text menu item.
     * @param panel Parent menu (unused)
     * @param text  String to display
     * @param font  Font used for rendering
     * @param spacing Additional vertical spacing
     */
    public MenuItem(MenuPanel panel, String text, BitmapFont font, int spacing) {
        this.text = text;
        this.font = font;
        this.width = font.measure(text);
        this.height = font.getHeight() + spacing;
    }
    
    /**
     * Create a sprite-strip menu item.
     * @param panel Parent menu (unused)
     * @param sprite Sprite for the icon
     * @param frameIndices Array of frame indices to draw
     * @param spacing Horizontal spacing between frames
     * @param extraHeight Additional vertical spacing
     */
    public MenuItem(MenuPanel panel, Sprite sprite, int[] frameIndices, int spacing, int extraHeight) {
    	this.sprite = sprite;
    	this.indices = frameIndices;
    	this.spacing = spacing;
    	this.width = (sprite.getWidth() + spacing) * indices.length - spacing;
    	this.height = sprite.getHeight() + extraHeight;
    }

    /**
     * Render the item at the given position.
     * Text items are centered; sprite items are centered using their width.
     * @param surface Target surface
     * @param y       Vertical position
     * @param areaWidth Width of the area the item is centered in
     * @return Height of this item
     */
    public final int paint(Graphics surface, int y, int areaWidth) {
    	if(text != null) {
    		font.drawAligned( surface, text, 0, areaWidth, y, 1 );
    	} else if(sprite != null) {
    		int startX = ( areaWidth - width ) / 2;
    		for(int i = 0; i < indices.length; i++) {
    			sprite.setFrame(indices[i]);
    			sprite.setPosition(startX, y);
    			sprite.paint(surface);
    			startX += sprite.getWidth() + spacing;
    		}
    	}
        return height;
    }
}
