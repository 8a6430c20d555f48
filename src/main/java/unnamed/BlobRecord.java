/*
 * A packet that carries a raw byte payload after the PacketHeader fields. write emits the header,
 * a 4-byte length and then the bytes, and read reverses this, sizing data from the stored length.
 */
package unnamed;

public final class BlobRecord extends PacketHeader
{
	public byte[] data;

	public BlobRecord() {
		size= 0;
		kind = 123;
		payloadType = 0;
		data = null;
	}

	/**
	 * Copies length bytes of orig, starting at offset, into a new array, so later edits to orig do
	 * not reach the record.
	 */
	public BlobRecord(int payloadType, byte[] orig, int offset, int length)
	{
		size= 13+length;
		kind = 123;
		this.payloadType = payloadType;

		data = new byte[length];
		for(int i=0; i<length; i++) {
			data[i]= orig[i+offset];
		}
	}

	public final int write(byte[] b, int o)
	{
		// header
		o = super.write(b,o);

		// contents
		Util.writeInt(b,o,data.length); o+=4;
		for(int i=0; i<data.length; i++) {
			b[o]= data[i]; o++;
		}
		return o;
	}

	public final int read(byte[] b, int o)
	{
		// header
		o = super.read(b,o);

		// contents
		int length = Util.readInt(b,o);
		o+=4;

		data = new byte[length];
		for(int i=0; i<data.length; i++) {
			data[i] = b[o]; o++;
		}
		return o;
	}
};
