package com.solralio.vim.internal.logging;

import com.solralio.vim.api.configuration.VimConfigException;
import com.solralio.vim.api.configuration.VimLogLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for configuring VIM logging.
 * Obtains a logger configurator from {@link LoggerConfiguratorFactory} and applies it once.
 */
public class LogConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(LogConfiguration.class);
    private static LoggerConfigurator instance = null;

    /**
     * Configures logging on the first call; later calls only log a warning.
     * @param logLocation Folder where VIM writes its log files
     * @param logLevel Log level
     * @param additive whether to inherit parent loggers appenders
     * @throws VimConfigException in case of IO error
     */
    public static void configure(String logLocation, VimLogLevel logLevel, boolean additive) throws VimConfigException {
        // instance is set before configure runs. If configure throws, later calls still treat
        // logging as configured and only warn.
        if (instance == null) {
            instance = LoggerConfiguratorFactory.createLoggerConfigurator();
            instance.configure(logLocation, logLevel, additive);
        } else {
            logger.warn("Logging already configured");
        }
    }


}
