/*
 * Chooses the resolver for an incoming data name and lists every resolver instance. The six
 * resolvers are built on first use, and several names share one instance; for example, four
 * message and list names all go to the resolver bound to MiniPosDb. Names with no entry fall back
 * to the EcroTables resolver.
 */
package com.belvinia.PTMSClientV1.ContentResolvers;

import java.util.ArrayList;
import java.util.HashMap;

public class ResolverMap {
    private static final String DEFAULT_RESOLVER_NAME = "EcroTables";
    private static HashMap<String, PTMSContentResolver> mResolverMap;
    private static ArrayList<PTMSContentResolver> mResolvers;

    public static PTMSContentResolver GetResolver(String resolverName) {
        if (mResolverMap == null)
            init();

        // Example: an unmapped name such as Prices is not a key, so the MiniPos bound to
        // EcroTables is returned.
        if (mResolverMap.containsKey(resolverName))
            return mResolverMap.get(resolverName);
        else
            return mResolverMap.get(DEFAULT_RESOLVER_NAME);
    }

    /**
     * The list holds one entry per instance, so the shared GridLayouts resolver appears once
     * rather than once per name.
     */
    public static ArrayList<PTMSContentResolver> GetResolversList() {
        if (mResolverMap == null)
            init();

        return mResolvers;
    }

    /**
     * mResolverMap is assigned last, so once it is non-null, mResolvers is already filled.
     */
    private static void init() {
        GridLayoutsResolver gridLayouts = new GridLayoutsResolver("GridLayouts");
        ReceivedFilesResolver receivedFiles = new ReceivedFilesResolver("ReceivedFiles");
        MiniPos miniPosDb = new MiniPos("MiniPosDb");
        MiniPos miniPosEcro = new MiniPos("EcroTables");
        MiniPos miniPosSaf = new MiniPos("SAF_T");
        FeaturesSettingsResolver featuresSettings = new FeaturesSettingsResolver("FeaturesSettings");

        mResolvers = new ArrayList<>();
        mResolvers.add(gridLayouts);
        mResolvers.add(receivedFiles);
        mResolvers.add(miniPosDb);
        mResolvers.add(miniPosEcro);
        mResolvers.add(miniPosSaf);
        mResolvers.add(featuresSettings);

        mResolverMap = new HashMap<>();
        mResolverMap.put("GridLayouts", gridLayouts);
        mResolverMap.put("GridLayoutsZipBase64", gridLayouts);
        mResolverMap.put("ZipFiles", receivedFiles);
        mResolverMap.put("InfoMessage", miniPosDb);
        mResolverMap.put("ItemInfoMessage", miniPosDb);
        mResolverMap.put("BlackList", miniPosDb);
        mResolverMap.put("WhiteList", miniPosDb);
        mResolverMap.put("EcroTables", miniPosEcro);
        mResolverMap.put("SAF_T", miniPosSaf);
        mResolverMap.put("FeaturesSettings", featuresSettings);
    }
}
