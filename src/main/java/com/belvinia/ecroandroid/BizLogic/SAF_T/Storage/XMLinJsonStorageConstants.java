/*
 * Path fragments and file-name prefixes shared by the storage classes; the live SAF_T folder sits
 * inside SAF_T_STORAGE, where startNew also places its numbered archives.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Storage;

public class XMLinJsonStorageConstants {
	public static final String SAF_T_FOLDER = "/SAF_T_STORAGE/SAF_T";
	public static final String SAF_T_REPORTS_FOLDER = SAF_T_FOLDER + "/Reports";
	public static final String SAF_T_DATA_LOG_FOLDER = SAF_T_FOLDER + "/Data";
	public static final String SAF_T_STORAGE_FOLDER = "/SAF_T_STORAGE";

	/**
	 * Each value starts a file name, giving one file per record kind.
	 */
	public enum FilePrefix {
		VATS ( "VAT_" ) , CASH_TRANSACTIONS ( "CT_" ) , TRANSACTIONS_LINES ( "TL_" ) ,
		ARTICLES ( "AT_" ) , BASICS ( "BA_" ) , EMPLOYEES ( "EM_" ) , EVENTS ( "EV_" ), CUSTOMERS ( "CU_" );

		private String mValue;

		FilePrefix ( String value ) {
			mValue = value;
		}

		public String getValue ( ) {
			return mValue;
		}
	}
}
