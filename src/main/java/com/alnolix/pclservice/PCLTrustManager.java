/*
 * Implements X509TrustManager over an in-memory KeyStore filled from a stream of root CA
 * certificates. The constructor keeps only certificates that are currently valid and have
 * non-empty subject and issuer names, and fails if none remain. Client and server chains are
 * checked by PKIX path validation against that store, with revocation checking turned off. Server
 * checks also limit authType to four names and check the leaf certificate's dates.
 * getAcceptedIssuers() returns the stored certificates.
 */
package com.alnolix.pclservice;

import android.util.Log;

import com.alnolix.pclutilities.PclLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * PCLTrustManager
 */
class PCLTrustManager implements X509TrustManager {

    static final String TAG = "PCLSERVICELIB_2.18.00";

    /**
     * Filled only by the constructor and read by every check afterwards.
     */
    private KeyStore trustStore;

    public PCLTrustManager(InputStream trustedRootCA) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, NoSuchProviderException {
        // The platform's default keystore type, kept in memory only; load(null) gives an empty
        // store that accepts setCertificateEntry().
        trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        //TrustCA must be load first
        trustStore.load(null);

        // Add the Trusted CA
        CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");

        // Reads every certificate in the stream; unreadable data throws CertificateException out
        // of the constructor.
        Collection<? extends Certificate> certificatecollection = certificatefactory.generateCertificates(trustedRootCA);

        for (Certificate cert : certificatecollection) {
            X509Certificate x509Certificate;
            try {
                x509Certificate = (X509Certificate) cert;

                // An expired or not-yet-valid certificate is logged and skipped rather than
                // failing the constructor.
                x509Certificate.checkValidity();
                X500Principal subjectName = x509Certificate.getSubjectX500Principal();
                X500Principal issuerName = x509Certificate.getIssuerX500Principal();
                if (subjectName != null && issuerName != null) {
                    String subject = subjectName.getName();
                    String issuer = issuerName.getName();
                    if (subject != null && issuer != null && !subject.isEmpty() && !issuer.isEmpty()) {

                        // The alias is the serial number in decimal from BigInteger.toString();
                        // two certificates with the same serial share an alias, so the later one
                        // replaces the earlier.
                        String certSerialNumberHexString = x509Certificate.getSerialNumber().toString();
                        PclLog.d(TAG, "Add to truststore: " + certSerialNumberHexString);
                        trustStore.setCertificateEntry(certSerialNumberHexString, x509Certificate);
                    }
                }
            }catch (KeyStoreException | CertificateNotYetValidException | CertificateExpiredException e) {
                PclLog.w(TAG, e.getMessage());
            }
        }
        // For example, a stream holding only expired certificates leaves the store empty and the
        // constructor throws.
        if (trustStore.size() == 0) {
            throw new CertificateException("No valid Root CA found");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        PclLog.d(TAG, "getAcceptedIssuers");
        ArrayList<X509Certificate> accepted = new ArrayList<>();

        try {
            Enumeration aliases = trustStore.aliases();
            while(aliases.hasMoreElements()) {
                accepted.add((X509Certificate) trustStore.getCertificate((String) aliases.nextElement()));
            }
        } catch (KeyStoreException | NoSuchElementException e) {
            PclLog.d(TAG, Log.getStackTraceString(e));
        }
        return accepted.toArray(new X509Certificate[0]);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        PclLog.d(TAG, "checkClientTrusted");
        CertPathValidator certPathValidator = null;
        CertPath certPath = null;
        PKIXParameters params = null;

        try {
            certPathValidator = CertPathValidator.getInstance("PKIX");
            certPath = CertificateFactory.getInstance("X509").generateCertPath(Arrays.asList(chain));
            // PKIXParameters takes the store's trusted certificate entries as trust anchors; the
            // constructor guarantees at least one entry.
            params = new PKIXParameters(trustStore);
            params.setRevocationEnabled(false);
        } catch (KeyStoreException e) {
            PclLog.e(TAG, Log.getStackTraceString(e));
            throw new CertificateException(e);
        } catch (InvalidAlgorithmParameterException e) {
            PclLog.e(TAG, Log.getStackTraceString(e));
            throw new CertificateException(e);
        } catch (NoSuchAlgorithmException e) {
            PclLog.e(TAG, Log.getStackTraceString(e));
            throw new CertificateException(e);
        }

        try {
            certPathValidator.validate(certPath, params);
        } catch (CertPathValidatorException e) {
            PclLog.e(TAG, Log.getStackTraceString(e));
            throw new CertificateException(e);
        } catch (InvalidAlgorithmParameterException e) {
            PclLog.e(TAG, Log.getStackTraceString(e));
            throw new CertificateException(e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        PclLog.d(TAG, "checkServerTrusted");
        // Null or empty arguments throw IllegalArgumentException, which is unchecked, rather than
        // CertificateException.
        if (certs == null || certs.length == 0) {
            throw new IllegalArgumentException("Certificate is null or empty");
        }
        if (authType == null || authType.length() == 0) {
            throw new IllegalArgumentException("Authtype is null or empty");
        }
        // The empty branch acts as an allow-list: authType such as "DHE_RSA" is rejected, and the
        // names are compared ignoring case.
        if (authType.equalsIgnoreCase("ECDHE_RSA") ||
            authType.equalsIgnoreCase("ECDHE_ECDSA") ||
            authType.equalsIgnoreCase("RSA") ||
            authType.equalsIgnoreCase("ECDSA")) {
        }
        else {
            throw new CertificateException("Certificate is not trust");
        }
        try {
            // The leaf's dates are checked first; any failure from here on is logged and reported
            // as one generic CertificateException.
            certs[0].checkValidity();
            // The server chain must lead to one of the trusted root CAs
            CertPath certPath = CertificateFactory.getInstance("X509").generateCertPath(Arrays.asList(certs));
            PKIXParameters params = new PKIXParameters(trustStore);
            params.setRevocationEnabled(false);
            CertPathValidator.getInstance("PKIX").validate(certPath, params);
        } catch (Exception e) {
            PclLog.e(TAG, Log.getStackTraceString(e));
            throw new CertificateException("Certificate is not valid or trusted");
        }
    }
}
