package com.belvinia.ecroandroid.peripherals.ports;

import java.io.Serializable;

/**
 * A base-class for specifying the configuration of a port
 */
public abstract class PortConfig implements Serializable
{
}
