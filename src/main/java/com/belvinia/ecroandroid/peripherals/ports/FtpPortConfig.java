/*
 * FTP server settings: default port 2121 with an empty user and password, plus a fixed root
 * directory that neither constructor changes.
 */
package com.belvinia.ecroandroid.peripherals.ports;

public class FtpPortConfig extends ComConfig
{
    public int port;
    public String user;
    public String password;
    public final String root = "data/data/com.belvinia.ecroandroid/files/miniPOS";

    public FtpPortConfig()
    {
        user = "";
        password = "";
        port = 2121;
    }

    public FtpPortConfig(int newPort, String newUser, String newPassword)
    {
        port = newPort;
        user = newUser;
        password = newPassword;
    }
}
