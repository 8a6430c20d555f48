package unnamed;

import java.io.IOException;

// Game state holder class.
public final class GameState
{
	// Sound settings
	private boolean soundOn = false;
	private boolean effectsOn = false;
	public boolean musicOn = true;

	public MusicPlayer musicPlayer = null;
	private int musicVolume = 75;
	
	public MusicPlayer effectsPlayer = null;
	private int effectsVolume = 50;
	
	private int currentTrack = 0;
	private String[] trackNames = new String[]
	{
		"/sample_artist-chill_cafe.mid",
		"/sample_artist-a_jetty_on_the_lake.mid",
	};

	public int difficulty, level;

	public int maxScore = 100;
	private int hiScores[] = new int[3];
	
	// Matched letters of the two answer rows, ours and the opponent's
	private BitArray rowOneMatched = new BitArray(16);
	private BitArray rowTwoMatched = new BitArray(16);
	private BitArray opponentRowOneMatched = new BitArray(16);
	private BitArray opponentRowTwoMatched = new BitArray(16);
	
	// The system counter, also used as the random seed
	private int	counter = 0x1234;
	
	public int pointsGoal = 5;
	public int currentLevel = 0;
	
	// Our wins and chances left, and phase info
	private int	chances = 0;
	private int	wins = 0;
	private byte phase = 0;
	
	// The opponent's level, chances left and wins
	public int opponentLevel = 0;
	public int opponentChances = 0;
	public int opponentWins = 0;
	
	public static String getModeName(int whichMode)
	{
		switch(whichMode)
		{
			case 0:
				return Strings.get(22);
			case 1:
				return Strings.get(23);
			default:
				return "huh";
		}
	}

	
	public static String getLevelName(int whichLevel)
	{
		switch(whichLevel)
		{
			case 0:
				return Strings.get(24);
			case 1:
				return Strings.get(25);
			case 2:
				return Strings.get(26);
			default:
				return "huh";
		}
	}

	public GameState()
	{
		// Default difficulty and level
		difficulty = 1;
		level = 1;

		// Reset high scores, then load the stored ones
		resetHiScores();
		loadHiScores();
		
		// Start up music and sound effects players
		currentTrack = 0;
		musicPlayer = new MusicPlayer();
		musicPlayer.enabled = musicOn;
		musicPlayer.start();
		musicPlayer.setVolume(musicVolume);
		
		effectsPlayer = new MusicPlayer();
		effectsPlayer.enabled = effectsOn;
		effectsPlayer.initMidi();
		effectsPlayer.start();
		effectsPlayer.setVolume(effectsVolume);
	}
	
	// Get the player's high score for the current level
	public final int getLevelHiScore()
	{
		return hiScores[level];
	}
	
	public final int getHiScore(int whichDifficulty)
	{
		return hiScores[whichDifficulty];
	}
	
	// Update the high score if this score beats the currently selected level.
	// Returns true if the player beat the high score, false otherwise.
	public final boolean updateHiScore(int newScore)
	{
		if(newScore > hiScores[level])
		{
			hiScores[level] = newScore;
			return true;
		}
		return false;
	}
	
	
	// Save the current high scores to persistent storage.
	public final void saveHiScores()
	{
		 try
		 {
		 	 // Save the high scores
			 SaveStore store = new SaveStore();
			 store.openWrite("HiScores");
		 	 for(int i=0; i < hiScores.length; i++)
			 	 store.writeInt(hiScores[i]);
		 	 store.close();
		}
		catch(IOException e)
		{
			Util.logError(e.toString());
		}
	}
	
	// Load current high score from persistent storage.
	private void loadHiScores()
	{
		 SaveStore store = new SaveStore();
		 try
		 {
		 	 // Load the high scores
			 store.openRead("HiScores");
		 	 for(int i=0; i < hiScores.length; i++)
			 	 hiScores[i] = store.readInt();
		 	 store.close();
		}
		catch(IOException e)
		{
			Util.logError(e.toString());
			store.close();
			resetHiScores();
		}
	}
	
	// Reset current high score to initial values
	public final void resetHiScores()
	{
		// Reset the high score
		for(int i=0; i < hiScores.length; i++)
			hiScores[i] = GameConstants.defaultHiScores[i];
	}
	
	// Writes the game state to persistent storage
	public final void writeState(SaveStore store)
	{
		// Save the state to storage
		try
		{
			// Write format version number
			store.writeInt(1);

			// Save the game state
			store.writeBoolean(soundOn);
			store.writeBoolean(effectsOn);
			store.writeBoolean(musicOn);
			store.writeInt(difficulty);
			store.writeInt(level);
		}
		catch(IOException e)
		{
			Util.logError(e.toString());
		}
	}
	
	// Reads the game state from persistent storage
	public final void readState(SaveStore store)
	{
		// Read the state from storage
		try
		{
			// Check the format version number
			int version = store.readInt();
			if(version != 1)
				throw new IOException();

			// Restore the game state
			soundOn = store.readBoolean();
			setEffectsEnabled(store.readBoolean());
			setMusicEnabled(store.readBoolean());
			difficulty = store.readInt();
			level = store.readInt();
		}
		catch(IOException e)
		{
			Util.logError(e.toString());
		}
	}

