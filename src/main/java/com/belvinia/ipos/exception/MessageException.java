/*
 * Checked exception that carries only a message string to its caller.
 */
package com.belvinia.ipos.exception;

public class MessageException extends Exception
{
    public MessageException(String message)
    {
        super(message);
    }
}
