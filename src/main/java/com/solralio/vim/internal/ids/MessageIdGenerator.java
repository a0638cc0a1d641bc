/*
 * Produces message ids as decimal strings from three static counters, one for each CounterType
 * constant. Each counter starts one above a random seed and is advanced separately.
 */
package com.solralio.vim.internal.ids;

import java.util.Random;

public final class MessageIdGenerator {

    private static int serviceRequestCounter = randomSeed() + 1;
    private static int typeOneCounter = randomSeed() + 1;
    private static int deviceRequestCounter = randomSeed() + 1;

    public static String nextId(int counterType) {
        // Stays null for any counterType other than the three constants.
        String id = null;
        if (counterType == CounterType.SERVICE_REQUEST) {
            serviceRequestCounter = increment(serviceRequestCounter);
            id = String.valueOf(serviceRequestCounter);
        } else if (counterType == CounterType.TYPE_ONE) {
            typeOneCounter = increment(typeOneCounter);
            id = String.valueOf(typeOneCounter);
        } else if (counterType == CounterType.DEVICE_REQUEST) {
            deviceRequestCounter = increment(deviceRequestCounter);
            id = String.valueOf(deviceRequestCounter);
        }
        return id;
    }

    public static int increment(int currentValue) {
        // Increments first, then takes the remainder. For a current value of Integer.MAX_VALUE -
        // 1, the increment gives Integer.MAX_VALUE, and Integer.MAX_VALUE % Integer.MAX_VALUE = 0,
        // so the counter wraps to 0.
        return ++currentValue % Integer.MAX_VALUE;
    }

    private static int randomSeed() {
        return Math.abs(new Random().nextInt());
    }
}
