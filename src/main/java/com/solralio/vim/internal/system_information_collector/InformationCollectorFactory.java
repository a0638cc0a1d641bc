/*
 * Chooses and builds the platform collector. It first probes for an Android class to pick a class
 * name. It then loads that class by name and calls its public no-argument constructor. If any step
 * throws an Exception, it logs the failure and falls back to CommonInformationCollector. A caller
 * therefore gets a collector whenever no Error is raised.
 */
package com.solralio.vim.internal.system_information_collector;

import java.lang.reflect.InvocationTargetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory to create system information collector
 */
class InformationCollectorFactory {

    /**
     * Both collectors are named as strings, so this factory has no compile-time reference to them.
     */
    private static final String COMPUTER_INFORMATION_COLLECTOR_CLASS = "com.solralio.vim.internal.system_information_collector.ComputerInformationCollector";
    private static final String ANDROID_INFORMATION_COLLECTOR_CLASS = "com.solralio.vim.internal.system_information_collector.AndroidInformationCollector";

    private static final Logger logger = LoggerFactory.getLogger(InformationCollectorFactory.class);

    static InformationCollector createInformationCollector()
    {
        try {
            // Errors thrown while loading the class, such as NoClassDefFoundError or
            // ExceptionInInitializerError, are not Exceptions, so they bypass this catch and reach
            // the caller.
            return createInformationCollectorWithClass(getSystemInformationCollectorClassName());
        } catch (Exception e) {
            logger.warn("Failed to create system specific information collector: ", e);
        }

        return new CommonInformationCollector();
    }

    private static InformationCollector createInformationCollectorWithClass(String className) throws ClassNotFoundException,
                                                                InstantiationException,
                                                                IllegalAccessException,
                                                                IllegalArgumentException,
                                                                InvocationTargetException,
                                                                NoSuchMethodException,
                                                                SecurityException {
        // A class without a public no-argument constructor makes getConstructor throw
        // NoSuchMethodException. A class that is not an InformationCollector fails the cast with
        // ClassCastException. Both failures lead to the fallback.
        return (InformationCollector) Class.forName(className)
            .getConstructor()
            .newInstance();
    }

    private static String getSystemInformationCollectorClassName() {
        // The computer collector is the default, and it is replaced only when the Android probe
        // succeeds.
        String className = COMPUTER_INFORMATION_COLLECTOR_CLASS;

        if (isAndroid()) {
            className = ANDROID_INFORMATION_COLLECTOR_CLASS;
        }

        return className;
    }


    private static boolean isAndroid() {
        boolean isAndroid;

        try {
            // This class exists only in the Android runtime, so a standard JVM throws
            // ClassNotFoundException and the method returns false.
            Class.forName("android.app.Activity");
            isAndroid = true;
        } catch (ClassNotFoundException e) {
            isAndroid = false;
        }

        return isAndroid;
    }

}
