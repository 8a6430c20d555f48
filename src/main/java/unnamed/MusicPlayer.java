package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.MIDIControl;
import javax.microedition.media.control.VolumeControl;

/**
 * This class is responsible for playing all the game music and sound effects.
 * It allows for playing of MIDIs via the MMAPI, sending of individual note
 * events for the sound effects, as well as muting and volume adjustments.
 */
public final class MusicPlayer extends Thread {

	/** Struct for holding MIDI sfx data. */
	private static class SfxEntry {
		/** MIDI Channel */
		int channel;
		/** Program */
		int program;
		/** Note */
		int note;
	}
	/** Sound effects table. */
	private SfxEntry sfxTable[] = { 
			new SfxEntry() { { channel = 9; program = 0; note = 41; } },
			new SfxEntry() { { channel = 9; program = 0; note = 36; } },
			new SfxEntry() { { channel = 0; program = 15; note = 64; } } };

	/** Flag to end this thread. */
	private boolean finished = false;
	/** Flag to enable music playback. */
	public boolean enabled = true;

	/** Stream used for pulling MIDI data. */
	private InputStream stream = null;

	/** Main player. */
	private Player player = null;

	/** Volume control (part of controller above). */
	private VolumeControl volumeControl = null;

	/** MIDIControl from MMAPI for playing events, program set, etc. */
	private MIDIControl midiControl = null;

	// Flags for play command threading.

	/** If we have a requested track to play, this will be non-null. */
	private String pendingTrack = null;

	/** Initialized from play() before notify(). */
	private boolean loopRequested = false;

	/** Stop command pending flag. */
	private boolean stopRequested = false;

	/** Pause command pending flag. */
	private boolean pauseRequested = false;

	/** Resume command pending flag. */
	private boolean resumeRequested = false;

	/** Index of the pending SFX, or -1 if there is none. */
	private int pendingSfx = -1;

	/** Velocity to play the pending SFX at. */
	private int pendingSfxVolume = 127;

	/** Next channel used for melodic SFX, rotating from 0 to 8. */
	private int sfxChannel = 0;

	/** Requested volume. */
	private int volume = 100;

	/** Volume currently applied to playback. */
	private int appliedVolume = 100;

	// Store current and last tracks ...

	/** Resource path of the active track */
	private String currentTrack = null;

	/** Resource path of the last track that was played. */
	private String lastTrack = null;

	/** Flag for repeat playback of current or last track. */
	private boolean currentLoop = false;

	/** Initialize the MIDI device, and objects. */
	public final void initMidi() {
		try {
			player = Manager.createPlayer("device://midi");
			player.prefetch();
			volumeControl = (VolumeControl)player.getControl("VolumeControl");
			if (volumeControl != null) {
				volumeControl.setLevel(appliedVolume);
			}
			midiControl = (MIDIControl)player.getControl("MIDIControl");
			if (midiControl == null) {
				Util.logError("Unable to access MIDI controller: ");
			}
		} catch (Throwable t) {
			System.err.println("Unable to access MIDI device: " + t);
		}	
	}

