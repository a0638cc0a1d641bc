package no.ralvebex.paypoint;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;

/**
 * Writes the log at or above the set level to paypoint.log in the given folder, and to the
 * Android log when that is enabled.
 */
public class AndroidLogger implements ILogger {

	private static final String TAG = "PayPoint";

	private final PrintWriter writer;
	private Level logLevel = Level.INFO;
	private boolean androidDebugEnabled = false;
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	public AndroidLogger(String logFolder) throws IOException {
		writer = new PrintWriter(new FileWriter(new File(logFolder, "paypoint.log"), true));
	}

	public void setLogLevel(Level level) {
		logLevel = level;
	}

	public void setAndroidDebugEnabled(boolean enabled) {
		androidDebugEnabled = enabled;
	}

	public synchronized void close() {
		writer.close();
	}

	@Override
	public boolean isDebugEnabled() {
		return logLevel.intValue() <= Level.FINE.intValue();
	}

	@Override
	public void debug(Object message) {
		debug(message, null);
	}

	@Override
	public void debug(Object message, Throwable t) {
		write(Level.FINE, message, t);
		if (androidDebugEnabled) Log.d(TAG, String.valueOf(message), t);
	}

	@Override
	public void info(Object message) {
		info(message, null);
	}

	@Override
	public void info(Object message, Throwable t) {
		write(Level.INFO, message, t);
		if (androidDebugEnabled) Log.i(TAG, String.valueOf(message), t);
	}

	@Override
	public void warn(Object message) {
		warn(message, null);
	}

	@Override
	public void warn(Object message, Throwable t) {
		write(Level.WARNING, message, t);
		if (androidDebugEnabled) Log.w(TAG, String.valueOf(message), t);
	}

	@Override
	public void error(Object message) {
		error(message, null);
	}

	@Override
	public void error(Object message, Throwable t) {
		write(Level.SEVERE, message, t);
		if (androidDebugEnabled) Log.e(TAG, String.valueOf(message), t);
	}

	private synchronized void write(Level level, Object message, Throwable t) {
		if (level.intValue() < logLevel.intValue()) {
			return;
		}
		writer.println(timeFormat.format(new Date()) + " " + level.getName() + " " + message);
		if (t != null) {
			t.printStackTrace(writer);
		}
		writer.flush();
	}
}
