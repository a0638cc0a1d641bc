package no.ralvebex.paypoint;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * A log line from the port handler, with its level and any exception.
 */
final class LogEvent extends LogRecord {

	LogEvent(Level level, String message, Throwable thrown) {
		super(level, message);
		setThrown(thrown);
	}
}
