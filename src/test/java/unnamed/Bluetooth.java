package unnamed;

import com.intel.bluetooth.emu.EmuServer;

/** BlueCove's emulated Bluetooth: its emulator server on loopback, shared by every phone of a test. */
final class Bluetooth {
	private static boolean started;

	private Bluetooth() {
	}

	/** Starts the emulator server in this JVM and points this JVM's phone at it. */
	static synchronized void startEmulatorServer() {
		if (!started) {
			System.setProperty("java.rmi.server.hostname", "127.0.0.1");
			Thread server = new Thread() {
				public void run() {
					try {
						EmuServer.main(new String[0]);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			};
			server.setDaemon(true);
			server.start();
			System.setProperty("bluecove.stack", "emulator");
			System.setProperty("bluecove.emu.rmiRegistryHost", "127.0.0.1");
			started = true;
			Device.sleep(1000);
		}
	}
}
