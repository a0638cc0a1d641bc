/*
 * Drives the app's startup and shutdown from a retained fragment with no UI of its own. On first
 * attachment it checks runtime and special permissions, and may finish the activity if any are
 * refused. It then starts the device owner client, which leads to kiosk mode and a compatibility
 * check. After that it loads the pre-ECRO models, starts the pre-ECRO services, binds ECROService,
 * waits for ECRO to start, loads the post-ECRO models, and finally installs the licence and opens
 * the sales screen. Most steps are started from listener callbacks of the previous step, so their
 * order is set by those callbacks. mInitialized gates both startup and the teardown in onDestroy.
 */
package com.belvinia.ecroandroid.ecroservice;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.HardwareInfo;
import com.belvinia.androidlib.Interfaces.InterfaceServiceClient;
import com.belvinia.androidlib.Logging.ErrorLog.ErrorLoger;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.Application.VersionInfo;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Features.CodeProtection.CodeProtection;
import com.belvinia.ecroandroid.Features.ConfiguratorInstaller;
import com.belvinia.ecroandroid.Features.DeviceOwnerInstaller;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.helpers.LanguageInfo;
import com.belvinia.ecroandroid.ui.KioskMode.DeviceOwnerClient;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.grid.GridActivity;
import com.belvinia.ecroandroid.ui.grid.ProgressBarManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniPosPersistentFragment
		extends Fragment
		implements
		ModelLoader.OnAllModelsLoadedListener,
		ServiceConnection,
		DeviceOwnerClient.Listener,
		KioskMode.Listener,
		ServiceManager.Listener {

	/**
	 * Request codes tell the callbacks which request returned. 100 is the batched runtime
	 * permission request. The other codes are settings screens opened with startActivityForResult
	 * and handled in onActivityResult.
	 */
	private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;
	private static final int REQUEST_ID_WRITE_EXTERNAL_STORAGE = 1;
	private static final int REQUEST_ID_MANAGE_OVERLAY_PERMISSION = 2;
	private static final int REQUEST_ID_MANAGE_EXTERNAL_STORAGE = 3;
	private static final int REQUEST_ID_MANAGE_WRITE_SETTINGS = 4;

	/**
	 * Holding the view weakly lets it be collected with its activity, even though this fragment is
	 * retained. It starts empty, so status updates are only logged until setStatusTextView is
	 * called.
	 */
	private WeakReference<TextView> mLoadingStatus = new WeakReference<>(null);
	/**
	 * Set in loadModels and null before that. It is unregistered in onDestroy, or on permission
	 * denial, where it is also set back to null.
	 */
	BroadcastReceiver mShutDownReceiver;
	private ECROService mEcroService;
	/**
	 * Holds the return value of bindService, so onDestroy unbinds only after a successful bind.
	 */
	private boolean mEcroServiceBound;
	/**
	 * Set true only once every permission step has passed. Because the instance is retained, this
	 * flag stops init from running again for a recreated activity and limits teardown to a
	 * fragment that actually started.
	 */
	private boolean mInitialized;

	/**
	 * Copies the language stored in ECRODb into LanguageInfo. It is called from onDestroy and from
	 * the shutdown broadcast.
	 */
	private static void saveLanguageInfo() {
		LanguageInfo.setLanguage(ECRODb.getECROLanguage());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps this instance across configuration changes, so onCreate runs once, while
		// onActivityCreated runs again for each new host activity.
		setRetainInstance(true);

		AppInfo.Init(GlobalContextHelper.getContext());
		VersionInfo.updateMiniPosVersion(GlobalContextHelper.getContext());
		VersionInfo.saveCurrentAppVersionToFile();

		// Starts an error logger tagged with the version just computed, so version info must be
		// updated before this line.
		ErrorLoger useCHDLoger = new ErrorLoger(Constants.getErrorLogPath(), VersionInfo.getVersionString());
		useCHDLoger.start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Skips init when a retained instance is reattached to a new activity after permissions
		// already passed.
		if ( ! mInitialized ) {
			init();
		}
	}

	@Override
	public void onDestroy() {
		// Undoes startup roughly in reverse, but only if startup got past the permission checks.
		if (mInitialized) {
			KioskMode.removeKioskModeListener(this);

			// The language is saved only after model loading has fully finished.
			if (ModelLoader.getInstance().areAllModelsLoaded()) {
				saveLanguageInfo();
			}
			if (mShutDownReceiver != null) {
				GlobalContextHelper.getContext().unregisterReceiver(mShutDownReceiver);
			}

			// Unbinding a connection that was never bound throws IllegalArgumentException, hence
			// the flag.
			if (mEcroServiceBound) {
				GlobalContextHelper.getContext().unbindService(this);
			}

			if (mEcroService != null) {
				mEcroService.stopEcroThread();
			}

			// A service bound with BIND_AUTO_CREATE stays alive until it is both unbound and
			// stopped, so this stop follows the unbind.
			Intent srv = new Intent(GlobalContextHelper.getContext(), ECROService.class);
			GlobalContextHelper.getContext().stopService(srv);

			ServiceManager.stop(GlobalContextHelper.getContext());

			stopDeviceOwnerClient();
		}

		super.onDestroy();
	}

	private void init() {
		// When this is false, checkPermissions has already launched a request or dialog. Its
		// answer comes back through onRequestPermissionsResult or onActivityResult, which then
		// call onPermissionsResult.
		if (arePermissionsGranted()) {
			mInitialized = true;
			startDeviceOwnerClient();
		}
	}

	private void installLicenceFromWeb() {
		new CodeProtection(getActivity()).InitLicenceCheckVariables(getActivity());
	}

	private void loadModels() {
		IntentFilter s_intentFilter = new IntentFilter();
		s_intentFilter.addAction(Intent.ACTION_SHUTDOWN);
		mShutDownReceiver = new ShutDownReceiver();
		// Registered on the global context rather than the activity, so it keeps listening across
		// activity recreation until onDestroy.
		GlobalContextHelper.getContext().registerReceiver(mShutDownReceiver, s_intentFilter);

		onStatusUpdated(getResources().getString(R.string.main_status_loading));
		// The listener is set before loading starts, so no completion callback is missed.
		ModelLoader.getInstance().setOnAllModelsLoadedListener(this);
		ModelLoader.getInstance().loadAllModelsPreECRO();
	}

	@Override
	public void onStatusUpdated(String status) {
		// The view is null if it was never set or has been collected, and only the log line runs
		// then.
		TextView view = mLoadingStatus.get();
		if (view != null) {
			view.setText(status);
		}
		Log.d("MiniPosMain", "Loading status: " + status);
	}

	@Override
	public void onAllModelsLoadedPreECRO() {
		onStatusUpdated(getResources().getString(R.string.main_status_starting_ecro));
		// Registering before the start call lets onAllPreECROServicesStarted arrive, and that
		// callback binds ECROService.
		ServiceManager.addListener(this);
		ServiceManager.startPreECROServices(GlobalContextHelper.getContext());
	}

	@Override
	public void onAllModelsLoaded() {
		VersionInfo.updateECROVersion(getActivity());
		VersionInfo.saveCurrentAppVersionToFile();

		// Serial number handling applies only to these four model checks.
		final boolean isSpecialDevice = DeviceSpecificsHelper.isModelDx8000Compatible()
				|| DeviceSpecificsHelper.isModelPaxA920PCompatible()
				|| DeviceSpecificsHelper.isModelIMinFalcon1Compatible()
				|| DeviceSpecificsHelper.isModelSolralioNovo();
		if (isSpecialDevice) {
			SharedPreferences preferences = GlobalContextHelper.getContext().getSharedPreferences("SYSINFO", Context.MODE_PRIVATE);
			// On these models the serial number comes from the "SYSINFO" preferences and defaults
			// to the empty string.
			HardwareInfo.SerialNumber = preferences.getString("SERIAL_NUMBER","");
		}
		// A logger built with an empty version is then given the version refreshed above.
		ErrorLoger useCHDLoger = new ErrorLoger(Constants.getErrorLogPath(), "");
		useCHDLoger.updateVersionInfo(VersionInfo.getVersionString());
		// The licence is installed on every other device. On the special devices it is installed
		// only when a serial number was found; for example, a Dx8000 with no stored SERIAL_NUMBER
		// skips it.
		if(!isSpecialDevice || !HardwareInfo.SerialNumber.isEmpty()) {
			installLicenceFromWeb();
		}

		// The sales screen opens before the post-ECRO services and business logic are initialised.
		startSalesActivity();

		ServiceManager.startPostECROServices(getActivity());
		BizLogicFeaturesManager.getInstance().init(getActivity());
		InstallConfiguratorIfNecessary();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d("MiniPosMain", "ECROservice connected");
		// The cast holds only when ECROService returns its ECROBinder, which means a local binder
		// in the same process.
		mEcroService = ((ECROService.ECROBinder) service).getService();
		// A final local copy gives the lambda a fixed reference, even if mEcroService changes
		// later.
		final ECROService ecroService = mEcroService;
		// Polls on a background thread every 50 ms until ECRO reports it has started, because
		// post-ECRO models must not load before that; loading then continues on the main thread.
		// An interrupt becomes a RuntimeException.
		new Thread(() -> {
			while (!ecroService.getEcroStarted()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			new Handler(Looper.getMainLooper()).post(() -> ModelLoader.getInstance().loadAllModelsPostECRO());
		}).start();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("MiniPosMain", "ECROservice disconnected");
	}

	public void startSalesActivity() {
	  	Intent intent = new Intent(getActivity(), GridActivity.class);
		// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GlobalContextHelper.getContext().startActivity(intent);
    }

	public void setStatusTextView(TextView view) {
		// Replaces the weak reference; passing null just turns status updates into log-only.
		mLoadingStatus = new WeakReference<>(view);
	}

	private void startDeviceOwnerClient() {
		// The client is given this fragment as its listener, and it reports back through
		// onReadyForKioskMode.
		DeviceOwnerClient deviceOwnerClient = new DeviceOwnerClient(getActivity(), this);
		deviceOwnerClient.start();
	}

	private void InstallConfiguratorIfNecessary(){
		if(!DeviceOwnerInstaller.IsRunning()) {
			ConfiguratorInstaller.installConfiguratorIfNeeded(getActivity());
		}
	}

	private void stopDeviceOwnerClient() {
		// The client is reached through its static instance, so this works even though
		// startDeviceOwnerClient keeps no reference.
		if (DeviceOwnerClient.getInstance() != null) {
			DeviceOwnerClient.getInstance().stop();
		}
	}

	@Override
	public void onReadyForKioskMode() {
		// runOnUiThread runs the block at once on the UI thread, or posts it there from any other
		// thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If kiosk mode is supported, the compatibility check waits for
				// onKioskModeEnabledChanged. Otherwise it runs right away.
				if (KioskMode.isKioskModeSupported()) {
					KioskMode.addKioskModeListener(MiniPosPersistentFragment.this);
					KioskMode.enableKioskModeIfNecessary(MiniPosPersistentFragment.this.getActivity());
				} else {
					CompatibilityChecker.checkAppCompatibility(getActivity(), mCompatibilityListener);
				}
			}
		});
	}

	@Override
	public void onKioskModeEnabledChanged() {
		CompatibilityChecker.checkAppCompatibility(getActivity(), mCompatibilityListener);
	}

	/**
	 * On success the kiosk listener is removed, so later kiosk changes do not check again. Models
	 * load unless the device owner installer is running. On failure the same listener reruns the
	 * check, repeating until it succeeds.
	 */
	CompatibilityChecker.Listener mCompatibilityListener = new CompatibilityChecker.Listener() {
		@Override
		public void OnCompatibilityChecked() {
			KioskMode.removeKioskModeListener(MiniPosPersistentFragment.this);
			if(!DeviceOwnerInstaller.IsRunning()) {
				loadModels();
			}
		}

		@Override
		public void OnCompatibilityCheckFailed() {
			CompatibilityChecker.checkAppCompatibility(getActivity(), this);
		}
	};

	public boolean arePermissionsGranted() {
		// Below API 23, permissions are granted at install time, so no checks are made.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		} else {
			return checkPermissions();
		}
	}

	@TargetApi(23)
	private boolean askDrawOverOtherAppsPermission() {
		// If the permission is missing, a dialog that cannot be cancelled opens the overlay
		// settings page. The answer returns as request code 2, and false here means the answer is
		// still pending.
		if (!Settings.canDrawOverlays(getActivity())) {
			new AlertDialog.Builder(getActivity())
					.setMessage(getString(R.string.draw_over_other_apps_explanation))
					.setCancelable(false)
					.setPositiveButton("OK", (dialog, which) -> {
						startActivityForResult(
								new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
										Uri.parse("package:" + getActivity().getPackageName())),
								REQUEST_ID_MANAGE_OVERLAY_PERMISSION
						);
					})
					.show();

			return false;
		}

		return true;
	}

	@TargetApi(23)
	private boolean askWriteSettingsPermission() {

		// Unlike the overlay case, the settings page opens directly with no explanation dialog.
		// The answer returns as request code 4.
		if (!android.provider.Settings.System.canWrite(getContext())) {

			// Prepare intent which is triggered if the
			// permission is not granted
			Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse(String.format("package:%s", GlobalContextHelper.getContext().getPackageName())));

			// Open the permission page
			startActivityForResult(intent, REQUEST_ID_MANAGE_WRITE_SETTINGS);
			return false;
		}

		return true;
	}

	@TargetApi(30)
	private boolean askExternalStorageManagerPermission() {

		// If building or showing the dialog throws, the code falls back to the general all-files
		// access screen. Both paths report their answer under request code 3, and false means
		// pending.
		if (Environment.isExternalStorageManager()) {
			return true;
		}

		try {
			// Build intent that displays the App settings screen
			new AlertDialog.Builder(getActivity())
					.setMessage(getString(R.string.external_storage_manager))
					.setCancelable(false)
					.setPositiveButton("OK", (dialog, which) -> {
						Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse(String.format("package:%s", GlobalContextHelper.getContext().getPackageName())));
						startActivityForResult(intent, REQUEST_ID_MANAGE_EXTERNAL_STORAGE);
					})
					.show();
		} catch (Exception e) {
			Intent intent = new Intent();
			intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
			startActivityForResult(intent, REQUEST_ID_MANAGE_EXTERNAL_STORAGE);
		}

		return false;
	}

	/**
	 * Lists only the runtime permissions not yet granted. API 33 and up use the media and
	 * notification permissions, and lower APIs use the external storage pair. Location and phone
	 * state are checked on every API.
	 */
	private String[] getPermissionsNeeded() {
		int permissionReadCoarseLoc = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
		int permissionReadFineLoc = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
		int permissionReadPhoneState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
		List<String> listPermissionsNeeded = new ArrayList<>();

		// Example: on API 33 with only notifications already granted, the list holds the three
		// media permissions, then coarse location, fine location and phone state, six in all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			/*
				Android 13 permissions
			 */
			int permissionWriteNotifications = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS);
			int permissionReadMediaAudio = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_AUDIO);
			int permissionReadMediaImage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES);
			int permissionReadMediaVideo = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_VIDEO);

			if (permissionReadMediaAudio != PackageManager.PERMISSION_GRANTED)
				listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_AUDIO);
			if (permissionReadMediaImage != PackageManager.PERMISSION_GRANTED)
				listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
			if (permissionReadMediaVideo != PackageManager.PERMISSION_GRANTED)
				listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_VIDEO);
			if (permissionWriteNotifications != PackageManager.PERMISSION_GRANTED)
				listPermissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS);
		} else {
            /*
                First we will check Android versions for External Storage permission.
                and at the same time check if external storage permission is already available.
            */
			int permissionReadEx = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
			int permissionWriteEx = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionReadEx != PackageManager.PERMISSION_GRANTED)
				listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			if (permissionWriteEx != PackageManager.PERMISSION_GRANTED)
				listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (permissionReadCoarseLoc != PackageManager.PERMISSION_GRANTED)
			listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		if (permissionReadFineLoc != PackageManager.PERMISSION_GRANTED)
			listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
		if (permissionReadPhoneState != PackageManager.PERMISSION_GRANTED)
			listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);

        // The array is empty when everything is already granted.
        return listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]);
    }

	@TargetApi(23)
	private boolean checkPermissions() {
		String[] permissionsNeeded = getPermissionsNeeded();
        /*
            Here if we are being in Android mARshMELlow and device is not already having the permission we will ask for the permission
         */
		if (permissionsNeeded.length > 0) {
			/*
                If we have already asked for permission then we will open alertdialog with description else we will directly request for the required permission.
            */
			if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
					&& !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				requestPermissions(permissionsNeeded, REQUEST_ID_MULTIPLE_PERMISSIONS);
			} else {
				new AlertDialog.Builder(getActivity())
						.setMessage(getString(R.string.read_write_external_storage_explaination))
						.setCancelable(false)
						.setPositiveButton("OK", (dialog, which) -> {
									requestPermissions(permissionsNeeded, REQUEST_ID_MULTIPLE_PERMISSIONS);
						})
						.show();
			}

			return false;
		}

		/*
			Permission for following models is granted by default
		*/
		if (DeviceSpecificsHelper.isModelPaxA920PCompatible()) {
			return true;
		}

		/*
			Starting with Android API level 23, drawing over other apps permission
			must be granted by user manually. Android versions lower then 23 are not
			effected. Neither android versions from	API 33 are affected. At APIs from level 33,
			granting READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE is enough
		*/
		boolean drawOverOtherApps = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
				askDrawOverOtherAppsPermission() : true;

		// The permission is granted by default for all models except PM500
		boolean writeSettings = DeviceSpecificsHelper.isModelPM500Compatible() &&
				drawOverOtherApps ? askWriteSettingsPermission() : true;

		/*
			Starting with Android API level 30 another external storage
			permission must be granted. Optionally this permission might be
			extended with additional storage permission and MANAGE_ALL_FILES.
			Android versions lower then 30 are not effected
		*/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (drawOverOtherApps && writeSettings)) {
			return askExternalStorageManagerPermission();
		}

		return drawOverOtherApps && writeSettings;
	}

	/**
	 * Approval follows the same path as a successful init. Refusal releases the receiver and the
	 * client, then finishes the activity.
	 */
	private void onPermissionsResult(boolean granted) {
		if (granted) {
			mInitialized = true;
			startDeviceOwnerClient();
		} else {
			if (mShutDownReceiver != null) {
				GlobalContextHelper.getContext().unregisterReceiver(mShutDownReceiver);
				// Clearing the field prevents a second unregister on the same receiver.
				mShutDownReceiver = null;
			}
			stopDeviceOwnerClient();

			getActivity().finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /*
            Check if the only required permission has been granted
        */
		if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {

			// Required permissions start out as GRANTED, so any that were already granted, and so
			// left out of the request, still pass. The request results then overwrite them. For
			// example, if storage was granted and only location was asked for, storage stays
			// GRANTED.
			Map<String, Integer> perms = new HashMap<>();
			// Initialize the map with both permissions
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				perms.put(Manifest.permission.READ_MEDIA_AUDIO, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_MEDIA_VIDEO, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_MEDIA_IMAGES, PackageManager.PERMISSION_GRANTED);
			} else {
				perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
			}

			// An empty result array, as from an interrupted request, changes nothing, and startup
			// stays pending.
			if (grantResults.length > 0) {
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);

				// On API 33 and up, only the three media permissions can cause a refusal. Refused
				// notifications, location or phone state do not stop startup.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					if (perms.get(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED
								|| perms.get(Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
								|| perms.get(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
						onPermissionsResult(false);
					} else {
						Log.d("MiniPOS", "Android 13 Read permissions granted");

						// If all-files access is still pending, startup continues from request
						// code 3 in onActivityResult.
						if(askExternalStorageManagerPermission()) {
							onPermissionsResult(true);
						}
					}
				} else {
					// Check for both permissions
					if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
							|| perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
							Log.e("MiniPOS", "Read external storage permission was denied");
						if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
							Log.e("MiniPOS", "Write external storage permission was denied");

						onPermissionsResult(false);
					} else {

						/*
							If external storage permission have been granted,
							then permissions for the models listed below are
							already granted
						*/
						if (DeviceSpecificsHelper.isModelPaxA920PCompatible()) {
							onPermissionsResult(true);
							return;
						}

						// If overlay permission is pending, startup continues from request code 2.
						if (askDrawOverOtherAppsPermission()) {

							/*
								Starting with Android API level 30 another external storage
								permission must be granted. Optionally this permission might be
								extended with additional storage permission and MANAGE_ALL_FILES.
								Android versions lower then 30 are not effected
							*/
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
								onPermissionsResult(true);
							} else {
								if (askExternalStorageManagerPermission()) {
									onPermissionsResult(true);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On API 23 to 29, PM500 also needs write settings; if those are pending, the result comes
		// with request code 4. On API 30 and up, all-files access comes next, and on 33 and up
		// overlay permission is not required.
		if (requestCode == REQUEST_ID_MANAGE_OVERLAY_PERMISSION) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				// The permission is granted by default for all models except PM500
				if (DeviceSpecificsHelper.isModelPM500Compatible()) {
					if (askWriteSettingsPermission()) {
						onPermissionsResult(Settings.canDrawOverlays(getActivity()));
					}
				} else {
					onPermissionsResult(Settings.canDrawOverlays(getActivity()));
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (askExternalStorageManagerPermission()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						onPermissionsResult(true);
					} else {
						onPermissionsResult(Settings.canDrawOverlays(getActivity()));
					}
				}
			}
		}

		if (requestCode == REQUEST_ID_MANAGE_WRITE_SETTINGS) {

			// Code 4 is acted on only for PM500 on API 23 and up, and it needs both write and
			// overlay permission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && DeviceSpecificsHelper.isModelPM500Compatible()) {

				onPermissionsResult(android.provider.Settings.System.canWrite(getContext())
						&& Settings.canDrawOverlays(getActivity()));
			}
		}

		if (requestCode == REQUEST_ID_MANAGE_EXTERNAL_STORAGE) {

			// Below API 30 this code leads to no action. On API 30 to 32 overlay permission is
			// also required.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				onPermissionsResult(Environment.isExternalStorageManager());
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				onPermissionsResult(Environment.isExternalStorageManager() && Settings.canDrawOverlays(getActivity()));
			}
		}
	}

	@Override
	public void onServiceClientStarted(InterfaceServiceClient client) {
		// The progress bar is set up only when the service monitor client reports it has started.
		if (client instanceof ServiceMonitorClient) {
			ProgressBarManager.getInstance().init();
		}
	}

	@Override
	public void onServiceClientStopped(InterfaceServiceClient client) {

	}

	@Override
	public void onAllPreECROServicesStarted() {
		Intent srv = new Intent(GlobalContextHelper.getContext(), ECROService.class);
		// Recording the return value lets onDestroy unbind only a connection that exists;
		// onServiceConnected follows asynchronously.
		mEcroServiceBound = GlobalContextHelper.getContext().bindService(srv, this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Being static, the receiver holds no reference to the fragment, so it calls only the static
	 * language saver.
	 */
	static class ShutDownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
				saveLanguageInfo();
			}
		}
	}
}
