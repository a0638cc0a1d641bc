/*
 * Builds a chain of HMAC-SHA1 signatures over cash transactions. Each signature covers the
 * previous signature plus the transaction's date, time, number and two amounts, using the key held
 * in Status. sign reads Status, computes the signature, copies it and the key version onto the
 * transaction, then saves Status so the next call chains from the new signature. getKey turns a
 * text key into 16 bytes by truncating its SHA-1 digest.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.DataCollector;

import android.util.Base64;

import com.belvinia.androidlib.ui.MessageDisplay;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.helpers.ContextHolder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TrnSigner
{
    private static final String NoKeyMessage = "No key for CashTransaction HMAC signing!";

    public static byte[] calculateRFC2104_HMAC(String data, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException
    {
        SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        // getBytes() with no argument encodes with the platform default charset.
        return  mac.doFinal(data.getBytes());
    }

    private static String getData(String lastTrnSignature, CashTransaction trn)
    {
        // Amounts are always written with exactly two decimals, a dot and no grouping, so 1234.5
        // becomes "1234.50".
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        df.setGroupingUsed(false);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);

        // Produces "previous;transDate;transTime;nr;amountIn;amountEx". setScale(2) with no
        // rounding mode throws ArithmeticException when an amount has more than two nonzero
        // decimals.
        String data = lastTrnSignature +
                ";" +
                trn.transDate +
                ";" +
                trn.transTime +
                ";" +
                trn.nr +
                ";" +
                df.format(trn.transAmntIn.setScale(2)) +
                ";" +
                df.format(trn.transAmntEx.setScale(2));

        return data;
    }

    public static byte[] getKey(String fmKey) throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        // ISO-8859-1 maps each character up to U+00FF to exactly one byte.
        byte[] keyBytes = fmKey.getBytes("ISO-8859-1");
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        sha.update(keyBytes);
        // Keeps the first 16 of the 20 SHA-1 digest bytes.
        return  Arrays.copyOf(sha.digest(), 16);
    }

    public static void sign(CashTransaction trn) throws Exception
    {
        Status dataCollectorStatus = Status.get();

        // Only a missing key is reported to the user. Later errors are logged and rethrown.
        if (dataCollectorStatus.signingKey == null)
        {
            MessageDisplay.show(ContextHolder.getContext(), NoKeyMessage);
            // The message is shown first, then the exception stops signing.
            throw new InvalidKeyException(NoKeyMessage);
        }

        // Sign
        if (dataCollectorStatus.lastTrnSignature == null)
            dataCollectorStatus.lastTrnSignature = "0";

        try
        {
            byte[] hashBytes = calculateRFC2104_HMAC(getData(dataCollectorStatus.lastTrnSignature, trn),
                                                     dataCollectorStatus.signingKey.data);

            // android.util.Base64
            dataCollectorStatus.lastTrnSignature = Base64.encodeToString(hashBytes, Base64.NO_WRAP);

            trn.signature = dataCollectorStatus.lastTrnSignature;
            trn.keyVersion = String.valueOf(dataCollectorStatus.signingKey.version);
            // Status is saved only after the signature succeeds, so a failure does not advance the
            // chain.
            Status.set(dataCollectorStatus);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }
}
