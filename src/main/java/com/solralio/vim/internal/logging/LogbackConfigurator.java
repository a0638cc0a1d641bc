/*
 * Attaches a daily rolling UTF-8 file appender to the "com.solralio.vim" logger in the Logback
 * context bound to SLF4J. configure wires each component to that shared LoggerContext. It starts
 * the rolling policy and the encoder before the appender that uses them. Last, it sets the
 * logger's mapped level and additivity.
 */
package com.solralio.vim.internal.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.solralio.vim.api.configuration.VimLogLevel;

import java.nio.charset.Charset;

import org.slf4j.LoggerFactory;

/**
 * Logback Logger Configurator implementation.
 */
public class LogbackConfigurator implements LoggerConfigurator {

    private static final String LOGGER_NAME = "com.solralio.vim";

    private static final String LOG_FILE_NAME = "vim.log";
    /**
     * %d without a pattern means yyyy-MM-dd, so the file rolls daily to vim- plus that day plus
     * .log.zip, and the .zip suffix makes Logback compress the archive.
     */
    private static final String LOG_FILE_PATTERN = "vim-%d.log.zip";
    /**
     * Archives older than 7 rollover periods, that is 7 days with this pattern, are deleted.
     */
    private static final int LOG_FILE_MAX_HISTORY = 7;
    /**
     * %logger{36} abbreviates the leading parts of the logger name to fit about 36 characters,
     * while thread and level get fixed widths of 12 and 5.
     */
    private static final String LOG_STATEMENT_PATTERN = "%d{yyyy.MM.dd HH:mm:ss.SSS} [%-12thread] %-5level %logger{36} - %msg%n";

    /**
     * Configures file logging for the VIM logger.
     * @param logLocation Folder where VIM writes its log files
     * @param level log level for the VIM logger
     * @param additive whether to inherit parent loggers appenders
     */
    @Override
    public void configure(String logLocation, VimLogLevel level, boolean additive) {
        // The cast holds only when Logback is the SLF4J binding; another binding makes it throw
        // ClassCastException.
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

        RollingFileAppender fileAppender = new RollingFileAppender();
        fileAppender.setContext(loggerContext);
        fileAppender.setFile(logLocation + "/" + LOG_FILE_NAME);

        TimeBasedRollingPolicy rollingPolicy = new TimeBasedRollingPolicy();
        rollingPolicy.setContext(loggerContext);
        // The policy takes the active file name from its parent appender, so the parent is set
        // before start.
        rollingPolicy.setParent(fileAppender);
        rollingPolicy.setFileNamePattern(logLocation + "/" + LOG_FILE_PATTERN);
        rollingPolicy.setMaxHistory(LOG_FILE_MAX_HISTORY);
        rollingPolicy.start();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(loggerContext);
        encoder.setCharset(Charset.forName("UTF-8"));
        encoder.setPattern(LOG_STATEMENT_PATTERN);
        encoder.start();

        fileAppender.setEncoder(encoder);
        fileAppender.setRollingPolicy(rollingPolicy);
        // TimeBasedRollingPolicy also implements TriggeringPolicy, so the same started object
        // decides both when and how to roll.
        fileAppender.setTriggeringPolicy(rollingPolicy);
        // Started last, once its encoder and policies are set, since it needs them to write.
        fileAppender.start();

        Logger vimLogger = (Logger) LoggerFactory.getLogger(LOGGER_NAME);
        vimLogger.addAppender(fileAppender);
        vimLogger.setLevel(mapToLogbackLevel(level));
        vimLogger.setAdditive(additive);
    }

    private Level mapToLogbackLevel(VimLogLevel level) {
        Level logbackLevel;
        // Values not listed fall to WARN; a null level throws NullPointerException at the switch.
        switch (level) {
            case ERROR:
                logbackLevel = Level.ERROR;
                break;
            case WARN:
                logbackLevel = Level.WARN;
                break;
            case INFO:
                logbackLevel = Level.INFO;
                break;
            case DEBUG:
                logbackLevel = Level.DEBUG;
                break;
            case TRACE:
                logbackLevel = Level.TRACE;
                break;
            case ALL:
                logbackLevel = Level.ALL;
                break;
            default:
                logbackLevel = Level.WARN;
        }
        return logbackLevel;
    }

}
