/*
 * Checks and installs a per-device licence: a licence is a base64 text file whose decoded bytes,
 * RSA-decrypted with an embedded public key, must give exactly the device's Android ID. A licence
 * can come from a USB disk, which is copied into an app-private licence folder, or from a server
 * reached through LicenceRequestTask. The request carries the device ID encrypted under the same
 * public key. Static helpers serve checks that need only a Context, while instance methods use the
 * stored context to show toasts. Most helpers catch exceptions and report failure as an empty
 * string, null or false.
 */
package com.belvinia.ecroandroid.licensing;

import android.content.Context;
import android.util.Base64;

import com.belvinia.androidlib.Android.SystemInfo;
import com.belvinia.androidlib.LibUtils;
import com.belvinia.androidlib.toast.ToastHelper;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.licensing.net.LicenceRequestTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;

public class LicenceManager {

    private static final String publicKeyFileName = "RSA_public.pem";
    private static final String privateKeyFileName = "RSA_private.pem";
    private static final String licenceDir = "/data/data/com.belvinia.ecroandroid/Licences/";
    private static final String licenceFileName = "licence.txt";
    private static final String licenceIdFileName = "licenceId.txt";
    private static final String usbDiskDir = "/storage/usbdisk/";
    /**
     * Expected byte length of a decrypted licence; decryptRsa rejects any plaintext of another
     * length, so the device ID must encode to exactly this many bytes to match.
     */
    private static int decryptedLength = 16;

    /**
     * Supplies toasts, string resources, assets and the device ID; every instance method relies on
     * it being set by the constructor.
     */
    Context context;

    public LicenceManager(Context context) {
        this.context = context;
    }

    /**
     * A missing or unreadable file gives null, which verifyLicence turns into false.
     */
    public static boolean isLicenceInstalled(Context context) {
        byte[] licence = readBase64File(licenceDir + licenceFileName);
        return verifyLicence(context, licence);
    }

    /**
     * Any failure along the way (null input, bad key, wrong length) yields an empty string, which
     * does not equal a non-empty device ID.
     */
    public static boolean verifyLicence(Context context, byte[] licence) {
        String idFromLicenceFile = decryptWithPublicKey(licence);
        String deviceId = SystemInfo.getAndroidID(context);
        return deviceId.equals(idFromLicenceFile);
    }

    /**
     * Decrypts with PKCS#1 v1.5 padding using whichever key type is passed in. It returns an empty
     * string on a null key, on any cipher exception, or on a plaintext of the wrong length, so
     * callers need only compare the result.
     */
    private static String decryptRsa(Key key, byte[] bytes) {
        if (key == null) return "";

        byte[] cipherText = null;
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            cipherText = cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cipherText == null) return "";

        // A payload that decrypts cleanly but is, for example, 20 bytes long still yields an empty
        // string.
        if (cipherText.length != decryptedLength) return "";