	/**
	 * Main thread loop.  Polls for commands and requests to play from other threads.
	 * Commands are silently ignored if the player has not been initialized.
	 */
	public final void run() {
		while (!finished) {
			synchronized (this) {
				// Play a new track ...
				if (pendingTrack != null) {
					stopPlayer();
					currentTrack = pendingTrack;
					lastTrack = currentTrack;
					currentLoop = loopRequested;
					appliedVolume = volume;
					Util.log("MusicPlayer.run() : pendingPlay = " + pendingTrack.toString() + 
					" " + Integer.toString(appliedVolume), 1);
					playTrack(pendingTrack, loopRequested);
					if (player != null && volumeControl != null) {
						volumeControl.setLevel(appliedVolume);
					}
					pendingTrack = null;
				}
				// Stop, pause and resume current track ...
				if (stopRequested && player != null) {
					stopPlayer();
					stopRequested = false;
				}
				if (pauseRequested && player != null) {
					pausePlayer();
					pauseRequested = false;
				}
				if (resumeRequested && player != null) {
					resumePlayer();
					resumeRequested = false;
				}
				// Apply a changed volume level here instead of in setVolume()
				if (volume != appliedVolume && player != null) {
					appliedVolume = volume;
					if (player.getState() != Player.CLOSED && volumeControl != null) {
						Util.log("setLevel()", 1);
						volumeControl.setLevel(appliedVolume);
					}
				}

				// Do a sfx pass ...
				if (pendingSfx >= 0 && player != null) {
					playSfx(pendingSfx, pendingSfxVolume);
					pendingSfx = -1;
				}
			}

			try {
				Thread.sleep(5);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
		Util.log("MusicPlayer.run() : exiting", 1);
		stopPlayer();
	}

	/** 
	 * Starts playback of a track.
	 * @param track Resource path of the MIDI file.
	 * @param repeat Should it be looped after it finished.
	 */
	private void playTrack(final String track, boolean repeat) {
		try {
			stream = getClass().getResourceAsStream(track);
			player = Manager.createPlayer(stream, "audio/midi");
			player.realize();
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
			if (volumeControl != null) {
				volumeControl.setLevel(appliedVolume);
			}
			player.prefetch();
			if (repeat) {
				player.setLoopCount(-1);
			}
			player.start();
		} catch (Exception e) {
			Util.logError(("MusicPlayer.play() : " + e.toString()));
			// release the player and stream opened before the failure
			stopPlayer();
			try { stream.close(); } catch (Exception ce) {}
		}
		if (player == null) {
			return;
		}

		midiControl = (MIDIControl) player.getControl("MIDIControl");
		if (midiControl == null) {
			Util.logError("Unable to access MIDI controller: ");
		}
	}

	/**
	 * Play the sfx. Percussion entries play on channel 9; the others rotate
	 * through channels 0 to 8.
	 * @param index Of the sound effect (with data of program and note held).
	 * @param velocity Note velocity.
	 */
	private void playSfx(final int index, final int velocity) {
		Util.log("playSfx", 1);
		if (midiControl == null) {
			return;
		}
		// Do sfx event.
		int channel = 9;

		if (sfxTable[index].channel != 9) {
			channel = sfxChannel;
			sfxChannel += 1;
			if (sfxChannel > 8) {
				sfxChannel = 0;
			}
		}
		midiControl.setProgram(channel, -1, sfxTable[index].program);
		midiControl.shortMidiEvent(0x90 | channel, sfxTable[index].note,
				velocity);
	}

	/**
	 * Helper function to stop the player.
	 */
	private void stopPlayer() {
		Util.log("stop", 1);
		if (player != null) {
			try {
				if (player.getState() != Player.CLOSED) {
					player.stop();
					player.deallocate();
					player.close();
					player = null;
					currentTrack = null;
					stream.close();
				}
			} catch (Exception e) {
				Util.logError("MusicPlayer.stop() : " + e.toString());
			}
		}
	}

	/**
	 * Helper function to pause the player.
	 */
	private void pausePlayer() {
		Util.log("pause", 1);
		if ((player != null) && (player.getState() != Player.CLOSED)) {
			try {
				player.stop();
			} catch (Exception e) {
				Util.logError("MusicPlayer.pause() : " + e.toString());
			}
		}
	}

	/**
	 * Helper function to resume (or start) the player.
	 */
	private void resumePlayer() {
		if ((player != null) && (player.getState() != Player.CLOSED)) {
			try {
				player.start();
			} catch (Exception e) {
				Util.logError("MusicPlayer.pause() : " + e.toString());
			}
		}
	}

	/**
	 * Play the new track. This request is queued and executed by run().
	 * @param track Resource path of the music file
	 * @param loop Should we repeat it forever or not
	 */
	public final synchronized void play(final String track, final boolean loop) {
		// Play only if we are enabled.
		if (enabled) {
			stopRequested = false;
			pendingTrack = track;
			loopRequested = loop;
			notify();
		}
	}

	/**
	 * Request the player to stop.
	 */
	public final synchronized void requestStop() {
		stopRequested = true;
		notify();
	}

	/**
	 * Request the player to pause the current track.
	 */
	public final synchronized void requestPause() {
		pauseRequested = true;
		notify();
	}

	/**
	 * Request the player to resume the current track.
	 */
	public final synchronized void requestResume() {
		resumeRequested = true;
		notify();
	}

	/**
	 * Queue a SFX for later processing.
	 * @param index Of the sound effect in the sfx table.
	 * @param level Velocity to play this at.
	 */
	public final synchronized void queueSfx(final int index, final int level) {
		// Play only if we are enabled.
		if (enabled && player != null) {
			pendingSfx = index;
			pendingSfxVolume = level;
			notify();
		}
	}

	public final synchronized void stopNow() {
		stopPlayer();
	}

	/**
	 * Replay the last track we have played during by this thread.
	 */
	public final synchronized void replayLast() {
		if (enabled && lastTrack != null) {
			stopPlayer();
			playTrack(lastTrack, currentLoop);
		}
	}

	/**
	 * Assign the volume level. The level is applied later by run().
	 * @param level Specified as 0..100 percentage for volume.
	 */
	public final synchronized void setVolume(final int level) {
		volume = level;
		notify();
	}
}
