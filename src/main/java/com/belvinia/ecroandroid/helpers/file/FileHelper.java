/*
 * Saves, deletes and opens files in a per-folder subtree under userimages in the app's private
 * files directory, and checks for files in a transaction log directory on external storage. The
 * static helpers create a throwaway instance from the Context only to resolve the folder through
 * getUserImagesDir, which creates any missing directories on the way.
 */
package com.belvinia.ecroandroid.helpers.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.belvinia.androidlib.files.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileHelper
{
	private static final String TRN_LOG_PATH="/ECRO/TrnLog";

	Context ctxt;

	public FileHelper(Context ctxt)
	{
		this.ctxt = ctxt;
	}

	/**
	 * The result of delete is ignored, so a failed delete goes unreported.
	 */
	public static void deleteFile(Context context, String filename, String folderName)
	{
		FileHelper fileHelper = new FileHelper(context);
		File filesDir = fileHelper.getUserImagesDir(folderName);
		File file = new File(filesDir, filename);
		if (file.exists())
		{
			file.delete();
		}
	}

	public static boolean hasTrnLogFiles(){

		// Transaction log directory on external storage.
		File traceLogDir = new File(Environment.
				getExternalStorageDirectory().getAbsolutePath() +TRN_LOG_PATH);

		 // No exclusions are passed, so every entry the library lists counts toward the check.
		 List<File> files =FileUtils.listFilesExcluding(traceLogDir, new String[0]);

		if(files.size()==0){
			Log.d("CloudClient","TrnLog: no files to send.");
			return false;
		}else{
			return true;
		}

	}

	public static boolean saveBitmap(Bitmap bitmap, Context ctxt, String filename, String folderName)
	{
		FileHelper fileHelper = new FileHelper(ctxt);

		File filesDir = fileHelper.getUserImagesDir(folderName);

		File file = new File(filesDir, filename);

		FileOutputStream fos;

		try
		{
			fos = new FileOutputStream(file);

			try
			{
				// Always written as lossless PNG; the quality value 100 has no effect for this
				// format.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

				fos.flush();
			}
			finally
			{
				fos.close();
			}

			// Returns true only when compress, flush and close all finished without throwing; any
			// exception leads to false.
			return true;
		}
		catch (Exception e)
		{
		}

		return false;
	}

	// Get the local application files folder
	private File getFilesDirectory()
	{
		
		File home = ctxt.getFilesDir();
		
		return home;
	}

	// Get a folder (relative to home folder) that can be used to save user files
	public File getUserImagesDir(String forderName)
	{
		// Stays null if any level of the path (files dir, userimages or the named subfolder) can
		// neither be found nor created.
		File userImages = null;

		File filesDir = getFilesDirectory();

		if (filesDir != null)
		{
			if (filesDir.exists() || filesDir.mkdirs())
			{
				File filesUserImageDir = new File(filesDir + "/userimages");

				if (filesUserImageDir.exists() || filesUserImageDir.mkdirs())
				{
					File filesUserSubImageDir = new File(filesUserImageDir + "/"+ forderName);

					if (filesUserSubImageDir.exists() || filesUserSubImageDir.mkdirs())
					{
						userImages = filesUserSubImageDir;
					}
				}
			}
		}

		return userImages;
	}

	public InputStream openStream(File file)
	{
		InputStream inputStream = null;
		FileInputStream fileStream = null;

		try
		{
			fileStream = new FileInputStream(file);
			inputStream = new BufferedInputStream(fileStream);
		}
		catch (FileNotFoundException e)
		{
			Log.e("FileHelper", file + " not found");
		}
		finally
		{
			// Closes the raw file stream only when it opened but wrapping it did not produce
			// inputStream; on success both stay open for the caller to close.
			if (inputStream == null && fileStream != null)
			{
				try
				{
					fileStream.close();
				}
				catch (IOException e)
				{
					Log.e("FileHelper", "#WorstDayOfMyLife");
				}
			}
		}

		return inputStream;
	}

}
