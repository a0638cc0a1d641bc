/*
 * Process-wide singleton that owns the business-logic features and their per-feature configuration
 * stores. init must run first: it records the context, imports feature settings, creates the
 * common feature objects and then a BizLogicFeatures, to which hasFeature delegates.
 * getConfigAccess lazily opens one SharedPreferencesAccess per feature name and registers this
 * manager on it. When a store reports a change, onConfigChanged maps the store's name back to the
 * feature name and notifies every registered Listener.
 */
package com.belvinia.ecroandroid.BizLogic;

import android.content.Context;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.ecroandroid.BizLogic.FeatureSettings.FeatureSettingsSchemas;
import com.belvinia.ecroandroid.BizLogic.FeatureSettings.FeaturesSettingsProcessor;
import com.belvinia.ecroandroid.BizLogic.Features.AppUserEntry.AppUserEntry;
import com.belvinia.ecroandroid.BizLogic.Features.EjChangeMonitor;
import com.belvinia.ecroandroid.BizLogic.Features.GridLayoutSavedText.GridLayoutSavedTextMonitor;
import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.InfoMessage;
import com.belvinia.ecroandroid.BizLogic.Features.LaunchAppLogic;
import com.belvinia.ecroandroid.BizLogic.Features.TrnStateMonitor;
import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.WhiteListLogic;

import java.util.ArrayList;
import java.util.HashMap;

public class BizLogicFeaturesManager implements SharedPreferencesAccess.Listener {

	/**
	 * Prepended to a feature class name by getFeatureConfigName, giving each feature its own
	 * preferences store name.
	 */
	public static final String BIZ_LOGIC_FEATURES_CONFIG_NAME_PREFIX = "com_belvinia_ecroandroid_BizLogicFeaturesConfig_";
	public static final String BIZ_LOGIC_FEATURES_CONFIG_FIELD_NAME_IS_ENABLED = "is_enabled";
	public static final String BIZ_LOGIC_FEATURES_CONFIG_FIELD_NAME_URL = "Url";
	public static final String BIZ_LOGIC_FEATURES_CONFIG_FIELD_NAME_SEND_DATA = "SendData";
	public static final String BIZ_LOGIC_FEATURES_CONFIG_FIELD_NAME_LOG_DATA_ONLY_WHILE_CLOUD_AVAILABLE = "LogDataOnlyWhileCloudAvailable";
	public static final String BIZ_LOGIC_FEATURES_CONFIG_FIELD_NAME_DELETE_DATA_BEFORE_LOGGING = "DeleteDataBeforeLogging";
	public static final String BIZ_LOGIC_FEATURES_CONFIG_FIELD_NAME_FEATURE_ON = "FeatureOn";
	public static final String BIZ_LOGIC_FEATURES_CONFIG_FIELD_NAME_DELETE_DATA_AFTER_SENDING_ALWAYS = "DeleteDataAfterSendingAlways";
	public static final String BIZ_LOGIC_FEATURES_CONFIG_FIELD_NAME_INTERVAL = "Interval";

	public final static String BIZ_LOGIC_FEATURES_CONFIG_NAME_SHOW_PROGRESS_BAR_DURING_CLOUD_UPDATE_PROCESS = "ShowProgressBarDuringCloudUpdateProcess";
	public final static String BIZ_LOGIC_FEATURES_CONFIG_NAME_SCHEDULED_CLOUD_UPDATE = "ScheduledCloudUpdate";
	public static final String BIZ_LOGIC_FEATURES_CONFIG_NAME_SHOW_SCANNED_CODE = "ShowScannedCode";

	private static BizLogicFeaturesManager mInstance = null;
	Context mContext;

	/**
	 * A plain list, so adding the same listener twice makes it notified twice, and removeListener
	 * drops only the first match.
	 */
	private ArrayList<Listener> mListeners = new ArrayList<>();
	private BizLogicFeatures mFeatures = null;
	private InfoMessage mInfoMessage = null;
	private WhiteListLogic mWhiteListLogic = null;
	public TrnStateMonitor mTrnStateMonitor = null;
	public EjChangeMonitor mEjChangeMonitor = null;
	public GridLayoutSavedTextMonitor mGridLayoutSavedTextMonitor = null;
	public AppUserEntry mAppUserEntry = null;
	public LaunchAppLogic mLaunchAppLogic = null;

