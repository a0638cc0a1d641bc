package com.belvinia.androidlib.Communications;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class TcpSSLSocketFactory {

    private static final String TAG = "TcpSSLSocketFactory";

    public enum SocketSecurity {
        SocketSecurity_None,            // plain socket
        SocketSecurity_TLSTrustOS,      // TLS, server checked against the system's trusted CAs
        SocketSecurity_TLSTrustCertificate; // TLS, server checked against the given certificate

        public static SocketSecurity getType(int value) {
            SocketSecurity[] values = values();
            return (value >= 0 && value < values.length) ? values[value] : SocketSecurity_None;
        }
    }

    /**
     * Socket factory for the given security; null for a plain socket or when the factory can't be
     * built.
     */
    public static SSLSocketFactory buildSslSocketFactory(Context context, SocketSecurity security, byte[] certificate) {
        if (security == null || security == SocketSecurity.SocketSecurity_None)
            return null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            if (security == SocketSecurity.SocketSecurity_TLSTrustCertificate) {
                if (certificate == null)
                    return null;
                Certificate serverCertificate = CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(certificate));
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("server", serverCertificate);
                trustManagerFactory.init(keyStore);
            } else {
                trustManagerFactory.init((KeyStore) null);
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            Log.e(TAG, "Cannot build SSL socket factory: " + e.getMessage());
            return null;
        }
    }
}
