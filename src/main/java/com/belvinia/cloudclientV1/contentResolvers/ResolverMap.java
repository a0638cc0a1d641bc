/*
 * Picks the CloudContentResolver for a section name from the cloud, building a fixed table on the
 * first lookup. Unknown sections fall back to a MiniPos resolver bound to the EcroTables provider.
 * Several sections share a provider: both grid layout sections use GridLayouts, ZipFiles and
 * DeleteFiles use ReceivedFiles, and five sections use MiniPosDb.
 */
package com.belvinia.cloudclientV1.contentResolvers;

import java.util.HashMap;

public class ResolverMap {
	
	private static HashMap<String, CloudContentResolver> mResolverMap;
	//resolver used for sections that have no dedicated resolver
	private static final String DEFAULT_RESOLVER_NAME = "EcroTables"; 
	
	public static CloudContentResolver GetResolver(String section) {
		// The table is built on the first call, and the same instances serve every later lookup.
		if (mResolverMap == null) {
			init();
		}
		
		if (mResolverMap.containsKey(section)) {
			return mResolverMap.get(section);
		}
		
		// For example, "PluTable" has no entry, so it gets the EcroTables MiniPos.
		return mResolverMap.get(DEFAULT_RESOLVER_NAME);
	}
	
	private static void init() {
		mResolverMap = new HashMap<>();
		mResolverMap.put("GridLayouts", new GridLayoutsResolver("GridLayouts"));
		mResolverMap.put("GridLayoutsZipBase64", new GridLayoutsResolver("GridLayouts"));
		mResolverMap.put("ZipFiles", new ReceivedFilesResolver("ReceivedFiles"));
		mResolverMap.put("DeleteFiles", new ReceivedFilesResolver("ReceivedFiles"));
		mResolverMap.put("SettingsTable", new SettingsResolver());
		mResolverMap.put("InfoMessage", new MiniPos("MiniPosDb"));
		mResolverMap.put("ItemInfoMessage", new MiniPos("MiniPosDb"));
		mResolverMap.put("BlackList", new MiniPos("MiniPosDb"));
		mResolverMap.put("WhiteList", new MiniPos("MiniPosDb"));
		mResolverMap.put("ClearMiniPosTable", new MiniPos("MiniPosDb"));
		mResolverMap.put("FeaturesSettings", new FeaturesSettingsResolver("FeaturesSettings"));
		mResolverMap.put(DEFAULT_RESOLVER_NAME, new MiniPos(DEFAULT_RESOLVER_NAME));
	}
}