	private HashMap<String, SharedPreferencesAccess> mSharedPreferencesMap = new HashMap<>();
	/**
	 * Reverse of mSharedPreferencesMap, keyed by store name and filled in the same step, so
	 * onConfigChanged can recover the feature name.
	 */
	private HashMap<String, String> mConfigNamesMap = new HashMap<>();

	/**
	 * Created lazily on the first call; the instance has no context and no features until init is
	 * called on it.
	 */
	public static BizLogicFeaturesManager getInstance() {
		if (mInstance == null) {
			mInstance = new BizLogicFeaturesManager();
		}
		return mInstance;
	}

	public void addListener(BizLogicFeaturesManager.Listener listener) {
		mListeners.add(listener);
	}

	public void removeListener(BizLogicFeaturesManager.Listener listener) {
		mListeners.remove(listener);
	}

	public void init(Context context) {
		// Assigned before initCommonBizLogicFeatures because AppUserEntry and LaunchAppLogic are
		// constructed from mContext.
		mContext = context;
		FeaturesSettingsProcessor.getInstance().importReceivedFeaturesSettings(new FeatureSettingsSchemas(false));
		initCommonBizLogicFeatures();
		mFeatures = new BizLogicFeatures(context);
	}

	/**
	 * Returns false for every name until init has created mFeatures.
	 */
	public boolean hasFeature(final String featureClassName) {
		if (mFeatures != null) {
			return mFeatures.hasFeature(featureClassName);
		}
		return false;
	}

	private void initCommonBizLogicFeatures() {
		mInfoMessage = new InfoMessage();

		mWhiteListLogic = new WhiteListLogic();

		mTrnStateMonitor = new TrnStateMonitor();
		mEjChangeMonitor = new EjChangeMonitor();
		mGridLayoutSavedTextMonitor = new GridLayoutSavedTextMonitor();
		mAppUserEntry = new AppUserEntry(mContext);
		mLaunchAppLogic = new LaunchAppLogic(mContext);
	}

	public SharedPreferencesAccess getConfigAccess(final String featureClassName, boolean checkIsFeatureEnabled) {

		// With checkIsFeatureEnabled false the hasFeature test is skipped, so a store can be
		// opened for a feature that reports as unavailable; in either case null is returned until
		// init has set mContext.
		if ((!checkIsFeatureEnabled) || hasFeature(featureClassName)) {
			if (mContext != null) {
				// The first request for a name creates and caches the store, so later calls with
				// either flag value return the same object, and this manager is added as its
				// listener only once per feature.
				if (!mSharedPreferencesMap.containsKey(featureClassName)) {
					String configName = getFeatureConfigName(featureClassName);
					SharedPreferencesAccess sharedPreferences = new SharedPreferencesAccess(mContext, configName);
					sharedPreferences.addListener(this);

					mSharedPreferencesMap.put(featureClassName, sharedPreferences);
					mConfigNamesMap.put(configName, featureClassName);
				}
				return mSharedPreferencesMap.get(featureClassName);
			}
		}
		return null;
	}

	/**
	 * For example, "GpsLogger" becomes "com_belvinia_ecroandroid_BizLogicFeaturesConfig_GpsLogger".
	 */
	private String getFeatureConfigName(final String featureClassName) {
		String configName = BIZ_LOGIC_FEATURES_CONFIG_NAME_PREFIX;
		configName += featureClassName;
		return configName;
	}

	@Override
	public void onConfigChanged(final String configName) {
		// Listeners receive the feature class name, not the store name; a store name that was
		// never put into mConfigNamesMap yields null.
		String featureName = mConfigNamesMap.get(configName);
		for (Listener listener : mListeners) {
			listener.onConfigChanged(featureName);
		}
	}

	/**
	 * True if hasFeature reports any of the listed names; before init, every one of them is false.
	 */
	public boolean hasBizLogicFeatures() {
		return  hasFeature("GpsLogger")			||
				hasFeature("QrLogger")			||
				hasFeature("AppDataLogger")		||
				hasFeature("CurrentTrnLinesLogger")			||
				hasFeature("NfcScannerManager");
		}

	public interface Listener {
		void onConfigChanged(final String configName);
	}

}
