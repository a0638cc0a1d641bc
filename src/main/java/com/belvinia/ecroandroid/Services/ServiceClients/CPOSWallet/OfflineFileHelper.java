/*
 * Saves payments and top-up reversals as JSON files in folders under external storage. Each file
 * is written under a name ending in "_current" and renamed without that suffix once its writer is
 * closed, so a name that still ends in "_current" marks an unfinished write.
 * deleteCurrentOfflineFiles removes such files and renameCurrentOfflineFiles keeps them by
 * dropping the suffix. Write failures are printed and swallowed, so callers get no signal.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.CPOSWallet;

import android.os.Environment;
import android.util.JsonWriter;

import com.belvinia.paymentDk.CPOSWallet.DataStructures.PaymentDetails;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.TopupDetails;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;

public class OfflineFileHelper
{
	public static final String folder_topupReversals = "/ECRO/TopupReversals";

	public static final String folder_offlinePayment = "/ECRO/OfflinePayments";

	private static File createTempFileIn(String subfolder, String prefix) throws IOException
	{
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + subfolder;
		File localFile = new File(path);

		if (!localFile.exists())
			localFile.mkdir();

		// createTempFile puts a unique number between prefix and suffix, giving names such as
		// "ofp" followed by digits and "_current".
		return File.createTempFile(prefix, "_current", localFile);
	}

	private static File[] listCurrentFiles(String subfolder)
	{
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + subfolder;
		File topups = new File(path);
		// listFiles returns null when the folder does not exist, which both callers check.
		File[] files = topups.listFiles(new FilenameFilter()
		{
			public boolean accept(File path, String name)
			{
				return name.endsWith("_current");
			}
		});

		return files;
	}

	private static void removeCurrentSuffix(File file)
	{
		String newPath = file.getAbsolutePath().replace("_current", "");
		file.renameTo(new File(newPath));
	}

	public static void createOfflinePaymentFile(PaymentDetails paymentDetails)
	{
		try
		{
			File file = createTempFileIn(folder_offlinePayment, "ofp");
			JsonWriter jWriter = new JsonWriter(new FileWriter(file));
			try
			{
				paymentDetails.writeToJson(jWriter);
				jWriter.flush();
			}
			finally
			{
				jWriter.close();
			}

			// The rename happens only after close, so an interrupted write leaves a "_current"
			// file for deleteCurrentOfflineFiles to remove.
			removeCurrentSuffix(file);
		}
		catch (Exception e)
		{
			// File write failed
			e.printStackTrace();
		}
	}

	public static void createTopupReversalFile(TopupDetails topupDetails)
	{
		try
		{
			File file = createTempFileIn(folder_topupReversals, "tor");
			JsonWriter jWriter = new JsonWriter(new FileWriter(file));
			try
			{
				topupDetails.writeToJson(jWriter);
				jWriter.flush();
			}
			finally
			{
				jWriter.close();
			}

			removeCurrentSuffix(file);
		}
		catch (Exception e)
		{
			// File write failed
			e.printStackTrace();
		}
	}

	public static void deleteCurrentOfflineFiles(String subfolder)
	{
		File[] files = listCurrentFiles(subfolder);
		if (files != null && files.length > 0)
		{
			for (File file : files)
			{
				file.delete();
			}
		}
	}

	public static void renameCurrentOfflineFiles(String subfolder)
	{
		File[] files = listCurrentFiles(subfolder);
		if (files != null && files.length > 0)
		{
			for (File file : files)
			{
				removeCurrentSuffix(file);
			}
		}
	}
}
