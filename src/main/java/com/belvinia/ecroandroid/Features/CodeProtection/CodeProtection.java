/*
 * Ties a licence to one device with RSA: the Android ID is encrypted with an embedded public key
 * and sent through OTASoftwareAuthorization. The returned licence is accepted only if decrypting
 * it with that public key yields exactly the Android ID. Accepted licences are saved as Base64
 * text under the app files directory and re-read by local checks. InitLicenceCheckVariables drives
 * the flow, retrying the web install every 1440 minutes until the server gives a definite answer,
 * then validating the stored file. Static flags, a static lock and a static path link these steps,
 * so a constructor must run first.
 */
package com.belvinia.ecroandroid.Features.CodeProtection;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.belvinia.androidlib.Android.SystemInfo;
import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Features.OTA.OTASoftwareAuthorization;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.io.BufferedReader;
import java.io.File;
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
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

public class CodeProtection
{
	private static final String PUBLIC_KEY_PATH_ASSETS  = "RSA_public.pem";
	private static final String PRIVATE_KEY_PATH_ASSETS  = "RSA_private.pem";

	private static final String LICENCE_NAME = "licence.txt";
	private static final String LICENCE_ID_NAME = "licenceId.txt";

	private static String mLicencePath;
	/**
	 * Guards the licence file and the IsLicenceValid update, so a web install and a local
	 * validation never run at the same time.
	 */
	private static Object lockObjLicences = new Object();

	Context mContext;

	public CodeProtection(Context context)
	{
		mContext = context;
		// Static and read by the static SetLocalLicenceValidation; it is only set here, so an
		// instance must be constructed before any local check.
		mLicencePath = mContext.getFilesDir().getAbsolutePath() + "/Licences/";
	}

	// get key bytes from input stream
	private byte[] getKey(InputStream fileInputStream)
	{
		String key = null;
		try
		{
			InputStreamReader isr = new InputStreamReader(fileInputStream);
			BufferedReader br = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null)
			{
				// Drops PEM armour lines such as the BEGIN and END headers and joins the remaining
				// Base64 lines without separators before decoding.
				if (line.contains("BEGIN") || line.contains("END"))
				{
					continue;
				}
				sb.append(line);
			}
			key = sb.toString();
		}
		catch (Exception e)
		{
			Toaster.ShowShort(mContext, e.getMessage());
		}

