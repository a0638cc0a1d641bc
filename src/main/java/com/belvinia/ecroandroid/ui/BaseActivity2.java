/*
 * Base screen for the app's activities that builds and gates the shared options menu. It routes
 * menu choices to settings screens, other apps, licence and update dialogs, and to keylock or key
 * events sent into the native input stream. When ModelLoader reports nothing loaded, onCreate
 * restarts through MiniPosMain and finishes; otherwise the lifecycle callbacks forward create,
 * intent, pause, resume and destroy to UiEventDispatcher. Subclasses must call inflateMenu so the
 * stored menu exists, after which updateMenuItems sets visibility from kiosk, licence and
 * transaction state and from installed packages on every resume and menu preparation. Screens
 * launched from the menu carry the caller's title in an extra, so pressing back can return the
 * register to REG.
 */
package com.belvinia.ecroandroid.ui;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinia.ecroandroid.Application.AppConfig;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClientManager;
import com.belvinia.ecroandroid.a.Bootstrap;
import com.belvinia.ecroandroid.ecroservice.MiniPosMain;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyCode;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyInputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeylockInputEvent;
import com.belvinia.ecroandroid.licensing.LicenceManager;
import com.belvinia.ecroandroid.features.update.UpdateCheckFragment;
import com.belvinia.ecroandroid.helpers.AdminPasswordHelper;
import com.belvinia.ecroandroid.helpers.ClientConfig;
import com.belvinia.ecroandroid.helpers.ContextHolder;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;
import com.belvinia.ecroandroid.ui.PER.PERActivity;
import com.belvinia.ecroandroid.ui.customviews.ClerkDialogFragment;
import com.belvinia.ecroandroid.ui.grid.GridActivity;
import com.belvinia.ecroandroid.ui.grid.edit.GridPrgActivity;
import com.belvinia.ecroandroid.ui.wifi.WiFiActivity;

public abstract class BaseActivity2 extends BaseActivity implements ClerkDialogFragment.ClerkDialogListener
{

	/**
	 * Extra holding the title text of the activity that opened PER config or edit mode;
	 * onBackPressed reads it to decide whether to send REG.
	 */
	private static final String PREVIOUS_ACTIVITY_EXTRA = "com.belvinia.ecroandroid.previous_activity";
	public static int defaultMode = 1;
	private static final String CLASS_TAG = "com.belvinia.ecroandroid.ui.i";
	private static String ETHERNET_PACKAGE = "com.fsl.ethernet";
	private static String CONFIG_PROVIDER_PACKAGE = "com.belvinia.chdcondataprovider";
	private static final String LAYOUT_PROVIDER_AUTHORITY = "content://com.belvinia.ecroandroid.layoutProvider";
	private static final Uri LAYOUT_URI = Uri.parse(LAYOUT_PROVIDER_AUTHORITY + "/Layouts");
	/**
	 * Menu kept by inflateMenu; while it is null, setMenuItemVisible does nothing.
	 */
	private Menu menu;
	/**
	 * Single listener for every onActivityResult; a later setResultListener call replaces the
	 * earlier listener.
	 */
	private ActivityResultListener resultListener;

	/**
	 * Inflates the menu resource, sets the title from AppConfig and keeps the menu so
	 * updateMenuItems can change it later; it always returns true, so callers can return its
	 * result from onCreateOptionsMenu.
	 */
	protected boolean inflateMenu(int menuResId, Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(menuResId, menu);

		setTitle(AppConfig.getAppTitle());

		this.menu = menu;
		return true;
	}

