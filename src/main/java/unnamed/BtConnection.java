package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.StreamConnection;

/**
 * Base class for different Bluetooth connections.
 * Handles framing and queues for reading and writing.
 *
 */
public abstract class BtConnection extends Thread {
	
	/** True while the connection should be kept open. */
	public volatile boolean running = false;
	public int state = 0;
	
	public LocalDevice localDevice = null;
	public StreamConnection connection = null;
	public DataOutputStream outStream = null;
	public DataInputStream inStream = null;
	
	public int frameSize = 0;
	public int bytesSent = 0;
	public int bytesReceived = 0;
	public int partialRecvs = 0;
	public int loopCount = 0;

	public int sendLength = 0;
	public int sendHighWater = 0;
	public int recvLength = 0;
	public int recvHighWater = 0;
	public int recvReadPos = 0;
	public byte[] sendBuffer = new byte[128];
	public byte[] recvBuffer = new byte[128];
	public byte[] headerBuffer = new byte[128];
	
	public abstract void cancel();
	
	public final void setFlags(int flags) { state |= flags; }
	public final void clearFlags(int flags) { state &= ~flags; }
	public final boolean hasFlags(int flags) { if( ( state & flags ) == flags ) { return true; } else { return false; } }
	
	public final boolean isRunning() { return hasFlags(4); }
	
	/**
	 * Retrieve the next complete packet from the receive buffer.
	 * @return Parsed packet or null if incomplete or unknown
	 */
	public final PacketHeader receivePacket() {
	
		PacketHeader rc = null;
		
		synchronized (recvBuffer) {
				
			if ( 0 < recvLength ) {
					
				int frameCount = recvLength / frameSize;
				if( ( frameCount * frameSize ) != recvLength ) {
					Util.log("partial recv", 1);
					++partialRecvs;
					return rc;
				}
				
				int pos = recvReadPos; 
				byte msgType = recvBuffer[pos];
				++pos;
					
				switch ( msgType ) {
					case 123:
						BlobRecord blob = new BlobRecord();
						pos = blob.read(recvBuffer, pos);
						rc = blob;
						break;
						
					default:
						Util.log("bad msg fmt: " + Integer.toString( msgType ), 1);
				}
					
				recvReadPos = pos;
					
				if(recvReadPos >= recvLength) {
					recvReadPos = 0;
					recvLength = 0;
				}
			}
		}
		return rc;
	}
	
	/**
	 * Queue a packet for transmission.
	 * @param rec Packet to send
	 */
	public final void sendPacket(BlobRecord rec) {
		synchronized (sendBuffer) {
			if ( sendLength + rec.size < 128 ) {
				sendLength = rec.write(sendBuffer, sendLength);
				sendHighWater = Math.max(sendLength, sendHighWater);
			} else {
				Util.logError("send buffer full");
			}
		}
	}
	
	/**
	 * Write raw bytes to the output stream.
	 * @param buf  Source buffer
	 * @param off  Start offset
	 * @param len  Number of bytes to write
	 * @throws IOException On write failure
	 */
	public final void writeBytes(byte[] buf, int off, int len) throws IOException {
		outStream.write(buf, off, len);
		outStream.flush();
		bytesSent += len;
	}
	
	/**
	 * Read bytes from the input stream.
	 * @param buf Destination buffer
	 * @param off Start offset
	 * @param len Number of bytes to read
	 * @throws IOException On read failure
	 */
	public final void readBytes(byte[] buf, int off, int len) throws IOException {
		inStream.readFully(buf, off, len);
		bytesReceived += len;
	}
	
