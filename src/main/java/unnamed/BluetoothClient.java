package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.bluetooth.DataElement;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// Bluetooth client that discovers a server and connects to it
public final class BluetoothClient extends BtConnection implements DiscoveryListener
{
	private DiscoveryAgent discoveryAgent = null;
	private int searchTransaction = 0;
	private UUID[] serviceUuids = new UUID[1];
	private static final int attributeIds[] = { 0x0000, 0x0004 };
	private int inquiryStatus = DiscoveryListener.INQUIRY_COMPLETED;
	private Vector foundDevices = new Vector();
	private ServiceRecord serviceRecord = null;
	private StringBuffer urlBuilder = new StringBuffer();
	// Set by the discovery callbacks when the thread may go on
	private boolean searchDone = false;

	// Initialise the client
	public BluetoothClient(int maxMessageSize)
	{
		frameSize = maxMessageSize;
		setFlags(2);
		// Client is running now
		running = true;
		start();
	}

	// Find the channel number that belongs to the given UUID by searching
	// through a service attribute element and its nested sequences.
	private static int findChannel(DataElement serviceDataElement, UUID uUID) 
	{
		int channelId = -1;
		int dataType = serviceDataElement.getDataType();
		switch(dataType)
		{
			case DataElement.DATSEQ:
			case DataElement.DATALT:
				boolean uuidFound = false;
				Enumeration services = (Enumeration)serviceDataElement.getValue();
				while(services.hasMoreElements())
				{
					DataElement element = (DataElement) services.nextElement();
					switch(element.getDataType())
					{
						case DataElement.U_INT_1:
						case DataElement.U_INT_2:
							channelId = (int)(element.getLong());
							break;
						case DataElement.UUID:
							if(uUID.equals(element.getValue()))
								uuidFound = true;
							break;
						case DataElement.DATSEQ:
						case DataElement.DATALT:
							channelId = findChannel(element, uUID);
							if(channelId >= 0)
								return channelId;
							break;
					}
				}
				if(uuidFound && channelId >= 0)
					return channelId;
				break;
		}
		return -1;
	}
		
	// Build an RFCOMM connect URL for a service record
	private String buildUrl(ServiceRecord record) 
	{
		urlBuilder.setLength(0);
		urlBuilder.append("btspp");
		urlBuilder.append("://");
		urlBuilder.append(record.getHostDevice().getBluetoothAddress()); // Host to connect to
		urlBuilder.append(":");
		urlBuilder.append(findChannel(record.getAttributeValue(0x0004), new UUID(0x0003))); // RFCOMM channel
		
		urlBuilder.append(";master=false");		// Connection should be slave to master
		urlBuilder.append(";encrypt=false");	// Encryption of data transmissions
		urlBuilder.append(";authenticate=false"); // Whether authentication should occur
		return urlBuilder.toString();
	}
	
	// Attempt to open a connection to a service
	private void openConnection() throws IOException
	{
		// Try to connect with the URL provided in the service record.
		connection = connect(serviceRecord.getConnectionURL(0, false));
		if(connection == null)
		{
			// If the service record's own URL failed, try to find the channel
			// by looking through the attributes of the service record and build
			// our own URL.
			connection = connect(buildUrl(serviceRecord));

			// If both methods failed to connect, we will not be connecting at all.
			if(connection == null)
				throw new IOException();
		}
	}
	
	// Attempt a connection to a channel with the provided URL
	private static StreamConnection connect(String url)
	{
		StreamConnection connection = null;
		try
		{		
			// Try to connect
			connection = (StreamConnection)Connector.open(url);
		}
		catch(Exception e)
		{
			Util.log("URL failed", 1);			
			Util.log(url, 1);			
		}
		return connection;
	}
	
