/*
 * A PrinterDocStore whose isAvailable is false, so save and hasStoredDocument return false; one
 * instance is shared through a weak reference and is recreated after it is collected.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import java.lang.ref.WeakReference;

public class DisabledPrinterDocStore extends PrinterDocStore
{
    private static WeakReference<DisabledPrinterDocStore> instance = new WeakReference<>(null);

    public static DisabledPrinterDocStore getInstance()
    {
        DisabledPrinterDocStore result = instance.get();
        if (result == null)
        {
            result = new DisabledPrinterDocStore();
            instance = new WeakReference<>(result);
        }

        return result;
    }

    @Override
    public boolean isAvailable()
    {
        return false;
    }
}