	public void setResultListener(ActivityResultListener resultListener)
	{
		this.resultListener = resultListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results are dropped when no listener is set, and the superclass handler is not called.
		if (this.resultListener != null)
			this.resultListener.onResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// Only the PER config and grid edit screens, recognised by title text, get default back
		// handling; any other screen stays open on back and, if it was opened from the grid
		// screen, switches the register to REG.
		if (getTitleText().equals(PERActivity.getActivityTitle()) || getTitleText().equals(GridPrgActivity.getActivityTitle()))
			super.onBackPressed();
		else
		{
			// Check if we have to return to REG (status mode)
			String previousActivity = getIntent().getStringExtra(PREVIOUS_ACTIVITY_EXTRA);
			if (previousActivity != null && previousActivity.equals(GridActivity.getActivityTitle()))
			{
				sendKeyCommand("REG");
			};
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without a loaded model the screen cannot work, so it restarts through MiniPosMain in a
		// new task and returns before UiEventDispatcher.init runs.
		if (!ModelLoader.getInstance().isLoaded())
		{
			Intent intent = new Intent(this, MiniPosMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		}

		UiEventDispatcher.init(this);
	}

	@Override
	protected void onDestroy()
	{
		UiEventDispatcher.dispatchHide(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// setIntent comes first so getIntent, which onBackPressed uses, sees the newest extras
		// before the dispatcher handles the intent.
		setIntent(intent);
		super.onNewIntent(intent);
		UiEventDispatcher.dispatchIntent(this, intent, serviceConnector);
	}

	// Handle menu selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();


		// Items not matched here go to ServiceClientManager; the clerk item is one of them and is
		// also handled below by showClerkDialogIfSelected.
		switch (itemId)
		{
			case R.id.action_reg_mode:
				sendKeyCommand("REG");
				break;
			case R.id.action_change_password:
				AdminPasswordHelper.changePassword(this);
				break;
			case R.id.action_wifi_settings:
				openWifiSettings();
				break;
			case R.id.action_ethernet_settings:
				launchEthernetApp();
				break;
			case R.id.action_launch_configurator:
				launchConfiguratorApp();
				break;
			case R.id.action_peripheral_config:
			{
				// Launch PER Config
				Intent intentPer = new Intent(this, PERActivity.class);
				// SINGLE_TOP together with REORDER_TO_FRONT brings an existing instance forward
				// instead of stacking a new one, and the extra records which screen to return to.
				intentPer.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				intentPer.putExtra(PREVIOUS_ACTIVITY_EXTRA, getTitleText());

				intentPer.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intentPer);
			}
			break;
			case R.id.action_change_date_time:
				openDateSettings();
				break;
			case R.id.action_clear_data:
				ClearDataDialogs.confirmClearData(this);
				break;
			case R.id.action_clear_client_id:
				confirmClearClientId();
				break;
			case R.id.action_kiosk_mode:
				KioskMode.toggle(this);
				break;
			case R.id.action_ota_update:
				doUpdate();
				break;
			case R.id.action_edit_mode:
				// Launch edit mode
				Intent intent = new Intent(BaseActivity2.this, GridPrgActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				intent.putExtra(PREVIOUS_ACTIVITY_EXTRA, getTitleText());

				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			case R.id.action_licensing:
				doLicencing();
				break;
			default:
				ServiceClientManager.handleOptionsItem(itemId);
		}

		showClerkDialogIfSelected(itemId);

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Message: when the licence is valid, only the valid text; otherwise the no-licence text
	 * followed by the USB stick result. Each action button closes the dialog only when its
	 * LicenceManager call returns true, so after a failed attempt the dialog stays open for
	 * another try.
	 */
	private void doLicencing()
	{
		final LicenceManager lm = new LicenceManager(this);
		StringBuilder licenceInfo = new StringBuilder();

		licenceInfo.append(getResources().getString(R.string.licensing_noLicenceInstalled));

		if (lm.isLicenceValid())
		{
			// The builder is replaced, not appended to, so the no-licence prefix is dropped.
			licenceInfo = new StringBuilder();
			licenceInfo.append(getResources().getString(R.string.licensing_licenceIsValid));
		} else
		{
			licenceInfo.append(getResources().getString(lm.isValidLicenceOnUsbStick() ? R.string.licensing_validLicenceOnUsbStick
					: R.string.licensing_noValidLicenceOnUsbStick));
		}

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(getLayoutInflater().inflate(R.layout.layout_licenceing, null));
		dialog.getWindow().setTitle(getResources().getString(R.string.dialogTitleLicenceing));
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		((TextView) dialog.findViewById(R.id.licenceMessage)).setText(licenceInfo.toString());
		((Button) dialog.findViewById(R.id.licenceCancel)).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();

			}
		});
		((Button) dialog.findViewById(R.id.licenceGenerateId)).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (lm.generateId())
				{
					dialog.dismiss();
				}
			}
		});
		((Button) dialog.findViewById(R.id.licenceInstall)).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (lm.installLicence())
				{
					dialog.dismiss();
				}

			}
		});
		((Button) dialog.findViewById(R.id.licenceInstallFromWeb)).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (lm.installLicenceFromWeb())
				{
					dialog.dismiss();
				}

			}
		});
		dialog.show();
	}

	/**
	 * Adds the fragment without a view and runs the pending transactions at once, so the fragment
	 * is attached before checkForUpdate is called on it.
	 */
	private void doUpdate()
	{
		UpdateCheckFragment f = new UpdateCheckFragment();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(f, null);
		ft.commit();
		fm.executePendingTransactions();
		f.checkForUpdate();
	}

	private void showClerkDialogIfSelected(int itemId)
	{
		if (itemId == R.id.action_clerk)
		{
			ClerkDialogFragment dialog = new ClerkDialogFragment();
			dialog.show(getFragmentManager(), "Clerk dialog");
		}
	}

	private void launchConfiguratorApp()
	{
		// MULTIPLE_TASK starts the configurator in its own task; the menu item is shown only when
		// isConfiguratorInstalled returns true.
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(CONFIG_PROVIDER_PACKAGE);

		launchIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		startActivity(launchIntent);
	}

	private void launchEthernetApp()
	{
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(ETHERNET_PACKAGE);

		launchIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		startActivity(launchIntent);
	}

	private void openDateSettings()
	{
		// System date settings open only when isSettingsAllowed is false, that is, when a
		// transaction listener exists and reports no active transaction.
		if (!isSettingsAllowed())
		{
			startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
		}
	}

	private void openWifiSettings()
	{
		Intent intent = new Intent(this, WiFiActivity.class);
		startActivity(intent);
	}

	private void confirmClearClientId()
	{
		// Does nothing when no client id is set, and updateMenuItems hides this item in that case.
		if (ClientConfig.isClientIdSet())
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dlg_title_clear_configuration_id) + " [" + ClientConfig.getClientId() + "]");
			builder.setMessage(R.string.dlg_msg_clear_client_configuration_id);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// On OK, clears the client id and the edited-layout marker, then deletes from
					// the layout provider's Layouts table with a null selection.
					ClientConfig.setClientId("");
					ClientConfig.setLayoutEdited("");
					ContextHolder.getContext().getContentResolver().delete(LAYOUT_URI, null, null);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					// Do nothing
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	// Update the state of the menu items based on the current state
	private void updateMenuItems()
	{
		// Kiosk state is refreshed before it is read, so the visibility below matches the current
		// setting.
		KioskMode.refreshState((Context) this);
		setMenuItemVisible(R.id.action_kiosk_mode, KioskMode.isSupported());

		boolean kioskModeEnabled = KioskMode.isEnabled((Context) this);
		boolean hasValidLicence = LicenceManager.hasValidLicence(this);


		setMenuItemVisible(R.id.action_clear_data, !kioskModeEnabled && hasValidLicence);
		setMenuItemVisible(R.id.action_peripheral_config, hasValidLicence);
		setMenuItemVisible(R.id.action_ota_update, !kioskModeEnabled);
		setMenuItemVisible(R.id.action_clear_client_id, !kioskModeEnabled && ClientConfig.isClientIdSet() && hasValidLicence);
		setMenuItemVisible(R.id.action_edit_mode, kioskModeEnabled && hasValidLicence);

		if (kioskModeEnabled && hasValidLicence && isConfiguratorInstalled())
		{
			setMenuItemVisible(R.id.action_launch_configurator, true);
		} else
		{
			setMenuItemVisible(R.id.action_launch_configurator, false);
		}

		setMenuItemVisible(R.id.action_clerk, hasValidLicence);
		setMenuItemVisible(R.id.action_change_password, !kioskModeEnabled && hasValidLicence);

		if ("sg".equals("no"))
		{
			setMenuItemVisible(R.id.action_licensing, true);
			setMenuItemVisible(R.id.action_reset_cloud_client, false);
			setMenuItemVisible(R.id.action_edit_mode, false);
		} else
		{
			setMenuItemVisible(R.id.action_licensing, !kioskModeEnabled);
		}

		// Settings entries show only when isSettingsAllowed is false, and the ethernet entry also
		// needs its package to be installed.
		setMenuItemVisible(R.id.action_advanced_settings, !isSettingsAllowed());
		setMenuItemVisible(R.id.action_change_date_time, !isSettingsAllowed());
		setMenuItemVisible(R.id.action_wifi_settings, !isSettingsAllowed());

		setMenuItemVisible(R.id.action_ethernet_settings, !isSettingsAllowed() && isEthernetAppInstalled());

		if ("sg".equals("lv"))
		{
			setMenuItemVisible(R.id.action_licensing, !hasValidLicence);
			setMenuItemVisible(R.id.action_clear_data, false);
			setMenuItemVisible(R.id.action_clear_client_id, false);
			setMenuItemVisible(R.id.action_ota_update, false);
			setMenuItemVisible(R.id.action_change_date_time, false);
		}

		if ("sg".equals("dk"))
			setMenuItemVisible(R.id.action_advanced_settings, false);

		if ("sg".equals("lv_Demo"))
			setMenuItemVisible(R.id.action_edit_mode, false);

		// Service clients adjust the same menu last, so they can override any visibility set
		// above.
		ServiceClientManager.updateOptionsMenu(menu);
	}

	private boolean isSettingsAllowed()
	{
		boolean result = false;
		// With no transaction listener the result is true, which hides the settings entries;
		// otherwise the result follows whether a transaction is active.
		if (Bootstrap.trnStateListener == null) result = true;
		else
			result = Bootstrap.trnStateListener.isTransactionActive();
		return result;
	}

	private boolean isEthernetAppInstalled()
	{
		boolean appInstalled = false;
		try
		{
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which leaves the result false.
			getPackageManager().getPackageInfo(ETHERNET_PACKAGE, 0);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			// Package not installed
		}

		return appInstalled;
	}

	private boolean isConfiguratorInstalled()
	{
		boolean appInstalled = false;
		try
		{
			getPackageManager().getPackageInfo(CONFIG_PROVIDER_PACKAGE, 0);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			// Package not installed
		}

		return appInstalled;
	}

	private void setMenuItemVisible(int resId, boolean visible)
	{
		// Calls made before inflateMenu has stored a menu are ignored, and so are ids not present
		// in the inflated resource.
		if (menu != null)
		{
			MenuItem item = menu.findItem(resId);
			if (item != null)
				item.setVisible(visible);
		}
	}

	@Override
	/**
	 * This is called when the ClerkDialogFragment was dismissed
	 */
	public void onClerkDialogResult(ClerkDialogFragment dialog, boolean confirmed)
	{
		// On confirm, types the clerk number if one was entered, then sends key 0 down and up
		// followed by KEY_CLERK, the same sequence ClerkModel sends for the default clerk.
		if (confirmed)
		{
			NativeUserInputStream userInputStream = serviceConnector.getNativeService().getUserInputStream();
			// send clerk number
			if (dialog.getClerkNumber().length() > 0)
				userInputStream.sendEventsFor(dialog.getClerkNumber());
			// first press of toggle clerk
			userInputStream.sendEvent(new KeyInputEvent(0, "KeyDown"));
			userInputStream.sendEvent(new KeyInputEvent(0, "KeyUp"));
			userInputStream.sendEvent(new KeyInputEvent(new KeyCode("KEY_CLERK"), "0"));
		}
	}

	// Send one of the KEY_FUNC_... keys to the ECRO
	private void sendKeyCommand(String command)
	{
		// Sends through a new NativeUserInputStream, not the service connector's stream, as a
		// keylock event carrying the command, for example "REG".
		NativeUserInputStream stream = new NativeUserInputStream();
		KeylockInputEvent event = new KeylockInputEvent(command);
		stream.sendEvent(event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Visibility is recomputed each time the menu is about to show, because kiosk, licence and
		// transaction state can change between openings.
		updateMenuItems();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Detaching on pause pairs with dispatchShow on resume.
		UiEventDispatcher.dispatchDetach(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		updateMenuItems();

		UiEventDispatcher.dispatchShow(this);

	}

	/**
	 * Callback set through setResultListener that receives every activity result.
	 */
	public interface ActivityResultListener
	{
		void onResult(int requestCode, int resultCode, Intent data);
	}
}
