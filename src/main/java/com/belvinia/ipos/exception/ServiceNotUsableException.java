/*
 * Checked exception whose getMessage always returns the same fixed text.
 */
package com.belvinia.ipos.exception;

import androidx.annotation.Nullable;

public class ServiceNotUsableException extends Exception
{
    @Nullable
    @Override
    public String getMessage()
    {
        return "Card payment service is not usable";
    }
}
