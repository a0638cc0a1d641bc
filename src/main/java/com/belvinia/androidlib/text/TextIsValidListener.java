/*
 * Receives text that an EditTextValidator accepted as valid and changed.
 */
package com.belvinia.androidlib.text;

public interface TextIsValidListener {
    void onTextIsValid(String newValue);
}
