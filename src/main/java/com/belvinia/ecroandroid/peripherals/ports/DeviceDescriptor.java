package com.belvinia.ecroandroid.peripherals.ports;

import java.io.Serializable;

/**
 * A descriptor used to describe an ecro device
 */
public class DeviceDescriptor implements Serializable
{
   public enum DeviceType
   {
      DEVICE_NONE,
      DEVICE_COMMUNICATIONS,
      DEVICE_BARCODE_SCANNER,
      DEVICE_SCALE,
      DEVICE_MSR,
      DEVICE_PRINTER,
      DEVICE_FISCAL_MEMORY,
      DEVICE_FISCAL_DATA_MODULE,
      DEVICE_EXTERNAL_CUSTOMER_DISPLAY,
      DEVICE_TERMINAL
   }

   /**
    * equals and hashCode are not overridden, so collections compare descriptors by identity. Use
    * matches to compare fields.
    */
   public int id;
   public DeviceType type;
   public String name;

   public DeviceDescriptor(int id, DeviceType type, String name)
   {
      this.id = id;
      this.type = type;
      this.name = name;
   }

   /**
    * Compares two Device descriptors. If all fields match, they are considered to be a match
    * and the method returns true
    *
    * @param other the descriptor to compare with
    * @return a boolean indicating that they are the same device
    */
   public boolean matches(DeviceDescriptor other)
   {
      // A null name on this descriptor throws NullPointerException. A null name on the other one
      // simply does not match.
      return (this.id == other.id && this.type == other.type && this.name.equals(other.name));
   }
}
