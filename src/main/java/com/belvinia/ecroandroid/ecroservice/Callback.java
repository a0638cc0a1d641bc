/*
 * A single-method hook that receives an event object as a plain Object.
 */
package com.belvinia.ecroandroid.ecroservice;

public interface Callback {
    void callback(Object data);
}
