/*
 * Loads name/value pairs from a text resource, one pair per non-empty line. It can also shuffle
 * them and save or restore an ordering as a list of indices into a loaded array. countLines makes
 * a first pass so that loadEntries can size its array. loadEntries then reads the stream again and
 * splits each line at its first space.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ResourceEntry 
{
	private short index;
	public String name, value;

	// Saving/Loading Functions
	public static void saveIndices(SaveStore ss, ResourceEntry[] entries, int numEntries)
		throws IOException 
	{
		ss.writeInt(entries.length);
		ss.writeInt(numEntries);
		for(int i=0; i<numEntries; i++) 
			ss.writeShort( entries[i].index );
	}

	/**
	 * Rebuilds an array of the saved length whose first numEntries slots point to the matching
	 * usedEntries objects. The remaining slots stay null, and any index outside usedEntries aborts
	 * with IOException.
	 */
	public static ResourceEntry[] loadIndices(SaveStore ss, ResourceEntry[] usedEntries)
		throws IOException 
	{
		int length = ss.readInt();
		int numEntries = ss.readInt();
		ResourceEntry[] rval = new ResourceEntry [length];

		for(int i=0; i<numEntries; i++) 
		{
			short index;
			if( (index= ss.readShort()) < 0 ||
				index >= usedEntries.length)
			{
				throw new IOException();
			}
			rval[i] = usedEntries[ index ];
		}
		return rval;
	}

	// Loading from file
	private static int countLines(String uri)
		throws IOException 
	{
		DataInputStream dis = new DataInputStream(
			System.class.getResourceAsStream(uri));

 		int nb = 0;
		String s = "";

		for(;;) 
		{
			int ch;
			if( (ch= dis.read()) != -1 )
			{
				char c = (char) ch;
				switch(ch) {
					// Both \r and \n end a line, but empty segments are skipped, so a CRLF pair
					// counts once.
					case '\n':
					case '\r':
						if(s.length()>0) {
							nb++;
							s="";
						}
						break;
					default:
						s+=c;
				}
			}
			if(ch==-1) 
				break;
		}

		if(s.length()>0)
			nb++;

		dis.close();
		return nb;
	}

	public static ResourceEntry[] loadEntries(String uri)
		throws IOException 
	{
 		int nb = countLines(uri);
		ResourceEntry[] rval = new ResourceEntry[nb];

		DataInputStream dis = new DataInputStream(
			System.class.getResourceAsStream(uri));

		int	i = 0, word = 0;
		String[] s = { "", "" };

		readLoop:
		for(;;) 
		{
			int ch;

			if( (ch= dis.read()) !=-1 )
			{
				switch(ch)
				{
					case '\n':
					case '\r':
						if(s[0].length()>0) { 
							rval[i] = new ResourceEntry(i, s[0], s[1]);
							i++;
							s[0]=""; s[1]="";
							word = 0;
						}
						break;
					case ' ':
						// a third word on a line ends reading
						if(++word == 2)
							break readLoop;
						break;
					default:
						s[word]+= (char) ch;
				}
			}
			if(ch==-1)
				break;
		}

		if(s[0].length()>0)
			rval[i] = new ResourceEntry(i, s[0], s[1]);

		dis.close();
		return rval;
	}

	public static void shuffle(ResourceEntry[] words, int limit) 
	{
		ResourceEntry[] copy = new ResourceEntry[limit];
		for(int i=0; i<limit; i++)
			copy[i] = words[i];

		// Draws each output slot from the remaining pool and then closes the gap. For example,
		// A,B,C with draws 1, 1, 0 becomes B,C,A. This relies on randomBelow(n) returning an index
		// below n.
		for(int i=0, j=0, rand; j<limit; j++)
		{
			rand = Util.randomBelow(limit-j);
			words[i] = copy[rand];
			i++;

			for(int k=rand; k<limit-j-1; k++)
				copy[k] = copy[k+1];
		}
	}

	// c'tors
	public ResourceEntry() {
		index = 0;
		name = value = "";
	}

	private ResourceEntry(int index, String name, String value) {
		this.index = (short) index;
		this.name = name;
		this.value = value;
	}
}
