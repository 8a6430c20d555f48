package unnamed;

/**
 * Base header for network packets.
 * Provides serialization helpers for packet size, payload type, and message kind.
 */
public class PacketHeader {
		
    /** Size of the whole packet in bytes. */
    public int size;
    /** What the payload holds, written after the size. */
    public int payloadType;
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
		Util.writeInt(bytes, pos, size);
		pos += 4;
		Util.writeInt(bytes, pos, payloadType);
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
		size = Util.readInt(bytes, pos);
		pos += 4;
		payloadType = Util.readInt(bytes, pos);
		pos += 4;
		return pos;
	}

}
