package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Tracks key press state for device abstraction.
 */
public final class KeyState {
	
	/** Bitmask of currently pressed keys. */
	private int keyMask;
	
	/**
	 * Update key mask based on key code and press state.
	 * @param keyCode Pressed key code
	 * @param down    True when key is pressed
	 */
	public final void setKey(int keyCode, boolean down) {
		if ( down ) {
			switch ( keyCode ) {
				case Canvas.KEY_NUM2:
				case -1:
					keyMask |= 0x0002;
					return;
				case Canvas.KEY_NUM4:
				case -3:
					keyMask |= 0x0004;
					return;
				case Canvas.KEY_NUM6:
				case -4:
					keyMask |= 0x0020;
					return;
				case Canvas.KEY_NUM8:
				case -2:
					keyMask |= 0x0040;
					return;
				case Canvas.KEY_NUM5:
				case -5:
					keyMask |= 0x0100;
					return;
			}
			return;
		} 
		switch ( keyCode ) {
			case Canvas.KEY_NUM2:
			case -1:
				keyMask &= ~0x0002;
				return;
			case Canvas.KEY_NUM4:
			case -3:
				keyMask &= ~0x0004;
				return;
			case Canvas.KEY_NUM6:
			case -4:
				keyMask &= ~0x0020;
				return;
			case Canvas.KEY_NUM8:
			case -2:
				keyMask &= ~0x0040;
				return;
			case Canvas.KEY_NUM5:
			case -5: 
				keyMask &= ~0x0100;
				return;
		}
	}
	
	/** Clear all key states. */
	public final void clearKeys() { keyMask = 0; }

}
