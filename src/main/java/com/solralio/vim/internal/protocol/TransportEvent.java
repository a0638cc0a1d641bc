package com.solralio.vim.internal.protocol;

/**
 * Kind of event on the message transport.
 */
public enum TransportEvent {

    /**
     * A message is sent.
     */
    Send, 
    /**
     * A message is received.
     */
    Received,
    /**
     * A timeout occurred.
     */
    Timeout,
    /**
     * Quit signal.
     */
    Quit;
    
}
