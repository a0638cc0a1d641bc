/*
 * Creates per-component image folders under the app's internal files directory, saves and deletes
 * PNG bitmaps there, opens buffered file streams, and checks a transaction-log folder on external
 * storage. The static bitmap helpers build a short-lived FileHelper from the given Context only to
 * call getUserImageDirectory, so both resolve the same path, filesDir/userimages/componentName.
 * Failures come back as null or false results and log lines rather than as thrown exceptions.
 */
package com.belvinia.ecroandroid.helpers.filehelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.belvinia.androidlib.File.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {
	Context mContext;
	
	/**
	 * Appended to the external storage root's absolute path, not to the internal files directory.
	 */
	private static final String ECRO_TRANSACTION_LOG_PATH = "/ECRO/TrnLog";
	
	public FileHelper(Context context){
		mContext = context;
	}
	
	private File getFilesDir() {
		return mContext.getFilesDir();		
	}
		
    /**
     * Walks filesDir, then userimages, then componentName, creating each missing level. It returns
     * null as soon as a level neither exists nor can be created, so callers must handle null. For
     * componentName "pos" the result is <filesDir>/userimages/pos.
     */
    public File getUserImageDirectory(String componentName){
    	File fileDir = getFilesDir();
    	
    	if(fileDir == null)
    		return null;
    	
    	if (!fileDir.exists() && !fileDir.mkdirs())
                return null;
    	
    	fileDir = new File(fileDir + "/"+ "userimages");
        
        if (!fileDir.exists() && (!fileDir.mkdirs()))
            return null;
        
        fileDir = new File(fileDir + "/" +  componentName);
        
        if (!fileDir.exists() && !fileDir.mkdirs())
            return null;
        
        return fileDir;
    }
    

    /**
     * Logs and returns null when the file cannot be opened. A RuntimeException from the stream
     * constructors is rethrown. The caller owns the returned stream and must close it.
     */
    public InputStream getInputStream(File file) {
    	InputStream in = null;
    	try {
    		try {
    		    in = new BufferedInputStream(new FileInputStream(file));
    		} catch (RuntimeException re) {
    		    if (in != null)
    		        try { 
    		        	in.close(); 
    		        } catch (IOException e) { 
    		        	Log.e("FileHelper", "#WorstDayOfMyLife");
    		        }
    		    throw re;
    		}
    	} catch (FileNotFoundException e) {
			Log.e("FileHelper", file + " not found");
		}
    	
    	return in;
	}
    
    /**
     * Saves the bitmap as a file to the configured data dir
     * 
     * @param bmp : the bitmap to store
     * @param ctx : the application context, required for getting the data
     *            directory
     * @param bitmapName : the filename to store in the data directory
     * @param componentName : A key binding a bitmap to a component
     */
    public static boolean saveBitmap(Bitmap bmp, Context ctx, String bitmapName, String componentName) {
        File dir = new FileHelper(ctx).getUserImageDirectory(componentName);
        File f = new File(dir, bitmapName);
        // The inner finally closes the stream even when compress or flush throws. Any exception,
        // including failure to open the file, is reported as false.
        try {
            FileOutputStream fos = new FileOutputStream(f);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    public static void RemoveBitmap(Context ctx,  String bitmapName, String componentName)
    {
    	File dir = new FileHelper(ctx).getUserImageDirectory(componentName);
        File f = new File(dir, bitmapName);
        // The result of delete is not checked, and a missing file is silently ignored.
        if (f.exists())
        	f.delete();
    }
    
	public static boolean hasUnsentTransactionLogs() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_TRANSACTION_LOG_PATH;			
    	// Delegates the check to Utils.ContainsFile; only the negative result is logged.
    	if(Utils.ContainsFile(new File(path)))
			return true;
    	else {
    		Log.d("CloudClient", "TrnLog: no files to send.");
			return false;    		
    	}
	}

}
