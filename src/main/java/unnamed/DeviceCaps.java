package unnamed;

import javax.microedition.midlet.MIDlet;

// A class to determine what kind of platform the application is running on.
public final class DeviceCaps
{
	// Probes the device's capabilities and determines what kind of device we're running on
	public static void probeDeviceCaps(MIDlet theApp)
	{
		// Read device properties
		AppProperties.getProperty(theApp, "microedition.platform");
		AppProperties.getProperty(theApp, "microedition.profiles");
		AppProperties.getProperty(theApp, "microedition.configuration");
		AppProperties.getProperty(theApp, "microedition.locale");
		AppProperties.getProperty(theApp, "microedition.hostname");

		// Find out which serial interface methods have been provided
		Util.log("Getting device caps", 1);			

		// Probe for the Bluetooth library
		Class bt = null;
		try { bt = Class.forName("javax.bluetooth.LocalDevice"); } catch(Throwable t){};
		bluetoothSupported = (bt != null);
		
		// Probe for the M3G library
		try { Class.forName("javax.microedition.m3g.Graphics3D"); } catch(Throwable t){};

		// Probe for the Mobile Media Application API libraries
		Class mma = null;
		try { mma = Class.forName("javax.microedition.media.Manager"); } catch(Throwable t){};
		mediaSupported = (mma != null);

		Util.log("Done getting device caps", 1);			
	}

	// Whether or not the Mobile Media API is available
	public static boolean isMediaSupported() {return mediaSupported;}

	// Whether or not the Bluetooth libraries are available
	public static boolean isBluetoothSupported() {return bluetoothSupported;}

	// Probe results
	public static boolean bluetoothSupported;
	public static boolean mediaSupported;
}
