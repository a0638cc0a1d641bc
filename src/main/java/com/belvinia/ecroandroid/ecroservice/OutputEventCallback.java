/*
 * Receives each output event as a plain Object.
 */
package com.belvinia.ecroandroid.ecroservice;

public interface OutputEventCallback extends Callback
{
    void callback(final Object ev);
};
