/*
 * Sends records of the "com.solralio.vim" java.util.logging logger to a size-rotated set of UTF-8
 * files in the given folder. configure creates a FileHandler and gives it an anonymous Formatter
 * that writes one line per record: a timestamp, the padded level and the message, followed by any
 * throwable chain. It then sets the same mapped level on handler and logger, and lets additive
 * decide whether parent handlers are also used. An IOException from opening the files is rethrown
 * as VimConfigException with the folder in the message.
 */
package com.solralio.vim.internal.logging;

import com.solralio.vim.api.configuration.VimConfigException;
import com.solralio.vim.api.configuration.VimLogLevel;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * JDK Logger Configurator implementation.
 */
public class JDK14Configurator implements LoggerConfigurator {

    private static final String LOGGER_NAME = "com.solralio.vim";

    /**
     * %g is replaced by the generation number, so with a count of 3 the files are vim-0.log,
     * vim-1.log and vim-2.log, with vim-0.log the one being written.
     */
    private static final String LOG_FILE_PATTERN = "vim-%g.log";
    /**
     * Byte limit per file: once the current file would pass 10,000,000 bytes the generations shift
     * up and the oldest beyond the count of 3 is dropped.
     */
    private static final int LOG_FILE_MAX_SIZE = 10_000_000; // 10MB
    private static final int LOG_FILE_COUNT = 3;

    private static final String LOG_STATEMENT_DATE_PATTERN = "yyyy.MM.dd HH:mm:ss.SSS";

    /**
     * Configures file logging for the VIM logger.
     * @param logLocation Folder where VIM writes its log files
     * @param level log level for the VIM logger
     * @param additive whether to inherit parent loggers appenders
     * @throws VimConfigException in case of IO error
     */
    @Override
    public void configure(String logLocation, VimLogLevel level, boolean additive) throws VimConfigException {
        try {
            // The last argument turns on append mode, so files left by an earlier run are extended
            // instead of truncated.
            Handler logFileHandler = new FileHandler(logLocation + "/" + LOG_FILE_PATTERN,
                    LOG_FILE_MAX_SIZE, LOG_FILE_COUNT, true);
            // Override the log formatter to add date and log-level to each logged message
            logFileHandler.setEncoding("UTF-8");
            logFileHandler.setFormatter(new Formatter() {
                @Override
                public String format(LogRecord record) {
                    // A new SimpleDateFormat per record means no instance is shared by threads
                    // formatting at the same time.
                    DateFormat sdf = new SimpleDateFormat(LOG_STATEMENT_DATE_PATTERN);
                    String logLevel = record.getLevel().toString();
                    Throwable thrown = record.getThrown();
                    // Take fixed location of log-level start and log-message start
                    while (logLevel.length() < 7) {
                        logLevel += " ";
                    }
                    String msg = sdf.format(new Date(record.getMillis())) + " " + logLevel + " " + record.getMessage()
                            + "\r\n";
                    // Each throwable in the cause chain is written as its toString line plus one
                    // tab-indented "at" line per stack frame; every cause after the first is
                    // prefixed with "Caused by: ".
                    while (thrown != null) {
                        msg += thrown.toString() + "\r\n";
                        for (StackTraceElement traceElement : thrown.getStackTrace()) {
                            msg += "\tat " + traceElement.toString() + "\r\n";
                        }
                        thrown = thrown.getCause();
                        if (thrown != null) {
                            msg += "Caused by: ";
                        }
                    }
                    return msg;
                }
            });
            // Handler and logger get the same level, so the logger itself drops records below it
            // before any handler sees them.
            logFileHandler.setLevel(mapToLog4JLevel(level));

            Logger vimLogger = Logger.getLogger(LOGGER_NAME);
            vimLogger.addHandler(logFileHandler);
            vimLogger.setLevel(mapToLog4JLevel(level));
            // With additive false, records from this logger reach only the file handler and not
            // the handlers of parent loggers such as the root logger.
            vimLogger.setUseParentHandlers(additive);
        } catch (IOException e) {
            throw new VimConfigException("Failed to configure logger, logLocation: " + logLocation, e);
        }
    }

    private Level mapToLog4JLevel(VimLogLevel level) {
        Level log4jLevel;
        // DEBUG maps to FINE and TRACE to FINEST; any value not listed falls to WARNING, and a
        // null level throws NullPointerException at the switch.
        switch (level) {
            case ERROR:
                log4jLevel = Level.SEVERE;
                break;
            case WARN:
                log4jLevel = Level.WARNING;
                break;
            case INFO:
                log4jLevel = Level.INFO;
                break;
            case DEBUG:
                log4jLevel = Level.FINE;
                break;
            case TRACE:
                log4jLevel = Level.FINEST;
                break;
            case ALL:
                log4jLevel = Level.ALL;
                break;
            default:
                log4jLevel = Level.WARNING;
        }
        return log4jLevel;
    }
}
