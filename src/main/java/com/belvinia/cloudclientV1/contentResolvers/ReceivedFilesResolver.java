/*
 * Stores and deletes received files in the content provider named at construction. Update takes an
 * array of objects, each keyed by a file path, whose value is a Base64 string holding a zip
 * archive. It decodes each archive, reads the first entry's bytes into one ContentValues under
 * that key, then writes all files with a single provider update. Clear handles the DeleteFiles
 * section by passing each file name to the provider's delete. Bad files are logged and skipped, so
 * one bad file does not stop the others.
 */
package com.belvinia.cloudclientV1.contentResolvers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedFilesResolver extends CloudContentResolver {

	private static final String TAG = "ReceivedFilesResolver";
	
	private String mProviderName;
	
	public ReceivedFilesResolver(String providerName) {
    	mProviderName = providerName;
	}
	
	@Override
	public boolean Clear(ContentResolver contentResolver, String sectionName, JSONArray clearData) {
		// Any section other than DeleteFiles returns false.
		if (!sectionName.equals("DeleteFiles")) {
			return false;
		}
		
		// Failures are logged per file. The result is true for an accepted section, even if
		// nothing was deleted.
		for (int i = 0; i < clearData.length(); i++) {
			try {
				String fileName = clearData.get(i).toString();
				if (!Clear(contentResolver, fileName)) {
					Log.d(TAG, "Could not delete: " + fileName);
				} else {
					Log.d(TAG, "Deleted: " + fileName);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "Could not delete files");
			}
		}
		return true;
	}
	
	private boolean Clear(ContentResolver contentResolver, String fileName) {
		ArrayList<ProviderMap.ProviderSection> sectionData = ProviderMap.getProviderSections(mProviderName);
		if (sectionData == null) {
			Log.d(TAG, "Delete. No provider for " + mProviderName);
			return false;
		}		
		Uri trn_uri = sectionData.get(0).uri;
		// The file name is the only selection argument. Zero deleted rows is reported as failure.
		int rowsDeleted = contentResolver.delete(trn_uri, null, new String[] {fileName});		
		if (rowsDeleted == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Reads in 1024-byte chunks until read returns -1, which for a ZipInputStream marks the end of
	 * the current entry. For example, a 2500-byte entry is read as 1024, 1024 and 452 bytes.
	 */
	public static byte[] readBytesFromZipInputStream(ZipInputStream zipInputStream) throws IOException {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024];

	    while (true) {
	        int size = zipInputStream.read(buffer);
	        if (size == -1) {
	            break;
	        }
	        baos.write(buffer, 0, size);
	    }

	    return baos.toByteArray();
	}	
	
		@Override
		public boolean Update(ContentResolver contentResolver, String sectionName, JSONArray updateData) {
			int rowsAffected = 0;
			try {

				ContentValues cv = new ContentValues();
				
				// All files go into one ContentValues, so the provider receives them in a single
				// update call.
				for(int i = 0; i < updateData.length(); i++) {

					JSONObject receivedData = updateData.getJSONObject(i);
					Iterator<String> it = receivedData.keys();					
					// Only the first key of each object is used; any other keys are ignored.
					String key = it.next();
					String base64Data;
					
					if(key.endsWith("/")) {
						//if the received data represents a folder (by convention, in such case the key ends with '/'),
						//then it is not a file so skip creating it - only process files
						Log.e(TAG, "Could not update (not a file):" + key);
						continue;
					}

					try {
						base64Data = receivedData.getString(key);
						// A Base64 decode error is caught by the outer handler below, so only this
						// file is skipped.
						byte[] decoded = Base64.decode(base64Data, Base64.NO_WRAP);
						ZipInputStream inputStream = new ZipInputStream(new ByteArrayInputStream(decoded));
				    	// Only the first entry is read; any further entries are ignored.
				    	inputStream.getNextEntry();//should only one be here
				    	try {
				    		byte[] entryContents = (byte[]) readBytesFromZipInputStream(inputStream);
				    		cv.put(key, entryContents);
				    	}
				    	catch(Exception ex) {
				    		ex.printStackTrace();
				    		Log.e(TAG, "Could not unzip received file contents:" + key);
				    	}
				    	finally {
				    		// The stream is closed whether reading succeeded or failed.
				    		inputStream.close();//close it no matter what
				    	}
					}
					catch(Exception ex) {
						ex.printStackTrace();
						Log.e(TAG, "Could not decode (Base64) received file contents:" + key);
					}
				}
				
				// Runs after the loop even if every file was skipped. In that case the provider's
				// row count alone decides the result.
				ArrayList<ProviderMap.ProviderSection> sectionData = ProviderMap.getProviderSections(mProviderName);
				Uri uri = sectionData.get(0).uri;				
				rowsAffected = contentResolver.update(uri, cv, null, null);
				
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			if (rowsAffected == 0) {
				return false;
			}
			return true;
		}
}
