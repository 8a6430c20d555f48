package unnamed;

/**
 * Utility helpers for logging, randomisation, and byte manipulation.
 *
 */
public final class Util {

	/** Current log level. */
	private static int logLevel = 1;
	/** Seed value for the pseudo random generator. */
	private static int randomSeed = 0;
	/** Scratch buffer for seed conversion. */
	private static byte[] seedBytes = new byte[4];
	
	/** Log the current free memory to stdout with an empty tag. */
	public static void logMemory() { logMemory(""); }
	
	/**
	 * Log current free memory.
	 * Runs the garbage collector before logging for accurate numbers.
	 * @param tag Optional label associated with the measurement
	 */
	public static void logMemory(String tag) {
		System.gc();
		String total = Long.toString( Runtime.getRuntime().totalMemory() / 1024);
		String free = Long.toString( Runtime.getRuntime().freeMemory() / 1024);
		log( "mem " + tag + " "+free+" / "+total, 1);
	}
	
	/** Current timestamp in milliseconds. */
	public static long now() { return System.currentTimeMillis(); }

	/** Print an error message to stdout with an \"ERR\" tag. */
	public static void logError( String message ) {
		if ( message.length() > 0 )
			System.out.println( "ERR: " + message );
	}
	
	/**
	 * Print an informational message to stdout.
	 * @param level Log level; messages below the current level are ignored
	 */
	public static void log( String message, int level ) {
		if ( message.length() > 0 ) {
			if(level >= logLevel)
				System.out.println( "LOG: " + message );
		}
	}
	
	/**
	 * Generate a pseudo random number in the range [0, n).
	 */
	public static int randomBelow( int n ) { return generateRandom() % n; }

	/** Set the seed for the pseudo random generator. */
	public static void setSeed( long seed ) { randomSeed = ( int )seed; }
	
    /**
     * Internal pseudo random generator using a linear feedback shift register.
     * @return Pseudo random integer
     */
    private static int generateRandom() {
		writeInt( seedBytes, 0, randomSeed );
        int r = 1; int mask;
        int i = 0; 
        int j = seedBytes.length * 8; 
        for ( mask = 1; j > 0; j-- ) {
           boolean d31 = ( r & 0x80000000 ) != 0; 
           boolean d21 = ( r & 0x200000 ) != 0; 
           boolean d1 = ( r & 0x2 ) != 0; 
           boolean d0 = ( r & 0x1 ) != 0; 
           boolean b = ( seedBytes[ i ] & mask ) != 0; 
           r = r << 1; 
           boolean feedback = d31 ^ d21 ^ d1 ^ d0 ^ b;
           if ( feedback ) { r = r | 1; }
           // move on to the next seed byte after its eighth bit
           mask = (byte)( mask << 1 );
           if ( mask == 0 ) { mask = 1; i++; }
        } 
        if ( r < 0 ) { r = -r; }
        randomSeed = r;
        return r;
	}

    /**
     * Serialize an integer into a byte array at the given position.
     * @param bytes Destination array
     * @param pos   Starting index
     * @param value Value to write
     * @return Array containing written bytes
     */
    public static byte[] writeInt(byte[] bytes, int pos, int value) { 
       bytes[ pos++ ] = ( byte )( value >>> 24 ); 
       bytes[ pos++ ] = ( byte )( value >>> 16 ); 
       bytes[ pos++ ] = ( byte )( value >>> 8 ); 
       bytes[ pos ] = ( byte )( value >>> 0 );
       return bytes;
     } 

    /**
     * Deserialize an integer from the byte array at the given position.
     * @param bytes Source array
     * @param pos   Starting index
     * @return Decoded integer
     */
    public static int readInt(byte[] bytes, int pos) { 
        int ch1 = bytes[ pos++ ] & 0xff; 
        int ch2 = bytes[ pos++ ] & 0xff; 
        int ch3 = bytes[ pos++ ] & 0xff; 
        int ch4 = bytes[ pos ] & 0xff; 
        return ( ch1 << 24 ) | ( ch2 << 16 ) | ( ch3 << 8 ) | ( ch4 << 0 ); 
    }

}
