package com.alnolix.pclutilities;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
* This class provides some methods to display logs in Logcat.
* 
* Same style as android.util.Log, but the tag must be defined in each method's
* call. Also, format/args are allowed for more convenient message build.
*/
public class PclLog {
	/**
	 * Used by Log.toString: month-day, then time to milliseconds.
	 */
	private static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

	/**
	 * Stamps the current time and hands the record to PclLogManager. Each CRLF pair becomes one
	 * space so a record stays on one line; a lone LF is kept.
	 */
	private static void sendLog(int priority, String tag, String msg, Object... args) {
		Date date = Calendar.getInstance().getTime();
		PclLogManager.log(priority, tag, msg.replace("\r\n", " "), date);
	}
	
	/**
	 * Send a {@link android.util.Log#VERBOSE} log if logging is enabled.
	 * 
	 * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged. Support format/args strings.
	 * @param args to format using format string in msg.
	 * @see     String#format(String, Object...)
	 */
    public static void v(String tag, String msg, Object... args) {
    	// addListener switches logging on. While it is off, neither logcat nor the listener
    	// receives anything.
    	if (PclLogManager.isLog()) {
    		android.util.Log.v(tag, String.format(msg, args));
    		sendLog(android.util.Log.VERBOSE, tag, String.format(msg, args));
    	}
    }

	/**
	 * Send a {@link android.util.Log#DEBUG} log if logging is enabled.
	 * 
	 * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged. Support format/args strings.
	 * @param args to format using format string in msg.
	 * @see     String#format(String, Object...)
	 */
    public static void d(String tag, String msg, Object... args) {
    	if (PclLogManager.isLog()) {
    		android.util.Log.d(tag, String.format(msg, args));
    		sendLog(android.util.Log.DEBUG, tag, String.format(msg, args));
    	}
    }

	/**
	 * Send a {@link android.util.Log#INFO} log if logging is enabled.
	 * 
	 * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged. Support format/args strings.
	 * @param args to format using format string in msg.
	 * @see     String#format(String, Object...)
	 */
    public static void i(String tag, String msg, Object... args) {
    	if (PclLogManager.isLog()) {
    		android.util.Log.i(tag, String.format(msg, args));
       		sendLog(android.util.Log.INFO, tag, String.format(msg, args));
    	}
    }

	/**
	 * Send a {@link android.util.Log#WARN} log if logging is enabled.
	 * 
	 * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged. Support format/args strings.
	 * @param args to format using format string in msg.
	 * @see     String#format(String, Object...)
	 */
    public static void w(String tag, String msg, Object... args) {
    	if (PclLogManager.isLog()) {
    		android.util.Log.w(tag, String.format(msg, args));
      		sendLog(android.util.Log.WARN, tag, String.format(msg, args));
    	}
    }
	/**
	 * Send a {@link android.util.Log#ERROR} log if logging is enabled.
	 * 
	 * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged. Support format/args strings.
	 * @param args to format using format string in msg.
	 * @see     String#format(String, Object...)
	 */
    public static void e(String tag, String msg, Object... args) {
    	if (PclLogManager.isLog()) {
    		android.util.Log.e(tag, String.format(msg, args));
       		sendLog(android.util.Log.ERROR, tag, String.format(msg, args));
    	}
    }
	
	/**
	 * Bytes are decoded with the platform default charset. Any priority other than the four named
	 * ones, ASSERT included, is logged as verbose.
	 */
	public static void logMessage (int priority, String tag, byte[] data) {

		switch (priority) {
			case android.util.Log.ERROR:
				e(tag,"%s",new String(data));
				break;
			case android.util.Log.WARN:
				w(tag,"%s",new String(data));
				break;
			case android.util.Log.INFO:
				i(tag,"%s",new String(data));
				break;
			case android.util.Log.DEBUG:
				d(tag,"%s",new String(data));
				break;
			default:
				v(tag,"%s",new String(data));
				break;
		}
	}

	public abstract static class Listener {
		/**
		 * Set by remove() and cleared by load(). Being atomic, it can be read and written from
		 * different threads without locking.
		 */
		protected AtomicBoolean mRemoved = new AtomicBoolean(false);
		void load() {
			mRemoved.set(false);
		}

		void remove() {
			mRemoved.set(true);
		}
		
		public abstract void onLogEvent(Log log) throws InterruptedException;
	}
	
	/**
	 * One logged record. All fields may be null, but toString needs a non-null date and level.
	 */
	public static class Log implements Serializable{
		Level mLevel;
		Date mDate;
		String mMessage;
		String mTag;

		public Log(@Nullable String tag, @Nullable Date date, @Nullable Level level, @Nullable String message) {
			mLevel = level;
			mDate = date;
			mMessage = message;
			mTag = tag;
		}
		
		public String getTag() {
			return mTag;
		}

		public Date getDate() {
			return mDate;
		}

		public String getMessage() {
			return mMessage;
		}

		public Level getLevel() {
			return mLevel;
		}

		@Override
		public String toString() {
			// %1s is a minimum width of one, not an argument index; the arguments are used in
			// order.
			return String.format("%1s %2s %3s %4s", mSimpleDateFormat.format(mDate), mLevel.name(), mTag, mMessage);
		}
	}

	public enum Level {
		// values match the android.util.Log priorities
		VRB(android.util.Log.VERBOSE), DBG(android.util.Log.DEBUG), INF(
				android.util.Log.INFO), WRN(android.util.Log.WARN), ERR(android.util.Log.ERROR);
		
		private final int mValue;
		
		Level(int value) {
			mValue = value;
		}
		
		int getValue() {
			return mValue;
		}
		
		/**
		 * Unknown priorities, e.g. ASSERT (7), fall back to VRB instead of failing.
		 */
		static Level getLevel(int priority) {
			for (Level level : Level.values()) {
				if (level.getValue() == priority)
					return level;
			}
			return Level.VRB;
		}
	}
	/**
	 * Allow to attach a listener to PclLog to be notified each message logged.
	 * Logging is enabled by this call.
	 * 
	 * @param listener is an object derived from {@link PclLog.Listener}
	 */
	public static void addListener(Listener listener) {
		// The listener is set before logging is switched on, so messages logged right after
		// enabling reach it.
		PclLogManager.setLogListener(listener);
		PclLogManager.setLog(true);
	}
		
	/**
	 * Allow to remove the listener from PclLog.
	 * 
	 * @param listener which is an object derived from
	 *            {@link PclLog.Listener}
	 */
	public static void removeListener(Listener listener) {
		// Clears whatever listener is set, whichever one is passed, and leaves logging enabled.
		PclLogManager.setLogListener(null);
	}
}
