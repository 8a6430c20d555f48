/*
 * Three checks on start-up and media. Starting the host shows the sound prompt, and FIRE on it
 * switches music on and plays the menu track. The bitmap font gives a tab the width of one glyph.
 * The music thread keeps running after a sound effect and a replay while no MIDI control is
 * present.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.Test;

/** The host starts the game, which asks for sound; YES turns music on. */
public class StartTest {
	@Test
	public void startAsksForSoundAndYesPlaysTheMenuTrack() {
		Phone phone = Phone.start();
		assertEquals("msound", phone.screen());
		phone.press(Phone.FIRE);
		phone.waitFor("frontend");
		assertEquals(Boolean.TRUE, phone.get("engine.musicOn"));
		// The track is recorded by the music thread, so the test polls for up to five seconds.
		long end = System.currentTimeMillis() + 5000;
		while (phone.get("engine.musicPlayer.lastTrack") == null && System.currentTimeMillis() < end) {
			Device.sleep(20);
		}
		assertEquals("/sample_artist-chill_cafe.mid", phone.get("engine.musicPlayer.lastTrack"));
	}

	@Test
	public void aTabInTextTakesAGlyphsWidth() {
		Phone.start();
		// The sprite's frames are 5 by 12, with 47 frames across the 235-pixel-wide image.
		BitmapFont font = new BitmapFont(new Sprite(Image.createImage(5 * 47, 12), 5, 12), 0, 0, 0);
		assertEquals(10 + 5 + 10, font.measure("A\tA"));
		// The image is 25 wide, the width just measured; the draw only has to finish without
		// throwing.
		font.drawText(Image.createImage(25, 12).getGraphics(), "A\tA", 0, 0);
	}

	@Test
	public void musicPlaysOnAfterAnEffectWithoutMidiControlAndAReplay() {
		MusicPlayer music = new MusicPlayer();
		music.start();
		music.play("/sample_artist-chill_cafe.mid", true);
		awaitHandled(music, "pendingTrack", "/sample_artist-chill_cafe.mid");
		Player first = (Player) Phone.get(music, "player");
		music.queueSfx(0, 127);
		awaitHandled(music, "pendingSfx", Integer.valueOf(0));
		music.replayLast();
		// Replaying closes the player that was in use before.
		assertEquals(Player.CLOSED, first.getState());
		assertTrue(music.isAlive());
	}

	/** Waits while the music thread runs and that request is still pending. */
	private static void awaitHandled(MusicPlayer music, String request, Object pending) {
		long end = System.currentTimeMillis() + 5000;
		// Waiting ends when the thread dies, when the field no longer holds the request, or after
		// five seconds; the caller's assertions then check the state.
		while (music.isAlive() && pending.equals(Phone.get(music, request)) && System.currentTimeMillis() < end) {
			Device.sleep(20);
		}
	}
}
