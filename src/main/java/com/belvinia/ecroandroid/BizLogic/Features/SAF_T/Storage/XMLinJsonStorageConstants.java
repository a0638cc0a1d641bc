/*
 * Holds the folder layout under the external storage root and a filename prefix for each kind of
 * SAF-T record. The folders nest: /SAF_T_STORAGE holds the archived runs and the working /SAF_T
 * folder, whose /Data subfolder holds the JSON files.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage;

public class XMLinJsonStorageConstants
{
    /*
        PUBLIC
     */
    public enum FilePrefix
    {
        VATS("VAT_"),
        CASH_TRANSACTIONS("CT_"),
        TRANSACTIONS_LINES("TL_"),
        ARTICLES("AT_"),
        BASICS("BA_"),
        EMPLOYEES("EM_"),
        EVENTS("EV_"),
        CUSTOMERS("CU_");


        private String mValue;

        private FilePrefix(final String prefixStr) {
            mValue = prefixStr;
        }

        public String getValue() {
            return mValue;
        }
    }

    public static final String SAF_T_STORAGE_FOLDER = "/SAF_T_STORAGE";
    public static final String SAF_T_FOLDER = SAF_T_STORAGE_FOLDER + "/SAF_T";
    public static final String SAF_T_DATA_LOG_FOLDER = SAF_T_FOLDER + "/Data";
    public static final String SAF_T_REPORTS_FOLDER = SAF_T_FOLDER + "/Reports";
}
