package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// A ListMenu is a menu list containing items that can be
// selected or scrolled through.	
public final class ListMenu
{

	// Constructor
	public ListMenu(int maxItems, MusicPlayer player)
	{
		items = new ListItem[maxItems];
		count = 0;
		selected = -1;
		defaultSelection = -1;
		titleFont = null;
		itemFont = null;
		titleHeight = 0;
		itemHeight = 0;
		title = "";
		listener = player;
	}

	// Set the menu fonts
	public final void setFonts(BitmapFont titleFont, BitmapFont itemFont)
	{
		this.titleFont = titleFont;
		this.titleHeight = (short)titleFont.getHeight();
		this.itemFont = itemFont;
		this.itemHeight = (short)itemFont.getHeight();
	}
	
	// Clear the menu
	public final void clear() 
	{ 
		count = 0;
	}
	
	// Add an item to a menu list
	public final int addItem(String text, int id)
	{
		items[count] = new ListItem(text, id);
		count++;
		return count - 1;
	}
	
	// Set a menu item's title
	public final void setItemLabel(int itemIndex, String title)
	{
		items[itemIndex].label = title;
	}
	
	// Set a menu item's value
	public final void setItemValue(int itemIndex, String value)
	{
		items[itemIndex].value = value;
	}
	
	// Adds an arrow to a menu item
	public final void setItemSprite(int itemIndex, Sprite arrowSprite, int yOffset) 
	{ 
		items[itemIndex].setArrow(arrowSprite, yOffset);
	}
	
	// Set the vertical space to be placed after an item, in pixels
	public final void setItemSpacing(int itemIndex, int spacing)
	{
		items[itemIndex].setSpacing(spacing);
	}
	
	// Sets whether this item is visible. Invisible items are skipped when
	// the cursor is moving and they are not drawn.
	public final void setItemVisible(int itemIndex, boolean visible)
	{
		items[itemIndex].visible = visible;
	}
	
	// Set item horizontal alignment
	public final void setItemAlign(int itemIndex, short align)
	{
		items[itemIndex].align = align;
	}
	
	// Set an item's numeric value and its range
	public final void setItemValueRange(int itemIndex, int currentValue, int valueMin, int valueMax)
	{
		items[itemIndex].setCurrent(currentValue);
		items[itemIndex].setMin(valueMin);
		items[itemIndex].setMax(valueMax);
	}
	
	// Set if this item wraps its numeric value
	public final void setItemWrap(int itemIndex, boolean wrap)
	{
		items[itemIndex].wrap = wrap;
	}
	
	// Draw the menu
	public final void paint(Graphics g, int x, int y)
	{
		// Draw the menu title
		int itemY = y;
		if(title.length() > 0)
		{
			int titleX = titleFont.measure(title);
			titleFont.drawText(g, title, x - titleX / 2, itemY - titleHeight);
		}
		
		// Draw each list item
		for(int i=0; i < count; i++)
		{
			ListItem item = items[i];
			if(item.visible)
				item.draw(g, itemFont, cursorSprite, x, itemY, i == selected);

			// Move to the next item position
			itemY += itemHeight + item.spacing;
		}
	}
	
	// Move the cursor to the previous item
	private void movePrevious() 
	{
		int i = 0;
		do
		{
			selected--;
			if(selected < 0)
				selected = (short)(count - 1);
			if(items[selected].visible && items[selected].selectable)
				break;
			i++;
		}
		while(i < count);
	}
	
	// Move the cursor to the next item
	private void moveNext() 
	{
		int i = 0;
		do
		{
			selected = (short)((selected + 1) % count);
			if(items[selected].visible && items[selected].selectable)
				break;
			i++;
		}
		while(i < count);
	}
	
	// Set the currently selected item
	public final void setSelected(int itemIndex)
	{
		selected = (short)itemIndex;
	}
	
	// Return the currently selected item ID
	public final int getSelectedId()
	{
		if(selected >= 0)
			return items[selected].id;
		else
			return -1;
	}
	