        // Converts with the platform default charset.
        return new String(cipherText);
    }

    /**
     * Returns the DER bytes of an X.509 SubjectPublicKeyInfo, used both to check licences and to
     * encrypt the device ID.
     */
    private static byte[] loadEmbeddedPublicKey() {

        return  android.util.Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh14/Ip/Y3ntqkizcc3H5VAshQK4+ZQIBkU+oCV7Uw4wh3amUF0otGWZet9yAetOSNXZzF1hFL02rLUH1l9wNvhZ/8Klz7wAlrmXUDVw3qsD7PRglic4+SRKpiOvNOTxSeHsKF2pf+qRnN+RGwR10xdR9Q9G+LdDPOwMZKKBonUyXZP7pvFy2VRn3s4y5pfvRBoKvd4cGTqOxrsOETvp6bFt3JZ/y/7cV7fvzkyk8+2zh/6hNQpf42BakEF6N3dPH3xxDnr+3xGIJHrPlhK9RrQXw8zcTDK5Gn8F4CpOTxE0kpDS/kF2wgrajBGl9GiYWLeEGoKvE7chHE7R9ffh2lwIDAQAB", Base64.DEFAULT);
    }

    /**
     * Builds the public key through the BC provider. A null licence or any parsing failure returns
     * an empty string without a toast.
     */
    private static String decryptWithPublicKey(byte[] licence) {
        if (licence == null) return "";
        byte[] publicKeyBytes = loadEmbeddedPublicKey();
        if (publicKeyBytes == null) return "";

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            return decryptRsa(publicKey, licence);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Mirrors the public-key path, but loads a PKCS#8 private key from the app assets and shows a
     * toast on failure.
     */
    private String decryptWithPrivateKey(byte[] bytes) {
        byte[] privateKeyBytes = readAssetPem(privateKeyFileName);
        if (privateKeyBytes == null) return "";

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
            PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
            return decryptRsa(privateKey, bytes);
        } catch (Exception e) {
            ToastHelper.showShortToast(context, e.getMessage());
            return "";
        }
    }

    /**
     * Opens the named file from the APK assets. Any failure, including a missing asset, shows the
     * exception message and returns null.
     */
    private byte[] readAssetPem(String fileName) {
        byte[] keyBytes = null;
        try {

            keyBytes = readPemBody(context.getAssets().open(fileName));

        } catch (Exception e) {
            ToastHelper.showShortToast(context, e.getMessage());
            return null;
        }

        return keyBytes;
    }

    /**
     * Drops every line containing BEGIN or END, joins the remaining lines without separators, then
     * base64-decodes them into DER bytes.
     */
    private byte[] readPemBody(InputStream inputStream) {
        String keyContents = null;
        try {
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(isr);
            String line;
            StringBuffer sb = new StringBuffer();
            while ((line = br.readLine()) != null) {
                if (!line.contains("BEGIN") && !line.contains("END")) {
                    sb.append(line);
                }
            }
            keyContents = sb.toString();
        } catch (Exception e) {
            ToastHelper.showShortToast(context, e.getMessage());
        }

        return android.util.Base64.decode(keyContents, android.util.Base64.DEFAULT);
    }

    /**
     * Encrypts the string's bytes with the asset private key. It returns null after a toast when
     * the key can't be loaded or encryption fails.
     */
    private byte[] signWithPrivateKey(String inputString) {
        byte[] privateKeyBytes = null;
        byte[] cipherText = null;

        privateKeyBytes = readAssetPem(privateKeyFileName);
        if (privateKeyBytes == null) return null;

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
            PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
            cipherText = encryptRsa(privateKey, inputString);
        } catch (Exception e) {
            ToastHelper.showShortToast(context, e.getMessage());
            return null;
        }
        return cipherText;
    }

    /**
     * Writes the raw licence bytes as base64 text into the app-private licence file, replacing any
     * existing one, in the format readBase64File reads back. On an I/O error it shows the
     * installation-failed message and returns false.
     */
    private boolean saveLicence(byte[] licence) {
        File masterDir = new File(licenceDir);
        // The result is ignored; a folder that can't be created surfaces as a write exception
        // below.
        masterDir.mkdirs();
        try {
            File licenceFile = new File(masterDir, licenceFileName);
            if (licenceFile.exists()) {
                licenceFile.delete();
            }

            byte[] base64Licence = android.util.Base64.encodeToString(licence, android.util.Base64.DEFAULT).getBytes();
            OutputStream os = new FileOutputStream(licenceFile);
            os.write(base64Licence, 0, base64Licence.length);
            os.close();
        } catch (Exception e) {
            ToastHelper.showLongToast(context, context.getResources().getString(R.string.licensing_licenceInstallationFailed));
            return false;
        }

        return true;
    }

    /**
     * Encrypts the string's default-charset bytes with PKCS#1 v1.5 padding, which limits input to
     * the key size in bytes minus 11.
     */
    private byte[] encryptRsa(Key key, String str) {
        if (key == null) return null;

        byte[] cipherText = null;
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            cipherText = cipher.doFinal(str.getBytes());
        } catch (Exception e) {
            ToastHelper.showShortToast(context, e.getMessage());
            return null;
        }
        return cipherText;
    }

    /**
     * Produces the licence ID that is sent to the server or saved to USB. On failure it shows a
     * toast and returns null.
     */
    private byte[] encryptWithPublicKey(String inputString) {
        byte[] publicKeyBytes = null;
        byte[] cipherText = null;

        publicKeyBytes = loadEmbeddedPublicKey();
        if (publicKeyBytes == null) return null;

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            cipherText = encryptRsa(publicKey, inputString);
        } catch (Exception e) {
            ToastHelper.showShortToast(context, e.getMessage());
            return null;
        }
        return cipherText;
    }

    /**
     * Joins all lines without line breaks before decoding, so wrapped base64 written by
     * writeBase64File or saveLicence reads back intact. A missing file or bad base64 returns null.
     */
    private static byte[] readBase64File(String fileName) {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        byte[] fileContents = null;

        try {
            br = new BufferedReader(new FileReader(fileName));

            String s;
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            br.close();

            fileContents = android.util.Base64.decode(sb.toString(), android.util.Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
        return fileContents;
    }

    /**
     * Copies the given file byte for byte into the internal folder under the standard licence
     * name. The parameter shadows the static field, so the target name is read through this. Any
     * I/O error returns false without a toast.
     */
    private boolean copyLicenceFile(String licenceFileName) {
        // Create the licence dir
        File licencesDir = new File(licenceDir);
        licencesDir.mkdirs();

        try {
            File inputFile = new File(licenceFileName);
            File outputFile = new File(licencesDir, this.licenceFileName);
            if (outputFile.exists()) {
                outputFile.delete();
            }

            InputStream in = new FileInputStream(inputFile);
            OutputStream out = new FileOutputStream(outputFile);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Writes wrapped base64 text that readBase64File can decode, and returns false on any error.
     */
    private boolean writeBase64File(String fileName, byte[] fileContents) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            fos.write(android.util.Base64.encodeToString(fileContents, android.util.Base64.DEFAULT).getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Tries the generic licence name on the USB disk first. It then falls back to a file named
     * after this device's Android ID followed by _licence.txt, so one stick can hold licences for
     * several devices.
     */
    public boolean isUsbLicenceValid() {
        byte[] usbLicence = null;
        usbLicence = readBase64File(usbDiskDir + licenceFileName);
        boolean valid = LicenceManager.verifyLicence(context, usbLicence);
        if (!valid) {
            usbLicence = readBase64File(usbDiskDir + SystemInfo.getAndroidID(context) + "_licence.txt");    // Fall back to the device-specific licence file
            valid = LicenceManager.verifyLicence(context, usbLicence);
        }
        return valid;
    }

    /**
     * Performs the same check as isLicenceInstalled, through an instance.
     */
    public boolean isInternalLicenceValid() {
        byte[] usbLicence = readBase64File(licenceDir + licenceFileName); // Internal licence
        return LicenceManager.verifyLicence(context, usbLicence);
    }

    /**
     * Returns lower-cased hex of eight random bytes; it serves only as a file-name prefix.
     */
    String randomLicenceId() {
        Random rand = new Random();
        byte[] seed = new byte[8];
        rand.nextBytes(seed);
        return LibUtils.toHexString(seed).toLowerCase();
    }

    /**
     * Saves the encrypted device ID to the USB disk under a fresh random prefix, reporting the
     * outcome with a toast.
     */
    public boolean saveLicenceIdToUsb() {
        String fileName = usbDiskDir + randomLicenceId() + "_" + licenceIdFileName;
        File licenceIdFile = null;
        try {
            licenceIdFile = new File(fileName);
            // With a random prefix per call, this delete matters only on a name collision.
            if (licenceIdFile.exists()) {
                licenceIdFile.delete();
            }
        } catch (Exception e) {
            int msgId = R.string.licensing_cantSaveLicenceIdOnUsbStick;
            ToastHelper.showLongToast(context, context.getResources().getString(msgId));
            return false;
        }

        byte[] licenceId = encryptWithPublicKey(SystemInfo.getAndroidID(context));
        if (licenceId == null) {
            ToastHelper.showLongToast(context, context.getResources().getString(R.string.licensing_licenceIdGenerationFailed));
            return false;
        }

        boolean didSave = writeBase64File(fileName, licenceId);
        int msgId = didSave ? R.string.licensing_licenceIdStoredOnUsbStick : R.string.licensing_cantSaveLicenceIdOnUsbStick;
        ToastHelper.showLongToast(context, context.getResources().getString(msgId));
        return didSave;
    }

    /**
     * Validates before copying, then tries the generic name and then the device-specific name, in
     * the same order isUsbLicenceValid uses.
     */
    public boolean installLicenceFromUsb() {
        if (!isUsbLicenceValid()) {
            ToastHelper.showLongToast(context, context.getResources().getString(R.string.licensing_licenceInstallationFailed));
            return false;
        }
        boolean didCopy = copyLicenceFile(usbDiskDir + licenceFileName);
        if (!didCopy)
            didCopy = copyLicenceFile(usbDiskDir + SystemInfo.getAndroidID(context) + "_" + licenceFileName);
        if(didCopy)
                ToastHelper.showLongToast(context, context.getResources().getString(R.string.licensing_licenceInstalled));
            else
                ToastHelper.showLongToast(context, context.getResources().getString(R.string.licensing_licenceInstallationFailed));
        return didCopy;
    }

    /**
     * Asks the licence server for this device's licence, verifies the reply and installs it. It
     * blocks the calling thread on AsyncTask.get() until the task finishes.
     */
    public boolean requestLicence() {
        byte[] licenceId = encryptWithPublicKey(SystemInfo.getAndroidID(context));
        if (licenceId == null) {
            ToastHelper.showLongToast(context, context.getResources().getString(R.string.licensing_licenceIdGenerationFailed));
            return false;
        }
       try {
            // A network failure comes back as an empty array rather than an exception, and then
            // fails the licence check below.
            byte[] licence = new LicenceRequestTask().execute(licenceId).get();
            boolean didVerifyLicence = LicenceManager.verifyLicence(context, licence);
            if (!didVerifyLicence) {
                ToastHelper.showLongToast(context, context.getResources().getString(R.string.licensing_licenceInstallationFailed));
                return false;
            }
            // The licence is saved only after it verifies, so a rejected reply never replaces an
            // installed licence.
            boolean didSaveLicence = saveLicence(licence);
            if (!didSaveLicence) {
                return false;
            }
            ToastHelper.showLongToast(context, context.getResources().getString(R.string.licensing_licenceInstalled));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showLongToast(context, e.getMessage());
            return false;
        }
    }
}
