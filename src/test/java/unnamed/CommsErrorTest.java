package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** JOIN GAME with no other phone to find ends on the connection error screen. */
public class CommsErrorTest {
	@Test
	public void joinWithNoOpponentSaysOpponentNotFound() {
		Bluetooth.startEmulatorServer();
		Phone phone = Phone.startAtMenu(false);
		phone.press(Phone.DOWN, 2);
		phone.press(Phone.FIRE);
		phone.waitFor("multiplayer");
		phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
		phone.waitFor("commserror");
		// the flags the screen reads for OPPONENT NOT FOUND: no device (272) or no game on it (528)
		int flags = ((Integer) phone.get("net.flags")).intValue();
		assertEquals(0, flags & 32);
		assertEquals(true, (flags & 272) == 272 || (flags & 528) == 528);
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("multiplayer");
	}
}
