/*
 * Maps table names to their handlers, building the map lazily on the first lookup. Unknown names
 * fall back to the EcroTables handler, which writes the name as a column of the EcroTables
 * provider. The two message tables use separate handlers that share the MiniPosDb provider.
 */
package com.belvinia.cloudclientV1.provider;

import java.util.HashMap;

public class TableLookup {
	private static final String defaultTableName = "EcroTables";
	private static HashMap<String, TableHandler> tables; 
	
	public static TableHandler forTable(String tableName) {
		if(tables == null) {
			initTables();
		}
		if(tables.containsKey(tableName)) 
			return tables.get(tableName);
		else
			return tables.get(defaultTableName);
	}
	
	private static void initTables() {
		tables = new HashMap<String, TableHandler>();
		tables.put("GridLayouts", new GridLayoutsHandler());
		tables.put("SettingsTable", new SettingsTableHandler());
		tables.put("InfoMessage", new NamedTableHandler("MiniPosDb"));
		tables.put("ItemInfoMessage", new NamedTableHandler("MiniPosDb"));
		tables.put("EcroTables", new NamedTableHandler("EcroTables"));
	}
}
