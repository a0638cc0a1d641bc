package no.ralvebex.paypoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * A serial port opened as its device file (e.g. /dev/ttyS1; the baud rate is the device's own
 * setting). A reader thread buffers incoming bytes and tells the listeners that data is there;
 * a failed read tells them the port was removed.
 */
final class PortHandler {

	private final List<SerialEventListener> serialListeners = new ArrayList<SerialEventListener>();
	private final List<LogListener> logListeners = new ArrayList<LogListener>();
	private final byte[] buffer = new byte[9000];
	private int buffered;
	private InputStream in;
	private OutputStream out;
	private Thread reader;

	void addSerialEventListener(SerialEventListener listener) {
		serialListeners.add(listener);
	}

	void addLogListener(LogListener listener) {
		logListeners.add(listener);
	}

	synchronized boolean open(SerialPortConfig config) {
		close();
		File device = new File(config.portName);
		try {
			in = new FileInputStream(device);
			out = new FileOutputStream(device);
		} catch (IOException e) {
			log(Level.WARNING, "Open of " + config.portName + " failed", e);
			close();
			return false;
		}
		log(Level.INFO, "Opened " + config.portName + ", baud " + config.baudRate, null);
		final InputStream stream = in;
		reader = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] chunk = new byte[512];
				try {
					int n;
					while ((n = stream.read(chunk)) >= 0) {
						synchronized (PortHandler.this) {
							n = Math.min(n, buffer.length - buffered);
							System.arraycopy(chunk, 0, buffer, buffered, n);
							buffered += n;
						}
						fire(3);
					}
				} catch (IOException e) {
					log(Level.FINE, "Read ended", e);
				}
				if (PortHandler.this.in == stream) {
					fire(2);
				}
			}
		}, "PortHandler");
		reader.setDaemon(true);
		reader.start();
		return true;
	}

	synchronized boolean write(byte[] data, int length) {
		if (out == null) {
			return false;
		}
		try {
			out.write(data, 0, length);
			out.flush();
		} catch (IOException e) {
			log(Level.WARNING, "Write failed", e);
			return false;
		}
		fire(4);
		return true;
	}

	/**
	 * Copies the buffered bytes to data from offset, at most length of them, and returns offset
	 * plus the count copied.
	 */
	synchronized int read(byte[] data, int offset, int length) {
		int n = Math.min(length, buffered);
		System.arraycopy(buffer, 0, data, offset, n);
		System.arraycopy(buffer, n, buffer, 0, buffered - n);
		buffered -= n;
		return offset + n;
	}

	synchronized void close() {
		InputStream oldIn = in;
		in = null;
		try {
			if (oldIn != null) oldIn.close();
			if (out != null) out.close();
		} catch (IOException e) {
			log(Level.FINE, "Close failed", e);
		}
		out = null;
		buffered = 0;
	}

	/**
	 * Drops what was buffered from the previous port before it is opened again.
	 */
	synchronized void reload() {
		buffered = 0;
	}

	private void fire(int type) {
		for (SerialEventListener l : serialListeners) {
			l.onSerialEvent(new SerialEvent(type));
		}
	}

	private void log(Level level, String message, Throwable t) {
		for (LogListener l : logListeners) {
			l.onLogEvent(new LogEvent(level, message, t));
		}
	}
}
