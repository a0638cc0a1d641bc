/*
 * Abstract, member-less Serializable base for the per-connection settings that DeviceConfig holds.
 */
package com.belvinia.ecroandroid.peripherals.ports;

import java.io.Serializable;

public abstract class ComConfig implements Serializable
{

}