	// Sets whether music effects are enabled
	public final void setEffectsEnabled(boolean enabled)
	{
		// If the device doesn't support sound, don't pretend that it can
		if(!DeviceCaps.isMediaSupported())
			enabled = false;
		
		// Store the new setting
		effectsOn = enabled;
		effectsPlayer.enabled = enabled;
	}

	// Sets whether music is enabled
	public final void setMusicEnabled(boolean enabled)
	{
		// If the device doesn't support sound, don't pretend that it can
		if(!DeviceCaps.isMediaSupported())
			enabled = false;
		
		// Only do something if the sound setting changed
		if(enabled != musicOn)
		{
			// Store the new setting
			musicOn = enabled;
			musicPlayer.enabled = enabled;
		
			// Start or stop the current track
			if(enabled)
				playTrack(currentTrack, true);
			else
				stopMusic();
		}
	}
	
	// Play the specified track
	public final void playTrack(int trackNumber, boolean owerwrite)
	{
		if(trackNumber < trackNames.length)
		{
			currentTrack = trackNumber;
			if(musicOn)
				musicPlayer.play(trackNames[trackNumber], owerwrite);
		}
	}
	
	public final void stopMusic()
	{
		musicPlayer.requestStop();
	}
	
	// Timer increment function
	public final void tick()
	{
		counter++;
	}
	
	// Start the current level
	public final void startLevel()
	{
		// Initialise level data
		clearRowsMatched();
		clearOpponentRowsMatched();
		
		// Until the opponent's first report, they have chances left
		opponentChances = 10;
		
		// Init is done, so we're in playing phase
		phase = 2;
	}
	
	// Clear our matched letters
	public final void clearRowsMatched()
	{
		rowOneMatched.clear();
		rowTwoMatched.clear();
	}
	
	// Clear the opponent's matched letters
	private void clearOpponentRowsMatched()
	{
		opponentRowOneMatched.clear();
		opponentRowTwoMatched.clear();
	}
	
	// Check if the opponent matched a letter of row one
	public final boolean isOpponentRowOneMatched(int index)
	{
		return opponentRowOneMatched.get(index);
	}
	
	// Check if the opponent matched a letter of row two
	public final boolean isOpponentRowTwoMatched(int index)
	{
		return opponentRowTwoMatched.get(index);
	}
	
	// Set whether we matched a letter of row one
	public final void setRowOneMatched(int index, boolean matched)
	{
		rowOneMatched.set(index, matched);
	}
	
	// Set whether we matched a letter of row two
	public final void setRowTwoMatched(int index, boolean matched)
	{
		rowTwoMatched.set(index, matched);
	}
	
	public final void setWinsAndChances(int wins, int chances)
	{
		this.wins = wins;
		this.chances = chances;
	}
	
	// Write settings to a byte array
	public final int writeSettings(byte[] data, int pos)
	{
		int oldPos = pos;

		// Write level config data
		Util.writeInt(data, pos, level);	pos += 4;
		Util.writeInt(data, pos, pointsGoal);	pos += 4;
		
		// Write the seed
		Util.setSeed(counter);
		Util.writeInt(data, pos, counter);		pos += 4;
		
		return pos - oldPos;
	}
	
	// Read settings from byte array
	public final int readSettings(byte[] data, int pos)
	{
		int oldPos = pos;

		// Read level config data
		level = Util.readInt(data, pos);	pos += 4;
		pointsGoal = Util.readInt(data, pos);	pos += 4;
		
		// Read the seed
		counter = Util.readInt(data, pos);	pos += 4;
		Util.setSeed(counter);
		
		return pos - oldPos;
	}

	// Write our round's state to a byte array
	public final int writeRound(byte[] data, int pos)
	{
		int oldPos = pos;
		
		// Our matched letters
		byte[] bits = rowOneMatched.bits;
		for(int i=0; i < bits.length; i++) {data[pos++] = bits[i];}
		bits = rowTwoMatched.bits;
		for(int i=0; i < bits.length; i++) {data[pos++] = bits[i];}
				
		// Write level, wins and chances
		data[pos++] = (byte)currentLevel;
		data[pos++] = (byte)wins;
		data[pos++] = (byte)chances;
		data[pos++] = phase;
		
		return pos - oldPos;
	}
	
	// Read the opponent's round state from a byte array
	public final int readRound(byte[] data, int pos)
	{
		int oldPos = pos;
		
		// Read the opponent's matched letters
		byte[] bits = opponentRowOneMatched.bits;
		for(int i=0; i < bits.length; i++) {bits[i] = data[pos++];}
		bits = opponentRowTwoMatched.bits;
		for(int i=0; i < bits.length; i++) {bits[i] = data[pos++];}
		
		// Read level, wins and chances
		opponentLevel = data[pos++];
		opponentWins = data[pos++];
		opponentChances = data[pos++];
		pos++;
		
		return pos - oldPos;
	}
}
