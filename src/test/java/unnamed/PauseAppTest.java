package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** pauseApp holds the game loop and the music, startApp lets both go on. */
public class PauseAppTest {
	@Test
	public void pauseAppHoldsLoopAndMusicUntilStartApp() throws Exception {
		Phone phone = Phone.startAtMenu(true);
		Player track = awaitState(phone, Player.STARTED);
		// the menu screen draws a random number every frame, so the seed shows the loop running
		Field seed = phone.canvas.getClass().getClassLoader().loadClass("unnamed.Util").getDeclaredField("randomSeed");
		seed.setAccessible(true);

		MIDletBridge.getMIDletAccess().pauseApp();
		awaitState(phone, Player.PREFETCHED);
		Device.sleep(100);
		int held = seed.getInt(null);
		Device.sleep(200);
		assertEquals(held, seed.getInt(null));

		MIDletBridge.getMIDletAccess().startApp();
		assertEquals(track, awaitState(phone, Player.STARTED));
		Device.sleep(200);
		assertFalse(held == seed.getInt(null));
	}

	private static Player awaitState(Phone phone, int state) {
		long end = System.currentTimeMillis() + 5000;
		Player p = (Player) phone.get("engine.musicPlayer.player");
		while ((p == null || p.getState() != state) && System.currentTimeMillis() < end) {
			Device.sleep(20);
			p = (Player) phone.get("engine.musicPlayer.player");
		}
		assertEquals(state, p.getState());
		return p;
	}
}
