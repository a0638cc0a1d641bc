/*
 * A TCPClientConnection whose socket threads are built with an SSL socket factory, so the same
 * connect, send and receive flow runs over TLS. Either constructor builds the factory once, with
 * the SocketSecurity_TLSTrustOS setting. Every socket thread that getClientSocketThread creates
 * shares that factory.
 */
package com.belvinia.PTMSClientV1.Communication;

import android.content.Context;

import com.belvinia.androidlib.Communications.TcpClientSocketThread;
import com.belvinia.androidlib.Communications.TcpSSLSocketFactory;

import javax.net.ssl.SSLSocketFactory;

public class TCPClientConnectionTLS extends TCPClientConnection {

    private static final String TAG = "TCPClientConnectionTLS";

    private SSLSocketFactory mSslSocketFactory;

    public TCPClientConnectionTLS(Context context, String ip, int port) {
        super(ip, port);
        mSslSocketFactory = TcpSSLSocketFactory.buildSslSocketFactory(
                context,
                TcpSSLSocketFactory.SocketSecurity.SocketSecurity_TLSTrustOS,
                null);
    }

    public TCPClientConnectionTLS(Context context, String url, String ip, int port) {
        super(url, ip, port);
        mSslSocketFactory = TcpSSLSocketFactory.buildSslSocketFactory(
                context,
                TcpSSLSocketFactory.SocketSecurity.SocketSecurity_TLSTrustOS,
                null);
    }

    /**
     * Keeps the base class's url-or-ip choice and adds the SSL factory; the base connectToHost
     * calls this method.
     */
    @Override
    protected TcpClientSocketThread getClientSocketThread() {
        TcpClientSocketThread result;
        if (mUrl != null) {
            result = new TcpClientSocketThread(mUrl, mIp, mPort, mSslSocketFactory, this);
        } else {
            result = new TcpClientSocketThread(mIp, mPort, mSslSocketFactory, this);
        }
        return result;
    }
}
