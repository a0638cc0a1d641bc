package no.ralvebex.paypoint;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The TCP link of the com protocol: connects to the given address, sends each package and hands
 * every package read back to the com thread as a host response, prefixed with the destination
 * byte. A failed connect, send or read is handed on as a host error.
 */
final class HostCommunicator {

	// Event types of TerminalComProtocol's queue
	private static final int EVENT_HOST_RESPONSE = 4;
	private static final int EVENT_HOST_ERROR_RESPONSE = 5;

	private final TerminalComProtocol comProtocol;
	private Socket socket;
	private InetSocketAddress connectedAddress;
	private volatile boolean transactionWaiting;

	HostCommunicator(TerminalComProtocol comProtocol) {
		this.comProtocol = comProtocol;
	}

	synchronized boolean isConnected() {
		return socket != null && !socket.isClosed();
	}

	/**
	 * Marks that a transaction waits for the link to close; the link closes after the next
	 * package read.
	 */
	void setTransactionWaiting(boolean waiting) {
		transactionWaiting = waiting;
	}

	synchronized void disconnect() {
		transactionWaiting = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				comProtocol.log(3, "Close of host link failed", e);
			}
			socket = null;
			connectedAddress = null;
		}
	}

	/**
	 * Sends a package to the address, connecting first when not connected to it; replies are read
	 * with the given timeout in seconds.
	 */
	void sendToHost(byte destination, InetSocketAddress address, int timeoutSeconds, byte flag, byte[] data) {
		try {
			Socket link;
			synchronized (this) {
				if (address == null) {
					throw new IOException("No host address");
				}
				if (!isConnected() || !address.equals(connectedAddress)) {
					disconnect();
					socket = new Socket();
					socket.connect(address, timeoutSeconds * 1000);
					socket.setSoTimeout(timeoutSeconds * 1000);
					connectedAddress = address;
					startReader(socket, destination);
				}
				link = socket;
			}
			OutputStream out = link.getOutputStream();
			out.write(data);
			out.flush();
		} catch (IOException e) {
			comProtocol.log(4, "Send to host failed: " + address, e);
			disconnect();
			comProtocol.enqueue(new OutgoingEvent(this, EVENT_HOST_ERROR_RESPONSE, data));
		}
	}

	private void startReader(final Socket link, final byte destination) {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DataInputStream in = new DataInputStream(link.getInputStream());
					while (!link.isClosed()) {
						// Each package: a two-byte big-endian length, then that many bytes.
						int length = in.readUnsignedShort();
						byte[] message = new byte[length + 3];
						message[0] = destination;
						message[1] = (byte) (length >> 8);
						message[2] = (byte) length;
						in.readFully(message, 3, length);
						comProtocol.enqueue(new OutgoingEvent(HostCommunicator.this, EVENT_HOST_RESPONSE, message));
						if (transactionWaiting) {
							disconnect();
						}
					}
				} catch (IOException e) {
					// A link closed by disconnect ends quietly; any other break is a host error.
					boolean broken;
					synchronized (HostCommunicator.this) {
						broken = (socket == link);
					}
					if (broken) {
						comProtocol.log(4, "Host link broken", e);
						disconnect();
						comProtocol.enqueue(new OutgoingEvent(HostCommunicator.this, EVENT_HOST_ERROR_RESPONSE, null));
					}
				}
			}
		}, "HostCommunicator");
		reader.setDaemon(true);
		reader.start();
	}
}
