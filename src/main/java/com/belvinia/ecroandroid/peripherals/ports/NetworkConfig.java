package com.belvinia.ecroandroid.peripherals.ports;

public class NetworkConfig extends PortConfig
{
   public String ip;
   public int port;

   public NetworkConfig(String ip, int port)
   {
      super();
      this.ip = ip;
      this.port = port;
   }

   public NetworkConfig()
   {
      // hasAddress compares against this exact text, so only this spelling means no address.
      this.ip = "000.000.000.000";
      this.port = 0;
   }

   public boolean hasAddress()
   {
      return !ip.equals("000.000.000.000");
   }
}
