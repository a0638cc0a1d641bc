/*
 * Groups the report type and report mode enums used with Gson. Each constant's SerializedName
 * gives the numeric string that Gson writes and reads instead of the constant name.
 */
package com.belvinia.ecroandroid.BizLogic.Reports;

import com.google.gson.annotations.SerializedName;

public class ReportEnums
{
	/**
	 * The codes have gaps, for example 7, 10, 11 and 14. Gson turns a string matching no
	 * SerializedName into null rather than a constant.
	 */
	public enum ReportType
	{
		/**
		 * Ordinal and code differ from ReportType_Clerk onward: its ordinal is 7 but it serializes
		 * as "8", so ordinal() cannot stand in for the code.
		 */
		@SerializedName("0") ReportType_Version, @SerializedName("1") ReportType_DailyFinancial, @SerializedName("2") ReportType_DailyFinancial_Period, @SerializedName("3") ReportType_Dept, @SerializedName("4") ReportType_Dept_Period, @SerializedName("5") ReportType_Plu, @SerializedName("6") ReportType_Plu_Period, @SerializedName("8") ReportType_Clerk, @SerializedName("9") ReportType_Clerk_Period, @SerializedName("12") ReportType_Hourly, @SerializedName("13") ReportType_InDrawer, @SerializedName("15") ReportType_Bottle, @SerializedName("16") ReportType_EjVerificationStatus, @SerializedName("18") ReportType_OpenTrack, @SerializedName("19") ReportType_OpenTrackByClerk,
		@SerializedName("36") ReportType_Customer, @SerializedName("37") ReportType_Customer_Period, @SerializedName("38") ReportType_RasPi,
		@SerializedName("50") ReportType_FiscalByDate, @SerializedName("51") ReportType_FiscalByDate_Summary, @SerializedName("52") ReportType_FiscalByZnumber, @SerializedName("53") ReportType_FiscalByZnumber_Summary, @SerializedName("54") ReportType_FiscalRegistrations,
		@SerializedName("61") ReportType_ReportArrangement1, @SerializedName("62") ReportType_ReportArrangement2, @SerializedName("63") ReportType_ReportArrangement3, @SerializedName("64") ReportType_ReportArrangement4, @SerializedName("65") ReportType_ReportArrangement5,
		@SerializedName("70") ReportType_ReceiptCopy_Type1, @SerializedName("71") ReportType_ReceiptCopy_Type2, @SerializedName("72") ReportType_ReceiptCopy_Type3, @SerializedName("73") ReportType_ReceiptCopy_Type4,
		@SerializedName("74") ReportType_ReceiptCopy_Type5, @SerializedName("75") ReportType_ReceiptCopy_Type6,
		@SerializedName("80") ReportType_EftDayClose, @SerializedName("81") ReportType_ReceiveEftReport,
		@SerializedName("90") ReportType_PRGmodeConfiguration, @SerializedName("91") ReportType_Status, @SerializedName("92") ReportType_SmodeConfiguration,
		@SerializedName("94") ReportType_Captions, @SerializedName("95") ReportType_ElectronicJournal, @SerializedName("96") ReportType_SdCardHistory, @SerializedName("97") ReportType_SdCardVerification, @SerializedName("98") ReportType_SdCardService,
		@SerializedName("99") ReportType_InternalError, @SerializedName("255") ReportType_ServiceInfo
	}

	/**
	 * Two modes, serialized as "0" for ReportMode_X and "1" for ReportMode_Z.
	 */
	public enum ReportMode
	{
		@SerializedName("0") ReportMode_X, @SerializedName("1") ReportMode_Z,
        /**
         * The semicolon ends the constant list; the enum has no further members.
         */
        ;
	}
}
