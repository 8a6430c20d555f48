/*
 * Runs a Bluetooth RFCOMM server on its own thread. The constructor starts the thread; run makes
 * the device discoverable, publishes the service and blocks until one client connects, then hands
 * the opened streams to the inherited commsLoop. Progress is reported only through state flags: 4
 * while connected, 16 on failure and 8 once cleanup has run. cancel shares the instance lock with
 * run's setup blocks, so it cannot close the notifier while the notifier is being opened.
 */
package unnamed;

import java.io.IOException;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Server side Bluetooth connection handler.
 *
 */
public final class BtServerThread extends BtConnection {
	/** UUID identifying the link service. */
	private UUID serviceUuid = new UUID("9C31C7694FBC4c2eA9D8BE34D2615325", false);
	
	/** Notifier accepting incoming connections. */
	private StreamConnectionNotifier notifier = null;
	
	/**
	 * @param frameSize Configured frame size
	 */
	public BtServerThread(int frameSize) {
		// The frame size must be set before start, because commsLoop sizes every read and write by
		// it.
		this.frameSize = frameSize;
		setFlags(1);
		running = true;
		start();
	};
	
	/**
	 * Accept a single connection and process data frames until disconnect.
	 */
	public final void run() {
		Util.log("creating server", 1);
		try {
			synchronized (this) {
				
				Util.log("setting discovery mode", 1);
				localDevice = LocalDevice.getLocalDevice();
				// If the device cannot be made generally discoverable, the thread ends with flags
				// 16 and 32 set.
				if (!BtConnection.setDiscoverable(localDevice, true)) {
					Util.log("not discoverable.", 1);
					setFlags(16 + 32);
					return;
				}

				StringBuffer urlBuffer = new StringBuffer("btspp://");
				urlBuffer.append("localhost");
				urlBuffer.append(":");
				urlBuffer.append(serviceUuid.toString());
				urlBuffer.append(";name=");
				urlBuffer.append("Anagram");
				urlBuffer.append(";authorize=false");

				Util.log("opening connector", 1);
				notifier = (StreamConnectionNotifier)Connector.open(urlBuffer.toString());
			}
			if (running) {
				Util.log("waiting for client", 1);
				// This blocks until one client connects. The accept runs outside any synchronized
				// block, so cancel can take the lock meanwhile. The notifier is closed afterwards
				// so that no second client is accepted.
				connection = notifier.acceptAndOpen();
				try {
					notifier.close();
					notifier = null;
				} catch (IOException ioe) {
					Util.log("notifier not closed", 1);
				}
				synchronized (this) {
					Util.log("opening input stream", 1);
					inStream = connection.openDataInputStream();
					Util.log("opening output stream", 1);
					outStream = connection.openDataOutputStream();
					Util.log("client connected", 1);
					setFlags(4);
				}
			} else {
				// cancel cleared running before a client was awaited, so flags 16 and 64 are set
				// instead of connecting.
				setFlags(16 + 64);
			}
		} catch (Throwable t) {
			Util.logError("server init failed " + t.toString());
			setFlags(16);
			closeAll();
			setFlags(8);
			Util.log("Server thread exited", 1);
			running = false;
			return;
		}
		commsLoop();

		closeAll();
		setFlags(8);

		Util.log("Server thread exited", 1);
	}

	/** Stop waiting for a client and close the notifier. */
	public final synchronized void cancel() {
		running = false;
		
		if( notifier != null ) {
			try {

				notifier.close();
				notifier = null;
			} catch (Exception ex) {

			}
		}
	}

	/** Close all open resources. */
	private void closeAll() {
		// Each close has its own try, so one failing stream does not leave the others open.
		// Discoverability is turned off last.
		try {
			if( inStream != null ) {
				try {
					inStream.close();
				} catch (Exception ex) {
					Util.logError("is.close " + ex.toString());
				}
			}
			if( outStream != null ) {
				try {
					outStream.close();
				} catch (Exception ex) {
					Util.logError("os.close " + ex.toString());
				}
			}
			if( connection != null ) {
				try {
					connection.close();
				} catch (Exception ex) {
					Util.logError("con.close " + ex.toString());
				}
			}
			if( notifier != null ) {
				try {
					notifier.close();
				} catch (Exception ex) {
					Util.logError("not.close " + ex.toString());
				}
			}
			BtConnection.setDiscoverable(localDevice, false);			
		} catch (Throwable t) {
    		Util.logError("client cleanup " + t.toString());
    	}
	}
}
