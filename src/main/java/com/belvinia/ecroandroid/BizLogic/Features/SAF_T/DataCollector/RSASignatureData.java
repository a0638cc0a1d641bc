/*
 * Loads an RSA private key and its X.509 certificate from a PKCS12 keystore bundled in the app's
 * assets, for use in signing. The constructor does the loading and the getters hand out the
 * results. The results sit in static fields, so each new instance reloads them for all instances.
 * Every failure is logged and swallowed, which leaves the getters returning null or the values
 * loaded earlier.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import android.util.Log;

import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class RSASignatureData {

    private final static String TAG = "RSASignatureData";
    private final static String KEYSTORE_PATH_ASSETS = "saf_t_keystore.p12";

    private static PrivateKey mPrivateKey;
    private static X509Certificate mCertificate;
    private static int mKeyVersion;

    public RSASignatureData() {
        setRSASignatureData();
    }

    private void setRSASignatureData() {

        String alias = getRSAKeyAlias();

        // With no alias there is no entry to look up, so the static fields keep whatever they held
        // before.
        if( alias.isEmpty()) return;

        try {
            KeyStore keystore = KeyStore.getInstance("PKCS12");

            InputStream keystoreInputStream = null;

            try {
                keystoreInputStream = GlobalContextHelper.getContext().getAssets().open( KEYSTORE_PATH_ASSETS ); // ("assets" subfolder)
            }
            catch (Exception ee) {
                ee.printStackTrace();
                Log.e(TAG, ee.toString());
            }

            // If opening the asset failed, the stream is still null. KeyStore.load with a null
            // stream creates an empty keystore, so getKey and getCertificate then return null and
            // the check below logs it.
            keystore.load(keystoreInputStream, getKeyStorePassword());

            mPrivateKey = (PrivateKey) keystore.getKey( alias , getKeyPassword());
            mCertificate = (X509Certificate) keystore.getCertificate( alias );
            // The version is stored even when the key or the certificate came back null.
            mKeyVersion = getRSAKeyVersion();

            if( mPrivateKey == null || mCertificate == null ) {
                Log.e(TAG, "Could not obtain key or certificate.");
            }

        } catch (IOException | CertificateException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }


    public PrivateKey getPrivateKey() {
        return mPrivateKey;
    }

    public X509Certificate getCertificate() {
        return mCertificate;
    }

    public int getKeyVersion() {
        return mKeyVersion;
    }

    
    private String getRSAKeyAlias() {
        String rsaKeyAlias = ""; // note: it will not sign if key is empty
        return rsaKeyAlias;
    }

    private char[] getKeyStorePassword() {
        String password = "";

        return password.toCharArray();
    }

    private char[] getKeyPassword() {
        String password = "";

        return password.toCharArray();
    }

    private int getRSAKeyVersion() {
        int version = 0;

        return version;
    }

}
