/*
 * Drives the exit screen from the main menu and checks that its first item sends text to
 * MicroEmulator's message listeners and that the MIDlet then ends. assertEnded is shared with
 * ExitGameTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** EXIT GAME opens the exit screen, whose FULL VERSION asks the host to open the purchase page. */
public class ExitTest {
	@Test
	public void fullVersionRequestsThePurchasePageAndEnds() {
		final StringBuffer requested = new StringBuffer();
		// Registered before the MIDlet starts, so no message is missed.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				requested.append(text);
			}
		});
		Phone phone = Phone.startAtMenu(false);
		phone.press(Phone.UP);
		phone.press(Phone.FIRE);
		phone.waitFor("exit");
		phone.press(Phone.FIRE);
		long end = System.currentTimeMillis() + 5000;
		while (requested.length() == 0 && System.currentTimeMillis() < end) {
			Device.sleep(20);
		}
		assertTrue(requested.toString(), requested.toString().endsWith("http://www.gamestudio.example"));
		assertEnded(phone);
	}

	static void assertEnded(Phone phone) {
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to 5 seconds while the current MIDlet is still anagram.MyMidlet, then
		// requires stopRequested to be TRUE and the MIDlet to have changed.
		while (MIDletBridge.getCurrentMIDlet().getClass().getName().equals("anagram.MyMidlet")
				&& System.currentTimeMillis() < end) {
			Device.sleep(20);
		}
		assertEquals(Boolean.TRUE, phone.get("stopRequested"));
		assertTrue(!MIDletBridge.getCurrentMIDlet().getClass().getName().equals("anagram.MyMidlet"));
	}
}