	/**
	 * Read a single frame from the stream.
	 * Data is appended to the receive buffer.
	 * @return Message type of the frame
	 * @throws IOException On read failure
	 */
	public final int readFrame() throws IOException {
		synchronized (recvBuffer) {
			
			int pos = 0;
			int readLen = frameSize + 4 + 1;
			readBytes(headerBuffer, 0, readLen);
		
			byte msgType = headerBuffer[pos];
			++pos;
			
			int payLoadLen = Util.readInt(headerBuffer, pos);
			pos += 4;
			
			// append to existing buffer content
			if ( payLoadLen < 0 || payLoadLen > frameSize ) {
				Util.logError("bad frame length " + Integer.toString( payLoadLen ));
			} else if ( recvLength + payLoadLen < 128 ) {
				for( int i = 0; i < payLoadLen; i++ ) {
					recvBuffer[ recvLength + i ] = headerBuffer[ pos ];
					++pos;
				}
				recvLength += payLoadLen;
				recvHighWater = Math.max( recvLength, recvHighWater );
			} else {
				Util.logError("recieve buffer full");
			}
			return msgType;
		}
	}
	
	/**
	 * Transmit the send buffer as a frame.
	 * @param msgType Type code for the frame
	 * @throws IOException On write failure
	 */
	public final void sendFrame(int msgType) throws IOException {
		
		synchronized (sendBuffer) {
			
			if ( sendLength >= frameSize || msgType == 2 ) {
				
				int pos = 0;

				headerBuffer[0] = ( byte ) msgType; 
			 	++pos;
			 	
				Util.writeInt(headerBuffer, pos, frameSize);
				pos += 4;
				if( msgType != 2 ) {
					for( int i = 0; i < frameSize; i++ ) {
						headerBuffer[pos] = sendBuffer[i];
						++pos;
					}
				}
				int length = frameSize + 4 + 1;
				writeBytes( headerBuffer, 0, length );
				// what did not fit in this frame waits for the next one
				sendLength = Math.max( 0, sendLength - frameSize );
				System.arraycopy( sendBuffer, frameSize, sendBuffer, 0, sendLength );
			}
		}
	}
	
	/**
	 * Main comms loop for the connection thread.
	 * Reads and writes frames until a disconnect is sent or received or an error occurs.
	 */
	public final void commsLoop() {
		
	    try {
			
	    	while ( true ) {
			
	    		++loopCount;
				
	    		boolean dead = false;

	    		int available = inStream.available();
				
	    		if( available >= ( frameSize + 1 + 4 ) ) {
	    			int frameType = readFrame();
	    			if( frameType == 2 ) {
	    				dead = true;
	    				Util.log("recieved disconnect", 1);
	    			}
	    		} else if ( available > 0 ) {
	    			Util.log(Integer.toString( available ), 1);
	    		}
				
	    		// type 2 tells the other side to disconnect
	    		int sendType = 3;
	    		if( !running ) { sendType = 2; }
					
	    		if( 0 == available ) {
	    			sendFrame( sendType );
      				
	    			if( sendType == 2 ) {
	    				dead = true;
	    				Util.log("sent disconnect", 1);
	    				try {
	    					sleep(1000);
	    				} catch (InterruptedException ie) {}
	    			}
	    		}

	    		if ( dead ) {
	    			break;
	    		}
	    		try { 
	    			sleep(1);
	    		} catch (InterruptedException ie) {}
	    	}
			
	    } catch (IOException ioe) {
	    		
	    	Util.logError("connection lost " + ioe.toString());
	    	setFlags( 16 + 128 );
	    		
	    } catch (Throwable t) {

	    	Util.logError("comms loop err " + t.toString());
	    }
	    
	    clearFlags(4);	    
	}

	/**
	 * Set or clear device discoverable mode.
	 * @param device       LocalDevice to modify
	 * @param discoverable True to enable visibility
	 * @return False only if general discovery could not be enabled
	 */
	public static boolean setDiscoverable(LocalDevice device, boolean discoverable) {
	    int discoverableMode = DiscoveryAgent.GIAC;
	    try {
	      if ( !discoverable ) {
	            discoverableMode = DiscoveryAgent.NOT_DISCOVERABLE;
	            device.setDiscoverable(discoverableMode);
	            return true;
	      }
	      
	      if( device.getDiscoverable() == discoverableMode ) { return true; }
	      
	      return ( device.setDiscoverable(discoverableMode) );
	    } catch (BluetoothStateException ex) {
	    	        
			Util.logError("makeDisc " + ex.toString());
		}
		return !discoverable;
	}
}
