package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Jobs 1 and 2: the host starts the game, which asks for sound; YES turns music on. */
public class StartTest {
	@Test
	public void startAsksForSoundAndYesPlaysTheMenuTrack() {
		Phone phone = Phone.start();
		assertEquals("msound", phone.screen());
		phone.press(Phone.FIRE);
		phone.waitFor("frontend");
		assertEquals(Boolean.TRUE, phone.get("engine.musicOn"));
		long end = System.currentTimeMillis() + 5000;
		while (phone.get("engine.musicPlayer.lastTrack") == null && System.currentTimeMillis() < end) {
			Device.sleep(20);
		}
		assertEquals("/sample_artist-chill_cafe.mid", phone.get("engine.musicPlayer.lastTrack"));
	}
}