	// Return the selected item's value
	public final int getSelectedValue()
	{
		if(selected >= 0)
			return items[selected].current;
		else
			return 0;
	}
	
	// Restores the currently selected item
	public final void restoreSelection()
	{
		if(defaultSelection >= 0)
			selected = defaultSelection;
	}
	
	
	// Sends a sound event to the user interface handler
	private void sendLeftEvent()
	{
		if(listener != null)
			listener.queueSfx(0, 127);
	}
	
	// Sends a sound event to the user interface handler
	private void sendRightEvent()
	{
		if(listener != null)
			listener.queueSfx(1, 127);
	}
	
	// Handle key presses
	public final int handleKey(int key)
	{
		int signal = -1;

		switch(key)
		{
			// Scroll up one item
			case Canvas.UP:
				sendLeftEvent();
				movePrevious();
				break;

			// Scroll down one item
			case Canvas.DOWN:
				sendLeftEvent();
				moveNext();
				break;

			// Decrement item's value
			case Canvas.LEFT:
				if(selected >= 0)
				{
					short oldValue = items[selected].current;
					if(items[selected].adjust(-1) != oldValue)
					{
						signal = 1;
					}
				}
				break;

			// Increment item's value
			case Canvas.RIGHT:
				if(selected >= 0)
				{
					short oldValue = items[selected].current;
					if(items[selected].adjust(1) != oldValue)
					{
						signal = 1;
					}
				}
				break;
					
			// Fire key pressed
			case Canvas.FIRE:
				sendRightEvent();
				signal = 0;
				break;

			default:
				break;
		}
		
		return signal;
	}
	
	// Sets the height of an item
	public final void setItemHeight(int spacing)
	{
		itemHeight = (short)spacing;
	}
	
	// Set the cursor
	public final void setCursor(Sprite cursorSprite, int yOffset)
	{
		this.cursorSprite = cursorSprite;
		this.cursorOffset = (short)yOffset;
	}

	// private data members	
	private MusicPlayer listener = null;
	public short count;			// The number of items in the menu
	private ListItem items[];		// The items in the menu
	private short selected;			// The currently selected item
	private short defaultSelection;		// The default selected item
	private Sprite cursorSprite = null;
	private short cursorOffset = 0;
	private BitmapFont titleFont;
	private BitmapFont itemFont;
	public short itemHeight;
	private short titleHeight;
	private String title;
	
	// A menu item implementation
	private final class ListItem
	{
		private ListMenu 	owner = ListMenu.this;
		public String 		label;
		public String 		value;
		public int			id;
		private Sprite 		arrowSprite;
		private short		arrowOffset = 2;
		public short 		current;
		private short 		min;
		private short 		max;
		private boolean 	showRange;
		public short 		spacing;
		public boolean 		wrap;
		public boolean 		visible;
		public boolean 		selectable;
		public short 		align;

		// Constructor
		ListItem(String label, int id)
		{
			this.label = label;
			this.id = id;
			current = 0;
			min = 0;
			max = 0;
			showRange = false;
			wrap = true;
			spacing = 0;
			visible = true;
			selectable = true;
			align = 0;
			value = null;
		}
		
		// Set the spacing after this item
		public final void setSpacing(int spacing)
		{
			this.spacing = (short)spacing;
		}
		
		// Add an arrow sprite
		public final void setArrow(Sprite arrowSprite, int arrowOffset)
		{
			this.arrowSprite = arrowSprite;
			this.arrowOffset = (short)arrowOffset;
		}
		
		// Set the value
		public final void setCurrent(int newValue)
		{
			current = (short)newValue;
		}
		
		// Adjust an item
		public final int adjust(int delta) 
		{ 
			current += delta;
			if(current < min)
			{
				if(wrap)
					current += (max - min + 1);
				else
					current = min;
			}
			else if(current > max)
			{
				if(wrap)
					current -= (max - min + 1);
				else
					current = max;
			}
			return current; 
		}
		
