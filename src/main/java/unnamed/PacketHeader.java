package unnamed;

/**
 * Base header for network packets.
 * Provides serialization helpers for sequence, payload size, and message kind.
 */
public class PacketHeader {
		
    /** Sequence number. */
    public int sequence;
    /** Payload value written after the sequence. */
    public int payload;
    /** Message discriminator. */
    public int kind;

	/**
	 * Write header fields into the given byte array at the given position.
	 * @param bytes Destination buffer
	 * @param pos   Starting index
	 * @return New index after the header
	 */
	public int write(byte[] bytes, int pos) {
		bytes[pos] = ( byte )kind;
		++pos;
		Util.writeInt(bytes, pos, sequence);
		pos += 4;
		Util.writeInt(bytes, pos, payload);
		pos += 4;
		return pos;
	}
	
	/**
	 * Read header fields from the given byte array at the given position.
	 * @param bytes Source buffer
	 * @param pos   Starting index
	 * @return New index after the header
	 */
	public int read(byte[] bytes, int pos) {
		sequence = Util.readInt(bytes, pos);
		pos += 4;
		payload = Util.readInt(bytes, pos);
		pos += 4;
		return pos;
	}

}
