/*
 * Moves cloud data into the content provider named at construction. Update writes the whole JSON
 * array as text into one column named after the section. Clear deletes only tables named in the
 * AllowedToClearTables enum, passing each table name as the provider's delete selection argument.
 */
package com.belvinia.cloudclientV1.contentResolvers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

public class MiniPos extends CloudContentResolver {

	private static final String TAG = "MiniPos";
	private String mProviderName;

	/**
	 * Tables that Clear may delete. A name must match a constant exactly, including case.
	 */
	private enum AllowedToClearTables {
		BarcodeTable, CustomerTable, ElectronicJournalTable, LinkedPluTable, PluPresetTable, 
		PluTable, RouteTable, TrnLogTable, WhiteList, BlackList
	}
	
    public MiniPos(String providerName) {
    	mProviderName = providerName;
    }
    
	@Override
	public boolean Clear(ContentResolver contentResolver, String sectionName, JSONArray clearData) {
		// Only the ClearTable and ClearMiniPosTable sections are accepted; any other section
		// returns false.
		if ( !(sectionName.equals("ClearTable") || sectionName.equals("ClearMiniPosTable") )) {
			return false;
		}
				
		// Each name is handled on its own, and failures are logged without stopping the loop. Once
		// the section name is accepted the result is true, even if the array is empty or no table
		// was cleared.
		for (int i = 0; i < clearData.length(); i++) {
			try {
				String tableName = clearData.get(i).toString();
				if (!Clear(contentResolver, tableName)) {
					Log.d(TAG, "Clear. Could not clear table " + tableName);
				} else {
					Log.d(TAG, "Clear. Cleared " + tableName);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "Clear. Could not clear tables");
			}
		}
		return true;
	}    
	
	private boolean Clear(ContentResolver contentResolver, String table) {
		if (!allowedToClearTable(table)) {
			return false;
		}
		ArrayList<ProviderMap.ProviderSection> sectionData = ProviderMap.getProviderSections(mProviderName);
		if (sectionData == null) {
			Log.d(TAG, "Clear. No provider for " + mProviderName);
			return false;
		}
		Uri trn_uri = sectionData.get(0).uri;
		// Zero deleted rows counts as failure, so clearing a table that is already empty logs
		// "Could not clear".
		int rowsAffected = contentResolver.delete(trn_uri, null, new String[] {table});		
		if (rowsAffected == 0) {
			return false;
		}
		return true;
	}
	
	private boolean allowedToClearTable(String tableName) {
		try {
			// valueOf throws for unknown names: "PluTable" is allowed, but "plutable" is refused.
			AllowedToClearTables.valueOf(tableName);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}    
	
    @Override
	public boolean Update(ContentResolver contentResolver, String sectionName, JSONArray updateData) {
		ArrayList<ProviderMap.ProviderSection> sectionData = ProviderMap.getProviderSections(mProviderName);
		Uri uri = sectionData.get(0).uri;
		ContentValues cv = new ContentValues();
		// For example, section "BlackList" with array [a,b] stores the text "[a,b]" in the column
		// "BlackList".
		cv.put(sectionName, updateData.toString());
		int rowsAffected = 0;
		rowsAffected = contentResolver.update(uri, cv, null, null);

		if (rowsAffected == 0) {
			return false;
		}
		return true;
    }    
	
}
