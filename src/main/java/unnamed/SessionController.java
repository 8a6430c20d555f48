/*
 * Runs a lock-step Bluetooth exchange. In state 0 it sends one 16-byte packet chosen by mode; in
 * state 1 it drains received packets, and any sync returns it to state 0 for the next send. The
 * canvas calls update() each frame and dispatches the code it returns: -1 for nothing, or 14, 15,
 * 203 or 204 once the transport has ended and been dropped. update() does nothing until
 * startHost() or startClient() creates a transport.
 */
package unnamed;

public final class SessionController
{
    /**
     * Set from outside: 1 sends the buffer unchanged each round, 2 sends the settings once and
     * then moves to 3, and 4 sends round data; 3 and other values send nothing.
     */
    public int mode;
    private BtConnection transport;
    private int state;
    private long lastActionTime;
    /**
     * Single 16-byte buffer reused for every outgoing packet.
     */
    private byte[] packetBuffer;
    private GameState engine;
    private int retryCount;
    private int flags;

    public SessionController(GameState engine)
    {
        this.mode = 0;
        this.transport = null;
        this.state = 0;
        this.lastActionTime = 0L;
        this.packetBuffer = new byte[16];
        this.retryCount = 0;
        this.flags = 0;
        this.engine = engine;
    }

    public final boolean isConnected() {
        return transport != null;
    }

    /**
     * While connected it asks the transport; after disconnect it answers from the transport state
     * that disconnect saved.
     */
    public final boolean hasFlag(final int flag) {
        if (transport != null) {
            return transport.hasFlags(flag);
        }
        return (this.flags & flag) == flag;
    }

    public final void resetFlags() {
        this.flags = 0;
    }

    /**
     * The host starts in state 0 and sends first, while startClient starts in state 1 and waits
     * for the host's packet.
     */
    public final void startHost() {
        this.state = 0;
        this.retryCount = 0;
        this.flags = 0;
        this.transport = new BtServerThread(29);
    }

    public final void startClient() {
        this.state = 1;
        this.retryCount = 0;
        this.flags = 0;
        this.transport = new BluetoothClient(29);
    }

    public final void disconnect() {
        if (this.transport != null) {
            // The transport's last state is copied into flags before it is dropped, so hasFlag
            // still answers afterward.
            this.flags = this.transport.state;
            this.transport.cancel();
            this.transport = null;
        }
    }

    public final int update() {
        int ret = -1;
        if (this.transport != null) {
            boolean timedOut = false;
            // While the transport is not yet running, the timestamp is refreshed every call, so
            // the 10-second timeout counts only from when it runs.
            if (this.transport.isRunning()) {
                if (this.state == 0) {
                    switch (this.mode) {
                        case 1: {
                            final BlobRecord msg = new BlobRecord(100, this.packetBuffer, 0, 16);
                            this.transport.sendPacket(msg);
                            this.state = 1;
                            this.lastActionTime = Util.now();
                            break;
                        }
                        case 2: {
                            this.engine.writeSettings(this.packetBuffer, 0);
                            final BlobRecord msg = new BlobRecord(101, this.packetBuffer, 0, 16);
                            this.transport.sendPacket(msg);
                            this.state = 1;
                            this.lastActionTime = Util.now();
                            this.mode = 3;
                            break;
                        }
                        case 4: {
                            this.engine.writeRound(this.packetBuffer, 0);
                            final BlobRecord msg = new BlobRecord(102, this.packetBuffer, 0, 16);
                            this.transport.sendPacket(msg);
                            this.state = 1;
                            this.lastActionTime = Util.now();
                            break;
                        }
                    }
                }
                else if (this.state == 1) {
                    boolean syncReceived = false;
                    PacketHeader recvPkt;
                    for (recvPkt = this.transport.receivePacket(); recvPkt != null; recvPkt = this.transport.receivePacket()) {
                        switch (recvPkt.payloadType) {
                            case 100: {
                                syncReceived = true;
                                break;
                            }
                            case 101: {
                                final BlobRecord dataPkt = (BlobRecord)recvPkt;
                                this.engine.readSettings(dataPkt.data, 0);
                                this.mode = 3;
                                syncReceived = true;
                                break;
                            }
                            case 102: {
                                final BlobRecord dataPkt = (BlobRecord)recvPkt;
                                this.engine.readRound(dataPkt.data, 0);
                                syncReceived = true;
                                break;
                            }
                            default: {
                                // An unexpected packet type sends the current packet again on the
                                // next call and counts a retry.
                                this.state = 0;
                                ++this.retryCount;
                                this.lastActionTime = Util.now();
                                break;
                            }
                        }
                    }
                    if (syncReceived) {
                        this.state = 0;
                        this.lastActionTime = Util.now();
                    }
                    else {
                        // Without a sync for more than 10 000 ms since the last send or sync, the
                        // session times out and the caller receives 14.
                        final long diff = Util.now() - this.lastActionTime;
                        if (diff > 10000L) {
                            timedOut = true;
                        }
                    }
                }
            }
            else {
                this.lastActionTime = Util.now();
            }
            // Flag 16 is checked before flag 8, and its sub-cases pick 203 or 204; when none of
            // them match, it falls back to 14.
            if (this.transport.hasFlags(16)) {
                if (this.transport.hasFlags(48)) {
                    ret = 203;
                }
                else if (this.transport.hasFlags(272) || this.transport.hasFlags(528)) {
                    ret = 204;
                }
                else {
                    ret = 14;
                }
                this.disconnect();
            }
            else if (this.transport.hasFlags(8)) {
                this.disconnect();
                ret = 15;
            }
            else if (timedOut) {
                this.disconnect();
                ret = 14;
            }
        }
        return ret;
    }
}
