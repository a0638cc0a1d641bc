package com.belvinia.ecroandroid.peripherals.ports;

import java.io.IOException;

/**
 * Byte-level connection. read returns how many bytes were placed in dst, which may be fewer than
 * its length.
 */
public interface PortChannel
{
    /**
     * Writes the bytes of <code>src</code> to the connection.
     *
     * @param src the bytes to write
     */
    void write(byte[] src) throws IOException;

    /**
     * Reads bytes from the connection into <code>dst</code>.
     *
     * @param dst the buffer to put bytes read into
     * @return the number of bytes read
     */
    int read(byte[] dst) throws IOException;

    /**
     * Closes the channel.
     */
    void close();

    /**
     * Makes the channel operational.
     */
    void open() throws IOException;
}
