package com.belvinia.ecroandroid.peripherals.ports;

public class EthernetPortConfig extends ComConfig
{
    public int port;
    public String IpAddr;

    public EthernetPortConfig()
    {
        port = 0;
        IpAddr = "000.000.000.000";
    }

    public EthernetPortConfig(String newIpAddr, int newPort)
    {
        IpAddr = newIpAddr;
        port = newPort;
    }

    /**
     * Check if current ip address is valid.
     *
     * @return - true if address is valid
     */
    public boolean ipAddrIsValid()
    {
        // Only the default placeholder string counts as invalid; the address format is not
        // checked.
        return !IpAddr.equals("000.000.000.000");
    }
}
