/*
 * Builds the feature objects for one Android context and reports which features are available by
 * simple class name. The three field-initialized objects are created before the constructor body
 * runs. The constructor then builds the remaining loggers and managers from the context and passes
 * ExcludedFolders to DeviceOwnerClient. hasFeature does not consult these instances: it compares
 * the given name with each known class's simple name. It returns true for most of them, the PTMS
 * client's enabled flag for EjDocumentLogger and ScanCodeUi, and false for any other name.
 */
package com.belvinia.ecroandroid.BizLogic;

import android.content.Context;

import com.belvinia.ecroandroid.BizLogic.Features.AppDataLogger.AppDataLogger;
import com.belvinia.ecroandroid.BizLogic.Features.EjDocumentLogger.EjDocumentLogger;
import com.belvinia.ecroandroid.BizLogic.Features.GpsLogger.GpsLogger;
import com.belvinia.ecroandroid.BizLogic.Features.NfcLogger.NfcLogger;
import com.belvinia.ecroandroid.BizLogic.Features.NfcScannerManager;
import com.belvinia.ecroandroid.BizLogic.Features.PaymentAppLogic;
import com.belvinia.ecroandroid.BizLogic.Features.QrLogger.QrLogger;
import com.belvinia.ecroandroid.BizLogic.LogSenderResponse.NfcLogSenderResultMonitor;
import com.belvinia.ecroandroid.BizLogic.LogSenderResponse.QrLogSenderResultMonitor;
import com.belvinia.ecroandroid.Services.ServiceClients.PTMS.PTMSClient;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanCodeUi;
import com.belvinia.ecroandroid.ui.KioskMode.DeviceOwnerClient;

import java.util.Arrays;
import java.util.List;

public class BizLogicFeatures {

	/**
	 * Folder paths, each starting with a slash, handed to DeviceOwnerClient.addExcludedFolderList
	 * whenever an instance is constructed; Arrays.asList gives a fixed-size list, so calling add
	 * or remove on it throws UnsupportedOperationException.
	 */
	public static final List<String> ExcludedFolders = Arrays.asList(
			"/miniPOS/EXT_STORAGE_MIRROR", "/ECRO/SentNfcLog", "/ECRO/SentGpsLog",
			"/ECRO/SentAppDataLog","/ECRO/SentTrnLog");

	private NfcLogSenderResultMonitor mNfcLogSendResultMonitor = new NfcLogSenderResultMonitor();
	private QrLogSenderResultMonitor mQrLogSenderResultMonitor = new QrLogSenderResultMonitor();
	private DailyZReportCollector mDailyZReportCollector = new DailyZReportCollector();

	private GpsLogger mGpsLogger;
	private QrLogger mQrLogger;
	private NfcLogger mNfcLogger;
	private AppDataLogger mAppDataLogger;
	private EjDocumentLogger mEjDocumentLogger;
	private NfcScannerManager mNfcScannerManager;
	private PaymentAppLogic mPaymentAppLogic;

	public BizLogicFeatures(Context context) {
		mGpsLogger = new GpsLogger(context);
		mQrLogger = new QrLogger(context);
		mNfcLogger = new NfcLogger(context);
		mAppDataLogger = new AppDataLogger(context);
		mEjDocumentLogger = new EjDocumentLogger(context);
		mNfcScannerManager = new NfcScannerManager(context);
		mPaymentAppLogic = new PaymentAppLogic();
		DeviceOwnerClient.addExcludedFolderList(ExcludedFolders);
	}

	/**
	 * Matching is exact and case-sensitive against getSimpleName, so "GpsLogger" matches but
	 * "gpslogger" or a package-qualified name falls through to false; a null name throws
	 * NullPointerException because equals is called on it.
	 */
	public boolean hasFeature(final String featureClassName) {
		if (featureClassName.equals(NfcLogSenderResultMonitor.class.getSimpleName())) {
			return true;
		}
		if (featureClassName.equals(QrLogSenderResultMonitor.class.getSimpleName())) {
			return true;
		}
		if (featureClassName.equals(DailyZReportCollector.class.getSimpleName())) {
			return true;
		}
		if (featureClassName.equals(GpsLogger.class.getSimpleName())) {
			return true;
		}
		if (featureClassName.equals(QrLogger.class.getSimpleName())) {
			return true;
		}
		if (featureClassName.equals(NfcLogger.class.getSimpleName())) {
			return true;
		}
		if (featureClassName.equals(AppDataLogger.class.getSimpleName())) {
			return true;
		}
		if (featureClassName.equals(EjDocumentLogger.class.getSimpleName())) {
			// Read on every call, so the answer follows the PTMS client's current enabled state
			// rather than a value fixed at construction.
			return PTMSClient.getInstance().getIsEnabled();
		}
		if (featureClassName.equals(NfcScannerManager.class.getSimpleName())) {
			return true;
		}
		if (featureClassName.equals(PaymentAppLogic.class.getSimpleName())) {
			return true;
		}
		if (featureClassName.equals(ScanCodeUi.class.getSimpleName())) {
			return PTMSClient.getInstance().getIsEnabled();
		}
		return false;
	}
}
