/*
 * Signs cash transactions as a chain, where each new signature covers the previous one together
 * with the transaction's data. The previous signature and the HMAC signing key come from
 * Status.get(). The new signature is written back with Status.set() only after signing succeeds.
 * sign() uses HMAC-SHA1 with the stored key, and signRSA() uses SHA512withRSA with a supplied
 * private key and attaches the certificate as PEM. Both build the signed text through getData(),
 * which formats amounts the same way in either path.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import android.util.Base64;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.openssl.jcajce.JcaMiscPEMGenerator;
import org.bouncycastle.util.io.pem.PemWriter;

public class TrnSigner
{
    private static final String NoKeyMessage = "No key for CashTransaction HMAC signing!";
    private static final String NoRSASignatureDataMessage = "No key or certificate for CashTransaction RSA signing!";

    public static void sign(final CashTransaction cashTransaction) throws Exception
    {
        final Status status = Status.get();
        // A missing key is reported and thrown; errors during signing itself are printed and
        // rethrown to the caller.
        if (status.signingKey == null)
        {
            Toaster.ShowLong(GlobalContextHelper.getContext(), NoKeyMessage);
            throw new InvalidKeyException(NoKeyMessage);
        }

        // The first transaction in a chain has no predecessor, so "0" stands in as the previous
        // signature.
        if (status.lastTrnSignature == null)
        {
            status.lastTrnSignature = "0";
        }
        try
        {
            // Null signature types are passed, so the HMAC input is built without the type list
            // that signRSA supplies.
            final byte[] signatureData = calculateRFC2104_HMAC(getData(status.lastTrnSignature, cashTransaction, null), status.signingKey.data);
            // The new signature becomes the chain link that the next call will sign over.
            status.lastTrnSignature = Base64.encodeToString(signatureData, Base64.NO_WRAP);
            cashTransaction.signature = status.lastTrnSignature;
            cashTransaction.keyVersion = String.valueOf(status.signingKey.version);
            // Reached only when every step above succeeded, so a failed signing never advances the
            // stored chain.
            Status.set(status);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    public static void signRSA(CashTransaction cashTransaction, String[] signatureTypes, RSASignatureData rsaSignatureData) throws Exception
    {
        final Status status = Status.get();
        if ((rsaSignatureData.getPrivateKey() == null) || (rsaSignatureData.getCertificate() == null))
        {
            Toaster.ShowLong(GlobalContextHelper.getContext(), NoRSASignatureDataMessage);
            throw new InvalidKeyException(NoRSASignatureDataMessage);
        }

        if (status.lastTrnSignature == null)
        {
            status.lastTrnSignature = "0";
        }
        try
        {
            Signature signature = Signature.getInstance("SHA512withRSA");
            signature.initSign(rsaSignatureData.getPrivateKey());
            // The signed text is turned into bytes with the platform default charset, the same way
            // the HMAC path does it.
            signature.update(getData(status.lastTrnSignature, cashTransaction, signatureTypes).getBytes());
            byte[] signatureData = signature.sign();
            status.lastTrnSignature = Base64.encodeToString(signatureData, Base64.NO_WRAP);
            cashTransaction.signature = status.lastTrnSignature;
            cashTransaction.keyVersion = String.valueOf(rsaSignatureData.getKeyVersion());
            // The certificate travels with the transaction as PEM text, so the RSA signature can
            // be checked without a separate key store.
            cashTransaction.certificateData = getCertificatePEM(rsaSignatureData.getCertificate());
            Status.set(status);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Produces a 16-byte key by taking the ISO-8859-1 bytes of the string, hashing them with
     * SHA-1, and keeping the first 16 of the 20 digest bytes.
     */
    public static byte[] getKey(final String strKey) throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        byte[] byteKey = strKey.getBytes("ISO-8859-1");
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(byteKey);
        return Arrays.copyOf(sha1.digest(), 16);
    }

    /**
     * Amounts are formatted with exactly two decimals, no grouping and a '.' separator whatever
     * the device locale, so 1234.5 becomes "1234.50" on every device.
     */
    private static String getData(final String signatureInBase64, final CashTransaction cashTransaction, final String[] signatureTypes)
    {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setGroupingUsed(false);
        DecimalFormatSymbols formatSymbs = new DecimalFormatSymbols();
        formatSymbs.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(formatSymbs);

        return SignatureData.getSignatureDataStr(signatureInBase64, cashTransaction, decimalFormat, signatureTypes);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // rfc2104_HMAC
    ////////////////////////////////////////////////////////////////////////////////////////////

    public static byte[] calculateRFC2104_HMAC(final String data, final byte[] key) throws NoSuchAlgorithmException, InvalidKeyException
    {
        // Computes an HMAC-SHA1 over the string's default-charset bytes and returns the raw
        // 20-byte result.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(data.getBytes());
    }

    private static String getCertificatePEM(Object certificate)
    {
        StringWriter stringWriter = new StringWriter();
        // If writing throws, the exception is printed and whatever text was written so far is
        // returned, which may be empty.
        try (PemWriter pemWriter = new PemWriter(stringWriter))
        {
            pemWriter.writeObject(new JcaMiscPEMGenerator(certificate));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return stringWriter.toString();
    }
}
