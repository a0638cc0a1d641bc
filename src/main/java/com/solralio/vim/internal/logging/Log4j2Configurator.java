/*
 * Adds file logging for the "com.solralio.vim" logger to the running Log4j 2 core configuration at
 * runtime. configure takes the active LoggerContext, builds and starts a daily rolling appender
 * and registers it with the configuration. It then creates a LoggerConfig that both references and
 * holds the appender and adds that config. Finally it calls updateLoggers so loggers already
 * handed out pick up the change.
 */
package com.solralio.vim.internal.logging;

import com.solralio.vim.api.configuration.VimLogLevel;

import java.nio.charset.Charset;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.TimeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Log4j 2.x Logger Configurator implementation.
 */
class Log4j2Configurator implements LoggerConfigurator {

    private static final String LOGGER_NAME = "com.solralio.vim";
    private static final String LOG_APPENDER_NAME = "vimRollingAppender";

    private static final String LOG_FILE_NAME = "vim.log";
    /**
     * Rolled files go into a per-month subfolder of the log folder, one archive per day, and the
     * .zip suffix makes Log4j compress each one on rollover.
     */
    private static final String LOG_FILE_PATTERN = "${date:yyyy-MM}/vim-%d{yyyy-MM-dd}.log.zip";
    private static final String LOG_STATEMENT_PATTERN = "%d{yyyy.MM.dd HH:mm:ss.SSS} [%-12t] %-5p %c{3} - %m%n";

    /**
     * Configurator for Log4j 2.x.
     */
    public Log4j2Configurator() {
    }

    /**
     * Configures file logging for the VIM logger.
     * @param logLocation Folder where VIM writes its log files
     * @param level log level for the VIM logger
     * @param additive whether to inherit parent loggers appenders
     */
    @Override
    public void configure(String logLocation, VimLogLevel level, boolean additive) {
        // The cast to the core LoggerContext holds only when log4j-core is the Log4j 2
        // implementation in use; otherwise it throws ClassCastException.
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        Configuration configuration = context.getConfiguration();

        // Positional arguments: the active file, the archive pattern, append, the appender name,
        // buffered IO, the default buffer size and immediate flush. They are followed by a time
        // policy rolling every 1 unit of the pattern's smallest date field aligned to its
        // boundary, a rollover strategy with max 10 and min 0, the UTF-8 pattern layout, no
        // filter, ignore exceptions and no advertising.
        RollingFileAppender rollingFileAppender = RollingFileAppender.createAppender(
                logLocation + "/" + LOG_FILE_NAME,
                logLocation + "/" + LOG_FILE_PATTERN,
                "true",
                LOG_APPENDER_NAME,
                "true",
                null,
                "true",
                TimeBasedTriggeringPolicy.createPolicy("1", "true"),
                DefaultRolloverStrategy.createStrategy("10", "0", null, null, null, true, configuration),
                PatternLayout.newBuilder().withConfiguration(configuration).withPattern(LOG_STATEMENT_PATTERN)
                        .withCharset(Charset.forName("UTF-8")).build(), null, "true", "false", null, configuration);

        // Started before it is registered so it can accept events as soon as a logger refers to
        // it.
        rollingFileAppender.start();
        configuration.addAppender(rollingFileAppender);

        // Create logger
        AppenderRef ref = AppenderRef.createAppenderRef(LOG_APPENDER_NAME, null, null);
        AppenderRef[] refs = new AppenderRef[] { ref };
        // Arguments: additivity as a string, the mapped level, the logger name, include location,
        // the reference to the appender, no properties, the configuration and no filter.
        LoggerConfig loggerConfig = LoggerConfig.createLogger(
                Boolean.toString(additive),
                mapToLog4JLevel(level), LOGGER_NAME, "true",
                refs,
                null, configuration, null);
        // The AppenderRef only names the appender; this call attaches the actual instance so
        // events reach the file.
        loggerConfig.addAppender(rollingFileAppender, null, null);
        configuration.addLogger(LOGGER_NAME, loggerConfig);
        // Without this call, Logger objects already created keep the old configuration and never
        // write to the new file.
        context.updateLoggers();
    }

    private Level mapToLog4JLevel(VimLogLevel level) {
        Level log4jLevel;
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