		// Sets the max value of the adjustable item
		public final void setMax(int max) 
		{ 
			this.max = (short)max;
		}
		
		// Sets the minimum value of the adjustable item
		public final void setMin(int min)
		{
			this.min = (short)min;
		}
		
		// Draw a menu item
		public final int draw(Graphics g, BitmapFont font, Sprite cursorSprite, int x, int y, boolean selected)
		{
			// Set the horizontal alignment
			int cursorX = x;
			int imageWidth = 0;
			if(cursorSprite != null)
				imageWidth = cursorSprite.getWidth();
			switch(align)
			{
				case 0:
					cursorX = x;
					break;
				case 1:
					cursorX = x - imageWidth / 2;
					break;
				case 2:
					cursorX = x + imageWidth / 2;
					break;
			}

			// Position the cursor
			if(cursorSprite != null)
			{
				cursorSprite.setPosition(cursorX - imageWidth / 2, y + owner.cursorOffset);
			}

			// Draw the menu item
			int yAdvance = 0;
			if(font != null)
			{
				String text="";
				int textWidth;
				if(min != max && showRange)
				{
					text = label + " : " + Integer.toString(current);
					textWidth = font.measure(text);
				}
				else
				{
					textWidth = font.measure(label);
				}
				yAdvance = font.getHeight();
				
				if(!selectable)
				{
					// Draw a non-selectable item
					if(cursorSprite != null)
					{
						cursorSprite.setFrame(2);
						cursorSprite.paint(g);
					}
					
				}
				else
				{
					// Draw a selectable item
					if(selected)
					{
						// Draw a selected item
						if(cursorSprite != null)
						{
							cursorSprite.setFrame(1);
							cursorSprite.paint(g);
						}
						else
						{
							g.setColor(0x4080ff);
							g.fillRect(cursorX - textWidth / 2 - 4, y, textWidth + 8, yAdvance);
						}
					}
					else
					{
						// Draw an ordinary cursor
						if(cursorSprite != null)
						{
							cursorSprite.setFrame(0);
							cursorSprite.paint(g);
						}
					}
				}
				if(arrowSprite != null)
				{
					arrowSprite.setPosition(cursorX - imageWidth / 2 + 2, y + owner.cursorOffset + arrowOffset);
					arrowSprite.setFrame(1);
					arrowSprite.paint(g);
					arrowSprite.setPosition(cursorX + imageWidth / 2 - 8, y + owner.cursorOffset + arrowOffset);
					arrowSprite.setFrame(0);
					arrowSprite.paint(g);
				}
					
				if(min != max && showRange)
				{
					// Draw the menu item text with added numeric value
					font.drawText(g, text, cursorX - textWidth / 2, y);
				}
				else
				{
					// Draw the menu item text
					font.drawText(g, label, cursorX - textWidth / 2, y);
					if(value != null)
					{
						// Draw the item's value next to the cursor
						font.drawText(g, value, x - owner.itemFont.measure(value), y);
					}
				}
			}
			else
			{
				yAdvance = g.getFont().getHeight();
				if(selected)
				{
					// Choose between a drawn or bitmapped selection cursor
					if(cursorSprite != null)
					{
						cursorSprite.setFrame(1);
						cursorSprite.paint(g);
					}
					else
					{
						// Draw a selected item
						int labelWidth = g.getFont().stringWidth(label);
						g.setColor(0x4080ff);
						g.fillRect(cursorX - labelWidth / 2 - 4, y, labelWidth + 8, yAdvance);
					}
				}
				else
				{
					if(cursorSprite != null)
					{
						cursorSprite.setFrame(0);
						cursorSprite.paint(g);
					}
				}
					
				// Draw the menu item text
				g.setColor(0xffffff);
				g.drawString(label, cursorX, y, Graphics.HCENTER | Graphics.TOP);
			}
			return yAdvance + spacing;
		}
	}
}
