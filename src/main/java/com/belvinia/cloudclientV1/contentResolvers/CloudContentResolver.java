package com.belvinia.cloudclientV1.contentResolvers;

import android.content.ContentResolver;

import org.json.JSONArray;

/**
 * Provides functionality for using native Android's Content Resolver to access tables/data that are unknown to the host application.
 */
public abstract class CloudContentResolver {
	
	/**
	 * Updates single Content Resolver's table with new data
	 * @param contentResolver
	 * @param sectionName - name of the table (data section) that is unknown to the the host Application
	 * @param updateData - Application specific data represented in JSON format.
	 * @return true if the table was updated successfully, false otherwise
	 */
	public abstract boolean Update(ContentResolver contentResolver, String sectionName, JSONArray updateData);
	
	/**
	 * Clears Content Resolver's table
	 * @param contentResolver
	 * @param sectionName - name of the table (data section) that is unknown to the the host Application
	 * @param clearData - Application specific data represented in JSON format used to clear the table.
	 * @return true if Content Resolver table was cleared successfully, false otherwise
	 */
	public abstract boolean Clear(ContentResolver contentResolver, String sectionName, JSONArray clearData);

	/**
	 * Tells if a config update completed notification should be fired after the update.
	 * @return boolean value telling if the notification should be fired.
	 */
	public boolean ShouldFireConfigUpdateCompleted() {
		return false;
	}

}
