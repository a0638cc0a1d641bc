/*
 * Checked exception that carries no message or cause of its own.
 */
package com.belvinia.androidlib.Exceptions;

public class ResetContentException extends Exception {};
