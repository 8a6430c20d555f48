/*
 * Checks BtConnection framing without Bluetooth by writing frames into a byte array and reading
 * them back. A connection with a no-op cancel and a 29-byte frame size stands on each side;
 * packets are queued with sendPacket, written with sendFrame, then read with readFrame and
 * receivePacket.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The two-player packet framing: a BlobRecord in a frame of the session's size, and back. */
public class LinkTest {
	private static BtConnection link() {
		BtConnection link = new BtConnection() {
			public void cancel() {
			}
		};
		// With 29 bytes per frame, a written frame is 1 type byte, a 4-byte length and 29 bytes,
		// 34 in all.
		link.frameSize = 29;
		return link;
	}

	@Test
	public void aFramedPacketArrivesWhole() throws Exception {
		byte[] keys = new byte[16];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = (byte) (i * 7 - 50);
		}
		BtConnection sender = link();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		sender.outStream = new DataOutputStream(wire);
		// less than a frame waits in the buffer
		sender.sendFrame(3);
		assertEquals(0, wire.size());
		sender.sendPacket(new BlobRecord(102, keys, 0, 16));
		sender.sendFrame(3);
		// 1 + 4 + 29 = 34 bytes: one whole frame holding the 16-byte record.
		assertEquals(1 + 4 + 29, wire.size());

		BtConnection receiver = link();
		receiver.inStream = new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));
		// readFrame returns the frame's type byte, the 3 passed to sendFrame.
		assertEquals(3, receiver.readFrame());
		BlobRecord packet = (BlobRecord) receiver.receivePacket();
		assertEquals(102, packet.payloadType);
		assertArrayEquals(keys, packet.data);
		// The frame held only one packet, so a second receivePacket finds none.
		assertNull(receiver.receivePacket());
	}

	@Test
	public void twoQueuedPacketsGoInTwoFrames() throws Exception {
		BtConnection sender = link();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		sender.outStream = new DataOutputStream(wire);
		sender.sendPacket(new BlobRecord(101, new byte[16], 0, 16));
		sender.sendPacket(new BlobRecord(102, new byte[16], 0, 16));
		sender.sendFrame(3);
		// Each sendFrame writes one frame, and the receiver finds one record in each, in queue
		// order.
		sender.sendFrame(3);

		BtConnection receiver = link();
		receiver.inStream = new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));
		receiver.readFrame();
		assertEquals(101, receiver.receivePacket().payloadType);
		receiver.readFrame();
		assertEquals(102, receiver.receivePacket().payloadType);
	}

	@Test
	public void aFrameLongerThanTheSessionsIsDropped() throws Exception {
		byte[] frame = new byte[1 + 4 + 29];
		frame[0] = 3;
		// A declared length of 30 is over the 29-byte frame size: the type is still returned, but
		// recvLength stays 0 and no packet comes out.
		Util.writeInt(frame, 1, 30);
		BtConnection receiver = link();
		receiver.inStream = new DataInputStream(new ByteArrayInputStream(frame));
		assertEquals(3, receiver.readFrame());
		assertEquals(0, receiver.recvLength);
		assertNull(receiver.receivePacket());
	}
}
