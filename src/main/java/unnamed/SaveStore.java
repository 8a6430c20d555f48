/*
 * Wraps an RMS record store so that a whole save is kept in record 1. Writes go to an in-memory
 * DataOutputStream and reach the store only in close. openRead loads record 1 once, and reads come
 * from that byte array. mode tracks the state (0 closed, 1 reading, 2 writing), and each read or
 * write method throws IOException unless the matching open call succeeded. close puts the object
 * back in mode 0 so it can be reused.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore 
{
	// session-state
	private int mode;
	private RecordStore store;
	/**
	 * Holds the bytes of record 1 while reading; close clears it.
	 */
	private byte[] buffer;

	private ByteArrayOutputStream outBuffer;
	private DataOutputStream out;
	private ByteArrayInputStream inBuffer;
	private DataInputStream in;

	public SaveStore() 
	{
		mode =0;
		outBuffer=null; inBuffer=null;
		out=null; in=null;
		buffer = null;
	}

	public final boolean openWrite(String name)
	{
		try {
			store = RecordStore.openRecordStore(name, true);

			// Initialize Buffers
			outBuffer= new ByteArrayOutputStream(4);
			out = new DataOutputStream(outBuffer);
			mode = 2;
			return true;
		} catch(RecordStoreException e) {
			Util.logError("OpenWrite("+name+")");
			Util.logError(e.toString());
			return false;
		}
	}

	/**
	 * Reports whether storeName opens for reading with at least one record, then closes it again
	 * without reading any data.
	 */
	public static boolean readOnce(String storeName)
	{
		boolean rval = false;
		SaveStore reader = new SaveStore();
		if(reader.openRead(storeName)) {
			reader.close();
			rval = true;
		}
		return rval;
	}

	public final boolean openRead(String name)
	{
		try {
			store = RecordStore.openRecordStore(name, false);
			int nb = store.getNumRecords();

			// A store that exists but is empty counts as not readable and is closed here. A
			// missing store raises RecordStoreException because createIfNecessary is false.
			if(nb > 0)
			{
				// RMS record IDs start at 1, and close writes to the same ID, so record 1 holds
				// the whole save.
				buffer= store.getRecord(1);
				inBuffer= new ByteArrayInputStream(buffer);
				in = new DataInputStream(inBuffer);
				mode = 1;
				return true;
			}
			store.closeRecordStore();
		} catch(RecordStoreException e) {
			Util.logError("OpenRead("+name+")");
			Util.logError(e.toString());
		}
		return false;
	}

	// Store functions
	public final void writeBoolean(boolean b)
		throws IOException
	{
		if(mode != 2) throw new IOException();
		out.writeBoolean(b);
	}

	public final void writeLong(long l)
		throws IOException
	{
		if(mode != 2) throw new IOException();
		out.writeLong(l);
	}

	public final void writeInt(int d)
		throws IOException
	{
		if(mode != 2) throw new IOException();
		out.writeInt(d);
	}

	public final void writeShort(short s)
		throws IOException
	{
		if(mode != 2) throw new IOException();
		out.writeShort(s);
	}

	public final void writeChar(char c)
		throws IOException
	{
		if(mode != 2) throw new IOException();
		out.writeChar(c);
	}

	// Reader Functions
	public final boolean readBoolean()
		throws IOException
	{
		if(mode != 1) throw new IOException();
		return in.readBoolean();
	}

	public final long readLong()
		throws IOException
	{
		if(mode != 1) throw new IOException();
		return in.readLong();
	}

	public final int readInt()
		throws IOException
	{
		if(mode != 1) throw new IOException();
		return in.readInt();
	}

	public final short readShort()
		throws IOException
	{
		if(mode != 1) throw new IOException();
		return in.readShort();
	}

	public final char readChar()
		throws IOException
	{
		if(mode != 1) throw new IOException();
		return in.readChar();
	}

	// close functions
	public final boolean close() 
	{
		boolean result = true;
		// In mode 0 neither branch runs, and close simply returns true.
		if(mode == 1) 
		{
			// Close RecordStore
			try {
				store.closeRecordStore();
			} catch(RecordStoreException e) {
				Util.logError(e.toString());
			}

			// Close InputStreams
			try {
				inBuffer.close(); inBuffer=null;
				in.close();		  in = null;
				buffer=null;
			} catch(IOException e) {
				Util.logError(e.toString());
				result=false;
			}

		} 
		else if(mode==2)
		{
			// Push Changes
			byte[] storage = outBuffer.toByteArray();
		 
			try {
				// Overwrites record 1 when the store already has a record and adds it otherwise,
				// so repeated saves keep a single record.
				int nb = store.getNumRecords();
				if(nb > 0) 
					store.setRecord( 1, storage, 0, storage.length);
				else
					store.addRecord( storage, 0, storage.length );
			} catch(RecordStoreException e) {
				Util.logError(e.toString());
				result=false;
			}
			// The store is closed even when saving failed, and result reports either failure to
			// the caller.
			try {
				store.closeRecordStore();
			} catch(RecordStoreException e) {
				Util.logError(e.toString());
				result=false;
			}

			// Close OutputStreams
			try {
				outBuffer.close(); outBuffer=null;
				out.close();	   out=null;
				buffer=null;
			} catch(IOException e) {
				Util.logError(e.toString());
				result=false;
			}
		}
		mode = 0;
		return result;
	}
}
