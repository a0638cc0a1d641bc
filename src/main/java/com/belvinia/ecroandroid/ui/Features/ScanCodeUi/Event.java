/*
 * Wraps a value so it is handed out once: the first getIfNotConsumed call returns it, and later
 * calls return null.
 */
package com.belvinia.ecroandroid.ui.Features.ScanCodeUi;

public class Event<T> {

    private final T data;
    private boolean consumed = false;

    public Event(T data) {
        this.data = data;
    }

    @SuppressWarnings("unused")
    public T getIfNotConsumed() {
        if (consumed) return null;

        consumed = true;

        return data;
    }
}