	// The main thread method
	public final void run() 
	{
		Util.log("creating client", 1);			

		// Perform the connect operation
		try 
		{
			Util.log("searching for devices", 1);
			
			// Perform a device inquiry
			localDevice = LocalDevice.getLocalDevice();
			discoveryAgent = localDevice.getDiscoveryAgent();
			discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);

			// Thread waits for the inquiry to complete
			synchronized(this) { while(!searchDone && running) wait(); }
			
			if(inquiryStatus == DiscoveryListener.INQUIRY_COMPLETED)
			{

				Util.log("searching for services", 1);
				
				// Search for services on the successfully discovered devices
				for(int i=0; i < foundDevices.size(); i++)
				{
					// Search for the specified UUID on the specified device
					RemoteDevice device = (RemoteDevice)foundDevices.elementAt(i);
					serviceUuids[0] = new UUID("9C31C7694FBC4c2eA9D8BE34D2615325", false);
					searchDone = false;
					searchTransaction = discoveryAgent.searchServices(attributeIds, serviceUuids, device, this);
					synchronized (this){ while(!searchDone && running) wait(); }

					if(serviceRecord != null)
						break;
				}
			
				// If the desired service was found
				if(serviceRecord != null)
				{
					Util.log("opening connection", 1);			

					// Open a streaming connection to the server
					openConnection();
			
					Util.log("opening output stream", 1);			

					// Create a data output stream for data sent to the server
					outStream = connection.openDataOutputStream();

					Util.log("opening input stream", 1);			

					// Create a data input stream for data from the server
					inStream = connection.openDataInputStream();
			
					// The connection is ready for use
					setFlags(4);

					Util.log("connected to server", 1);			

					// Run the main communications loop
					commsLoop();
				}
				else
				{
					// Server not found
					Util.log("Failed to find server", 1);			
					setFlags(528);
				}
			}
			else 
			{
				// Device not found
				Util.log("Failed to find device", 1);			
				setFlags(272);
			}
		}
		catch(Throwable e)
		{
			Util.logError("failed. " + e.toString());
			setFlags(16);
		}

		closeStreams();
		setFlags(8);
		Util.log("Client thread exited", 1);			
	}

	// Callback method for device discovery process
	public final void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) 
	{
		// Construct a list of discovered devices
		if(!foundDevices.contains(device))
			foundDevices.addElement(device);
   }

	// Callback method for device inquiry process
	public final void inquiryCompleted(int status) 
	{
		// Short pause before waking the waiting thread
		try{Thread.sleep(10l);}catch(InterruptedException e){}
		synchronized (this)
		{
			inquiryStatus = status;
			searchDone = true;
			notify();
		}
   }

	// Callback method for service discovery process
	public final synchronized void servicesDiscovered(int transaction, ServiceRecord[] records)
	{
		// Short pause before waking the waiting thread
		try{Thread.sleep(10l);}catch(InterruptedException e){}
		
		// We will only deal with one record
		if(serviceRecord == null)
		{
			serviceRecord = records[0];

			searchDone = true;
			notify();
		}
	}

	// Callback method for service search process
	public final void serviceSearchCompleted(int transaction, int responseCode)
	{
		// Short pause before waking the waiting thread
		try{Thread.sleep(10l);}catch(InterruptedException e){}
		synchronized(this)
		{
			// No service found
			if(serviceRecord == null)
			{
				searchDone = true;
				notify();
			}
		}
	}
	
	// Stop the client thread
	public final synchronized void cancel()
	{
		// Stop working and let thread exit
		running = false;
		
		// Cancel any outstanding discovery request
		cancelDiscovery();
		
		// Send notification to unblock the thread
		notify();
	}

	// Cancels any device or service discovery currently taking place
	private void cancelDiscovery()
	{
		// Cancel any outstanding discovery request
		if(discoveryAgent != null)
		{
			try
			{
				discoveryAgent.cancelInquiry(this);
				discoveryAgent.cancelServiceSearch(searchTransaction);
				discoveryAgent = null;
			}
			catch(Exception e)
			{
				Util.logError("dis.close " + e.toString());
			}
		}
	}

	// Close all the streams, connections and services
	private void closeStreams()
	{
		try
		{
			// Close the input stream
			if(inStream != null)
			{
				try { inStream.close(); } catch(Exception e) { Util.logError("is.close " + e.toString()); }
			}
			
			// Close the output stream
			if(outStream != null)
			{
				try { outStream.close(); } catch(Exception e) { Util.logError("os.close " + e.toString()); }
			}
			
			// Close the connection
			if(connection != null)
			{
				try { connection.close(); } catch(Exception e) { Util.logError("con.close " + e.toString()); }
			}
			
			cancelDiscovery();
		}
		catch(Throwable e)
		{
			Util.logError("client cleanup " + e.toString());
		}
	}
}