		return Base64.decode(key, Base64.DEFAULT);
	}

	// get RSA key from assets folder
	private byte[] getKeyFromAssets(String pathToKeyInAssets)
	{
		try
		{
			// Any failure opening or parsing the asset shows a toast and yields null, which the
			// key helpers treat as having no key.
			return getKey(mContext.getAssets().open(pathToKeyInAssets));
		}
		catch (Exception e)
		{
			Toaster.ShowShort(mContext, e.getMessage());
		}
		return null;
	}

	// Key is stored as a string in memory
    private static byte[] getKeyFromHardcodedString()
    {
        String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh14/Ip/Y3ntqkizcc3H5VAshQK4+ZQIBkU+oCV7Uw4wh3amUF0otGWZet9yAetOSNXZzF1hFL02rLUH1l9wNvhZ/8Klz7wAlrmXUDVw3qsD7PRglic4+SRKpiOvNOTxSeHsKF2pf+qRnN+RGwR10xdR9Q9G+LdDPOwMZKKBonUyXZP7pvFy2VRn3s4y5pfvRBoKvd4cGTqOxrsOETvp6bFt3JZ/y/7cV7fvzkyk8+2zh/6hNQpf42BakEF6N3dPH3xxDnr+3xGIJHrPlhK9RrQXw8zcTDK5Gn8F4CpOTxE0kpDS/kF2wgrajBGl9GiYWLeEGoKvE7chHE7R9ffh2lwIDAQAB";
        // The decoded bytes are used as an X.509-encoded public key by decryptWithPublicKey and
        // encryptWithPublicKey.
        return Base64.decode(key, Base64.DEFAULT);
    }

	// decrypt license with a given key
	private static String decrypt(Key key, byte[] sourceBytes)
	{
		// Every failure path returns an empty string instead of throwing, so a missing key, a
		// wrong key and bad padding all look the same to the caller.
		if (key == null)
		{
			return "";
		}

		byte[] descBytes = null;
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			descBytes = cipher.doFinal(sourceBytes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (descBytes == null)
		{
			return "";
		}

		// Only a 16-byte plaintext, the length of a hex Android ID, is accepted; a 16-character ID
		// decrypts to 16 bytes and is returned as text, while a 20-byte plaintext gives an empty
		// string.
		if (descBytes.length == ANDROID_ID_HEX_STR_LEN)
			return new String(descBytes);

		return "";
	}

	// encrypt license with a given key
	private byte[] encrypt(Key key, String data)
	{
		if (key == null)
		{
			return null;
		}

		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// The string is encoded with the platform default charset; any failure shows a toast
			// and falls through to null.
			return cipher.doFinal(data.getBytes());
		}
		catch (Exception e)
		{
			Toaster.ShowShort(mContext, e.getMessage());
		}

		return null;
	}

	// decrypt license string using the private key which is stored in local assets folder
	private String decryptWithPrivateKey(byte[] data)
	{
		String result = "";
		byte[] privateKeyBytes = getKeyFromAssets(PRIVATE_KEY_PATH_ASSETS);
		if (privateKeyBytes != null)
		{
			try
			{
				KeyFactory keyFactory;
				// From Android P onward the default provider's RSA factory is used; below it the
				// "BC" provider is requested by name. The other three key helpers make the same
				// choice.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				{
					keyFactory = KeyFactory.getInstance("RSA");
				}else{
					keyFactory = KeyFactory.getInstance("RSA", "BC");
				}

				PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
				result = decrypt(privateKey, data);
			}
			catch (Exception e)
			{
				Toaster.ShowShort(mContext, e.getMessage());
			}
		}

		return result;
	}

	// decrypt license string using the hardcoded public key
	private static String decryptWithPublicKey(byte[] data)
	{
		String result = "";
		// Null data, such as from a missing licence file, and any key or cipher error give an
		// empty string without a toast, so this helper can be static and run without a Context.
		if (data != null)
		{
			byte[] publicKeyBytes = getKeyFromHardcodedString();

			if (publicKeyBytes != null)
			{
			    try
				{
					KeyFactory keyFactory;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
					{
						keyFactory = KeyFactory.getInstance("RSA");
					}else{
						keyFactory = KeyFactory.getInstance("RSA", "BC");
					}
					PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
					result = decrypt(publicKey, data);

				}
				catch (Exception ignored)
				{
				}
			}
		}

		return result;
	}

	// encrypt string with the private key which is stored in local assets folder
	private byte[] encryptWithPrivateKey(String data)
	{
		byte[] result = null;
		byte[] privateKeyBytes = getKeyFromAssets(PRIVATE_KEY_PATH_ASSETS);
		if (privateKeyBytes != null)
		{
		    try
			{
				KeyFactory keyFactory;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				{
					keyFactory = KeyFactory.getInstance("RSA");
				}else{
					keyFactory = KeyFactory.getInstance("RSA", "BC");
				}

				PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
				result = encrypt(privateKey, data);
			}
			catch (Exception e)
			{
                Toaster.ShowShort(mContext, e.getMessage());
			}
		}

		return result;
	}

	// encrypt string with the hardcoded public key
	private byte[] encryptWithPublicKey(String data)
	{
		// installLicenceFromWeb uses this to encrypt the Android ID that is sent to the server.
		byte[] result = null;
		byte[] publicKeyBytes = getKeyFromHardcodedString();
		if (publicKeyBytes != null)
		{
			try
			{
				KeyFactory keyFactory;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				{
					keyFactory = KeyFactory.getInstance("RSA");
				}else{
					keyFactory = KeyFactory.getInstance("RSA", "BC");
				}
				PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
				result = encrypt(publicKey, data);
			}
			catch (Exception e)
			{
                Toaster.ShowShort(mContext, e.getMessage());
			}
		}

		return result;
	}

	// read byte string from file, stored in base64
	private static byte[] readData(String fullPath)
	{
		try
		{
			StringBuffer fileContents = new StringBuffer();
			BufferedReader reader = new BufferedReader(new FileReader(fullPath));

			String line = null;
			// readLine strips line terminators, so the line breaks that Base64.DEFAULT inserts on
			// writing are removed before decoding; any I/O or decoding failure returns null.
			while ((line = reader.readLine()) != null)
			{
				fileContents.append(line);
			}

			reader.close();

			return Base64.decode(fileContents.toString(), Base64.DEFAULT);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// write byte string to file, stored in base64
	private boolean writeData(String fullPath, byte[] data)
	{
		try
		{
			FileOutputStream fs = new FileOutputStream(fullPath);
			// Writes the same Base64.DEFAULT text form that readData expects.
			byte[] bytes = Base64.encodeToString(data, Base64.DEFAULT).getBytes();
			fs.write(bytes);
			fs.flush();
			fs.close();
		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	// Checks the licence with the web server (once) and validates the locally stored licence.
    public void InitLicenceCheckVariables(Context appContext)
	{
		// The web install repeats until the server gives a definite answer. LICENCE_OK and
		// LICENCE_REFUSED set IsWebLicenceChecked; communication and general errors leave it
		// false.
		if (!IsWebLicenceChecked) {
			installLicenceFromWeb(false);

			// if WebLicence has not been checked with server repeat that every 24 hours
			if (!IsWebLicenceChecked && mSystemClock == null) {
				// mSystemClock is static, so only one repeating check is scheduled across
				// instances; the first run comes 1440 minutes after scheduling.
				mSystemClock = scheduler.scheduleAtFixedRate(mSystemClockTimerTask, LicenceWebCheckInterval_minutes,
						LicenceWebCheckInterval_minutes, TimeUnit.MINUTES);
			}
		}

        // A successful web install has already set IsLicenceValid to true, so the file is read
        // only when the result is unknown or negative.
        if (IsLicenceValid == null || !IsLicenceValid)
		{
			SetLocalLicenceValidation(appContext);
		}
	}

    /**
     * Null means no check has finished yet, and isLicenceValid reports that as false.
     */
    private static Boolean IsLicenceValid;
    private static boolean IsWebLicenceChecked;

    public static boolean isLicenceValid(Context context)
    {
        return (IsLicenceValid==null) ? false : IsLicenceValid;
    }

    private static void SetLocalLicenceValidation(Context appContext)
	{
		byte[] Lic;
		synchronized (lockObjLicences){
			// A missing or unreadable file gives null bytes, which LicenceValidationCheck turns
			// into false.
			Lic = readData(mLicencePath + LICENCE_NAME);
			IsLicenceValid = LicenceValidationCheck(appContext, Lic);
		}
	}

	private static boolean LicenceValidationCheck(Context appContext, byte[] Lic){
		String againstStringContent = decryptWithPublicKey(Lic);
		String androidId = SystemInfo.getAndroidID(appContext);
		// Valid only when decrypting the licence with the embedded public key gives exactly this
		// device's Android ID.
		return androidId.equals(againstStringContent);
	}

	/**
	 * 1440 minutes is 24 hours; it is both the initial delay and the period of the repeating web
	 * check.
	 */
	private static final int LicenceWebCheckInterval_minutes = 1440;

	/**
	 * Creates single threaded ScheduledExecutorService.
	 */
	private final ScheduledExecutorService scheduler =
			Executors.newScheduledThreadPool(1);

	/**
	 * Timer task used to repeat the web licence check.
	 */
	private TimerTask mSystemClockTimerTask = new TimerTask() {

		public void run() {
			// Runs on the scheduler thread with the global context and repeats both the web check
			// and the local check.
			InitLicenceCheckVariables(GlobalContextHelper.getContext());

			//if WebLicence checked does not need TimerTask anymore
			if (IsWebLicenceChecked && mSystemClock != null)
			{
				// Once the server has answered, cancelling the future stops further runs and
				// clearing the static handle lets the field show that no check is scheduled.
				mSystemClock.cancel(true);
				if (mSystemClockTimerTask != null) {
					mSystemClockTimerTask.cancel();
				}
				mSystemClock = null;
			}
		}
	};

	public static ScheduledFuture mSystemClock;

	private void deleteLicence()
	{
		File licenceDir = new File(mLicencePath);
		File removeLic = new File(licenceDir, LICENCE_NAME);
		// The delete result is ignored; if the file is missing there is nothing to remove.
		removeLic.delete();
	}

	private boolean saveLicence(byte[] licence)
	{
		File licenceDir = new File(mLicencePath);
		// Creates the Licences folder if needed, then replaces any existing licence with the new
		// one in the Base64 text form that readData reads back.
		licenceDir.mkdirs();

		try
		{
			File file = new File(licenceDir, LICENCE_NAME);
			if (file.exists())
			{
				file.delete();
			}

			byte[] strLic = Base64.encodeToString(licence, Base64.DEFAULT).getBytes();
			OutputStream out = new FileOutputStream(file);
			out.write(strLic, 0, strLic.length);
			out.close();
		}
		catch (Exception e)
		{
			Toaster.ShowLong(mContext, mContext.getResources().getString(R.string.licensing_licenceInstallationFailed));
			return false;
		}

		return true;
	}

	/**
	 * Expected length of the Android ID string; decrypt rejects a plaintext of any other length.
	 */
	private static int ANDROID_ID_HEX_STR_LEN = 16;

	String getRandomAndroidIdString()
	{
		Random r = new Random();
		String randNr;

		// 8 random bytes give 16 hex characters, lowercased, which matches the length decrypt
		// accepts.
		byte[] randomBytes = new byte[ANDROID_ID_HEX_STR_LEN / 2]; /* two chars per byte will be generated */
		r.nextBytes(randomBytes);
		randNr = Convert.bytesToHexStr(randomBytes).toLowerCase();

		return randNr;
	}

	/**
	 * OK and REFUSED are definite server answers, COMMUNICATION_ERROR reports a transport failure,
	 * and GENERAL_ERROR covers local failures and caught exceptions.
	 */
	public enum WebInstallResponse{
		LICENCE_OK,
		LICENCE_REFUSED,
		COMMUNICATION_ERROR,
		GENERAL_ERROR
	}

	// fetch the licence from web server, validate and store it
	public WebInstallResponse installLicenceFromWeb(boolean showCommunicationError)
	{
		byte[] encryptedId = encryptWithPublicKey(SystemInfo.getAndroidID(mContext));
		// Null means the public key or the cipher failed, so no request is sent.
		if (encryptedId == null)
		{
			Toaster.ShowLong(mContext, mContext.getResources().getString(R.string.licensing_licenceIdGenerationFailed));
			return WebInstallResponse.GENERAL_ERROR;
		}

		// The lock is held for the whole server round trip, so a local validation waiting on it
		// blocks until the request ends.
		synchronized (lockObjLicences){
			try
			{
				OTASoftwareAuthorization getLicenceOp = new OTASoftwareAuthorization();
				// get() blocks this thread until the request finishes.
				OTASoftwareAuthorization.OTASoftwareAuthorizationResponse restResp = getLicenceOp.execute(encryptedId).get();

				if(!restResp.IsCommunicationError) {
					// The server's bytes go through the same check as a stored licence, and a
					// rejected response also deletes any licence saved earlier.
					if (!LicenceValidationCheck(mContext, restResp.response)) {
						deleteLicence();
						Toaster.ShowLong(mContext, mContext.getResources().getString(R.string.licensing_licenceInstallationFailed));
						IsWebLicenceChecked = true;
						return WebInstallResponse.LICENCE_REFUSED;
					}


					// If saving fails the flags stay unchanged, so the periodic web check keeps
					// retrying.
					if (saveLicence(restResp.response)) {
						Toaster.ShowLong(mContext, mContext.getResources().getString(R.string.licensing_licenceInstalled));
						IsWebLicenceChecked = true;
						IsLicenceValid = true;
						return WebInstallResponse.LICENCE_OK;
					} else {
						return WebInstallResponse.GENERAL_ERROR;
					}

				}else{
					// InitLicenceCheckVariables passes false, so its retries fail without a toast.
					if (showCommunicationError) {
						Toaster.ShowLong(mContext, mContext.getResources().getString(R.string.licensing_licenceInstallationFailed));
					}
					return WebInstallResponse.COMMUNICATION_ERROR;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toaster.ShowLong(mContext, e.getMessage());
			}
		}
		// Reached only when an exception was caught inside the lock.
		return WebInstallResponse.GENERAL_ERROR;
	}
}
