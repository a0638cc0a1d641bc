/*
 * Contract for a byte-oriented port: open before use, write whole arrays, read into buffers, then
 * close.
 */
package com.belvinia.androidlib.Communications.ports;

import java.io.IOException;

public interface SerialPortInterface {
    public void open() throws IOException;
    public void close();

    public void write(byte[] data) throws IOException;
    public int read(byte[] buffer) throws IOException;

}
