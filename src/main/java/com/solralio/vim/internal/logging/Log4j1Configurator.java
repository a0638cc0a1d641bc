/*
 * Configures Log4j 1.x so that the "com.solralio.vim" logger writes to a UTF-8 file, vim.log, in
 * the given folder, rolled over by date. configure builds a DailyRollingFileAppender with a
 * pattern layout and activates it. It then sets the mapped level, attaches the appender and sets
 * additivity. Only construction of the appender can raise the IOException that becomes
 * VimConfigException.
 */
package com.solralio.vim.internal.logging;

import com.solralio.vim.api.configuration.VimConfigException;
import com.solralio.vim.api.configuration.VimLogLevel;

import java.io.IOException;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.EnhancedPatternLayout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Log4j 1.x Logger Configurator implementation.
 */
class Log4j1Configurator implements LoggerConfigurator {
    private static final String LOGGER_NAME = "com.solralio.vim";

    private static final String LOG_FILE_NAME = "vim.log";
    /**
     * The quoted dot and day pattern make the rollover daily; the closed file is renamed to
     * vim.log followed by a dot and that day in yyyy-MM-dd form.
     */
    private static final String LOG_FILE_DATE_PATTERN = "'.'yyyy-MM-dd";

    /**
     * %-12t left-justifies the thread name in 12 columns, %-5p the level in 5, and %c{3} keeps the
     * last three parts of the logger name.
     */
    private static final String LOG_STATEMENT_PATTERN = "%d{yyyy.MM.dd HH:mm:ss.SSS} [%-12t] %-5p %c{3} - %m%n";

    /**
     * Configurator for Log4j 1.x.
     */
    public Log4j1Configurator() {
    }

    /**
     * Configures file logging for the VIM logger.
     * @param logLocation Folder where VIM writes its log files
     * @param level log level for the VIM logger
     * @param additive whether to inherit parent loggers appenders
     * @throws VimConfigException in case of IO error
     */
    @Override
    public void configure(String logLocation, VimLogLevel level, boolean additive) throws VimConfigException {
        DailyRollingFileAppender appender;
        try {
            appender = new DailyRollingFileAppender(new EnhancedPatternLayout(LOG_STATEMENT_PATTERN),
                    logLocation + "/" + LOG_FILE_NAME,
                    LOG_FILE_DATE_PATTERN);
            appender.setEncoding("UTF-8");
        } catch (IOException e) {
            throw new VimConfigException("Failed to configure logger, logLocation: " + logLocation, e);
        }
        // activateOptions applies options set after construction, such as the encoding, so it has
        // to follow setEncoding and come before the appender is attached.
        appender.activateOptions();
        final Logger vimLogger = Logger.getLogger(LOGGER_NAME);
        vimLogger.setLevel(mapToLog4JLevel(level));
        vimLogger.addAppender(appender);
        vimLogger.setAdditivity(additive);
    }

    private Level mapToLog4JLevel(VimLogLevel level) {
        final Level log4jLevel;
        // Values not listed fall to WARN; a null level throws NullPointerException at the switch.
        switch (level) {
            case ERROR:
                log4jLevel = Level.ERROR;
                break;
            case WARN:
                log4jLevel = Level.WARN;
                break;
            case INFO:
                log4jLevel = Level.INFO;
                break;
            case DEBUG:
                log4jLevel = Level.DEBUG;
                break;
            case TRACE:
                log4jLevel = Level.TRACE;
                break;
            case ALL:
                log4jLevel = Level.ALL;
                break;
            default:
                log4jLevel = Level.WARN;
        }
        return log4jLevel;
    }

}
