/*
 * Declares control of ports identified by an int number, covering configuration, data transfer,
 * clearing input and power supply; only signatures are given here.
 */
package com.belvinia.ecroandroid.peripherals.ports;

public interface PortControl
{
    boolean open(int port, int baudDivisor, int config);

    boolean active(int port);

    boolean write(int port, byte[] data);

    int read(int port, byte[] data);

    void clearReceiving(int port);

    boolean close(int port);

    void enablePowerSupply(int port);

    void disablePowerSupply(int port);

    boolean supportsPowerSupply(int dev);
}
