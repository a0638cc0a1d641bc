/*
 * Picks the LoggerConfigurator implementation that matches the logging framework slf4j is bound
 * to, by reading the class name of the bound ILoggerFactory. It then loads that implementation by
 * its fully qualified name and creates it through its public no-argument constructor. The class
 * refers to each configurator only as a string, never as a type. createLoggerConfigurator is the
 * only non-private entry point, and it turns any failure into a VimConfigException, whether from
 * an unrecognised framework or from reflection.
 */
package com.solralio.vim.internal.logging;

import com.solralio.vim.api.configuration.VimConfigException;

import java.lang.reflect.InvocationTargetException;

import org.slf4j.LoggerFactory;

/**
 *  Creates a LoggerConfigurator based on the underlying logging framework.
 */
class LoggerConfiguratorFactory {

    /**
     * Each named class must exist and implement LoggerConfigurator with a public no-argument
     * constructor, otherwise creation fails at lookup or at the cast.
     */
    private static final String LOG4J1_CONFIGURATOR_CLASS = "com.solralio.vim.internal.logging.Log4j1Configurator";
    private static final String LOG4J2_CONFIGURATOR_CLASS = "com.solralio.vim.internal.logging.Log4j2Configurator";
    private static final String LOGBACK_CONFIGURATOR_CLASS = "com.solralio.vim.internal.logging.LogbackConfigurator";
    private static final String JDK14_CONFIGURATOR_CLASS = "com.solralio.vim.internal.logging.JDK14Configurator";

    /**
     * These are compared with startsWith against the bound factory's class name.
     */
    private static final String LOG4J1_LOGGER_FACTORY_CLASS_STRING_PREFIX =
            "org.slf4j.impl.Log4jLoggerFactory";
    private static final String LOG4J2_LOGGER_FACTORY_CLASS_STRING_PREFIX =
            "org.apache.logging.slf4j.Log4jLoggerFactory";
    private static final String JDK14_LOGGER_FACTORY_CLASS_STRING_PREFIX =
            "org.slf4j.jul.JDK14LoggerFactory";
    private static final String LOGBACK_LOGGER_FACTORY_CLASS_STRING_PREFIX =
            "ch.qos.logback.classic.util.ContextSelectorStaticBinder";

    /**
     * Creates a {@link LoggerConfigurator} for the Logging framework / Logger Factory that is bound to slf4j.
     *
     * @return An instance of LoggerConfigurator for the Logging framework / Logger Factory that is bound to slf4j.
     * @throws VimConfigException If the logging framework / logging factory cannot be created / configured.
     */
    static LoggerConfigurator createLoggerConfigurator() throws VimConfigException {
        try {
            return createLoggerConfiguratorWithClass(getLoggerConfiguratorClassName());
        } catch (final Exception e) {
            // Also catches the VimConfigException thrown for an unknown framework and the
            // ClassCastException from a wrong type, so the caller always gets this message with
            // the real cause attached.
            throw new VimConfigException("Failed to configure logging", e);
        }
    }

    private static LoggerConfigurator createLoggerConfiguratorWithClass(final String className)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {
        return (LoggerConfigurator) Class.forName(className).getConstructor().newInstance();
    }

    private static String getLoggerConfiguratorClassName() throws VimConfigException {

        // For example, a binding whose factory is org.apache.logging.slf4j.Log4jLoggerFactory
        // matches only the Log4j2 prefix and yields the Log4j2Configurator class name.
        final String loggerFactoryClassStr = LoggerFactory.getILoggerFactory().getClass().getName();

        // Checked in a fixed order of Logback, Log4j 1, Log4j 2 and then JDK 1.4, and the first
        // match wins.
        if (loggerFactoryClassStr.startsWith(LOGBACK_LOGGER_FACTORY_CLASS_STRING_PREFIX)) {
            return LOGBACK_CONFIGURATOR_CLASS;
        } else if (loggerFactoryClassStr.startsWith(LOG4J1_LOGGER_FACTORY_CLASS_STRING_PREFIX)) {
            return LOG4J1_CONFIGURATOR_CLASS;
        } else if (loggerFactoryClassStr.startsWith(LOG4J2_LOGGER_FACTORY_CLASS_STRING_PREFIX)) {
            return LOG4J2_CONFIGURATOR_CLASS;
        } else if (loggerFactoryClassStr.startsWith(JDK14_LOGGER_FACTORY_CLASS_STRING_PREFIX)) {
            return JDK14_CONFIGURATOR_CLASS;
        } else {
            throw new VimConfigException("Unknown logging framework detected: " + loggerFactoryClassStr);
        }
    }
}
