package unnamed;

import org.junit.Test;

/** EXIT on the exit screen ends the MIDlet. */
public class ExitGameTest {
	@Test
	public void exitEndsTheMidlet() {
		Phone phone = Phone.startAtMenu(false);
		phone.press(Phone.UP);
		phone.press(Phone.FIRE);
		phone.waitFor("exit");
		phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
		ExitTest.assertEnded(phone);
	}
}
