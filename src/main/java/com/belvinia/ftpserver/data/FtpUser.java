package com.belvinia.ftpserver.data;

/**
 * An FTP login: the port it is served on, its credentials, the folder it sees as "/" and whether
 * it may change files there.
 */
public class FtpUser {

    private final int mPort;
    private final String mName;
    private final String mPassword;
    private String mChroot;
    private final boolean mWritable;

    public FtpUser(final int port, final String name, final String password, final String chroot, final boolean writable) {
        mPort = port;
        mName = name;
        mPassword = password;
        mChroot = chroot;
        mWritable = writable;
    }

    public int getPort() {
        return mPort;
    }

    public String getName() {
        return mName;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getChroot() {
        return mChroot;
    }

    public void setChroot(final String chroot) {
        mChroot = chroot;
    }

    public boolean isWritable() {
        return mWritable;
    }
}
