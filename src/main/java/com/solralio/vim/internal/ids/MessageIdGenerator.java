package com.solralio.vim.internal.ids;

import java.util.Random;

public final class MessageIdGenerator {

    /**
     * Each counter starts at a random offset plus one, so ids differ between runs.
     */
    private static int typeOneCounter = randomSeed() + 1;
    private static int typeTwoCounter = randomSeed() + 1;
    private static int typeThreeCounter = randomSeed() + 1;

    /**
     * Returns null for any counter type other than the three constants.
     */
    public static String nextId(int counterType) {
        String id = null;
        if (counterType == CounterType.SERVICE_REQUEST) {
            typeOneCounter = increment(typeOneCounter);
            id = String.valueOf(typeOneCounter);
        } else if (counterType == CounterType.TYPE_ONE) {
            typeTwoCounter = increment(typeTwoCounter);
            id = String.valueOf(typeTwoCounter);
        } else if (counterType == CounterType.DEVICE_REQUEST) {
            typeThreeCounter = increment(typeThreeCounter);
            id = String.valueOf(typeThreeCounter);
        }
        return id;
    }

    /**
     * Wraps to zero at Integer.MAX_VALUE. For example, 2147483646 becomes 2147483647 % 2147483647
     * = 0.
     */
    public static int increment(int currentValue) {
        return ++currentValue % Integer.MAX_VALUE;
    }

    private static int randomSeed() {
        return Math.abs(new Random().nextInt());
    }
}
