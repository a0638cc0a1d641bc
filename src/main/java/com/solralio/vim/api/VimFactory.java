/*
 * Builds the Vim instance after setting up logging from the given configuration. It resolves the
 * implementation class name from a system property, then from a classpath properties file, then
 * falls back to the stock VimImpl. It loads that class reflectively and calls its constructor. Any
 * failure comes back as an IllegalStateException that names the class.
 */
package com.solralio.vim.api;

import com.solralio.vim.api.configuration.VimConfig;
import com.solralio.vim.internal.VimImpl;
import com.solralio.vim.internal.logging.LogConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory to construct the VIM instance.
 */
public class VimFactory {
    
    /**
     * When this system property is set, its value wins over the properties file.
     */
    private static final String IMPLEMENTATION_CLASS_SYSTEM_PROPERTY = "com.solralio.vim.VimImplementationClass";
    /**
     * The leading slash makes getResourceAsStream look this name up from the classpath root rather
     * than this class's package.
     */
    private static final String VIM_FACTORY_PROPERTIES = "/vimfactory.properties";
    private static final String STOCK_VIM_CLASS_NAME = VimImpl.class.getName();

    private static final Logger logger = LoggerFactory.getLogger(VimFactory.class);

    /**
     * Get the VIM instance given the specified configuration.
     *
     * @param vimConfig configuration
     * @return the VIM instance
     */
    public static Vim createVim(final VimConfig vimConfig) {
        try {
            // Logging is configured first so that the banner lines logged next go to the
            // configured location and level.
            LogConfiguration.configure(vimConfig.getLogLocation(), vimConfig.getLogLevel(), vimConfig.getLogAdditivity());
            logBasicInfo(vimConfig);
            return createVimWithClass(getImplementationClassName(), vimConfig);
        } catch (Exception e) {
            // The class name is resolved again here only to put it in the error message.
            throw new IllegalStateException("Failed to construct Vim instance using " + getImplementationClassName(), e);
        }
    }
    
    private static void logBasicInfo(final VimConfig vimConfig) {
        logger.info("========== " + VimInfo.getVimType() + " " + VimInfo.getVimVersion() + " ==========");
        logger.info("Logger: " + logger.getClass());
        logger.info(vimConfig.toString());
    }

    /**
     * Lookup order: system property, then the VimImplementationClass key in the properties
     * resource, then the stock class name if the key is absent.
     */
    private static String getImplementationClassName() {
        String implClass = System.getProperty(IMPLEMENTATION_CLASS_SYSTEM_PROPERTY);
        if (implClass != null) {
            return implClass;
        }

        Properties props = new Properties();
        try (InputStream is = VimFactory.class.getResourceAsStream(VIM_FACTORY_PROPERTIES)) {
            if (is != null) {
                props.load(is);
                return props.getProperty("VimImplementationClass", STOCK_VIM_CLASS_NAME);
            }
        } catch (IOException e) {
            // Ignore and use default VimImpl
        }
        // Reached when the resource is missing or reading it threw an IOException.
        return STOCK_VIM_CLASS_NAME;
    }

    /**
     * A non-null config needs a public constructor taking VimConfig, a null config a public
     * no-argument one. A class that does not implement Vim fails the cast, and createVim wraps
     * that error.
     */
    private static Vim createVimWithClass(final String className, final VimConfig vimConfig)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        Class<?> vimClass = Class.forName(className);
        if (vimConfig != null) {
            Constructor<?> ctor = vimClass.getConstructor(VimConfig.class);
            return (Vim) ctor.newInstance(vimConfig);
        } else {
            Constructor<?> ctor = vimClass.getConstructor();
            return (Vim) ctor.newInstance((Object[]) null);
        }
    }

}
