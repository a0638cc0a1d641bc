/*
 * An Android bound service that runs the cloud client over two TLS connections, one for
 * authorization and one for data exchange. onCreate builds each connection with its own
 * TransportProtocol, wraps them in the authorization and data-exchange protocols, and registers
 * both with the shared ProtocolManager; onCreate must therefore run before any start, stop or
 * restart. The service then acts as listener for transport and protocol events. Most failure
 * events report a status and an "UpdateProcessFinished" cloud event to the bound Listener, then
 * call restartClient, which drops both connections and resets the protocols under mStartStopLock.
 * The API key and cloud endpoint learned during authorization are persisted and pushed into the
 * running data-exchange protocol and connection.
 */
package com.belvinia.PTMSClientV1;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Protocol_Authorization;
import com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures.EntryParams;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Protocol_DataExchange;
import com.belvinia.PTMSClientV1.Communication.Protocols.ProtocolConstants;
import com.belvinia.PTMSClientV1.Communication.Protocols.ProtocolManager;
import com.belvinia.PTMSClientV1.Communication.TCPClientConnection;
import com.belvinia.PTMSClientV1.Communication.TCPClientConnectionTLS;
import com.belvinia.PTMSClientV1.Communication.TransportProtocol;
import com.belvinia.PTMSClientV1.ContentResolvers.ProviderMap;
import com.belvinia.PTMSClientV1.ui.UserInputDialog;
import com.belvinia.PTMSClientV1.ui.UserInputDialogListener;
import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.services.Cloud.CloudClientBackgroundEvent;
import com.belvinia.androidlib.services.Cloud.CloudClientServiceBase;
import com.belvinia.androidlib.ui.QrActivity;
import com.belvinia.androidlib.ui.QrActivityListener;

import java.io.UnsupportedEncodingException;
import java.util.EventObject;

public class PTMSClientService
		extends CloudClientServiceBase
		implements TransportProtocol.Listener, Protocol_Authorization.Listener, Protocol_DataExchange.Listener{

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////// PRIVATE
	// ////////////////////////////////////////////////////////////////////

	private static final String TAG = "PTMSClientService";
	/**
	 * Passed as the "Source" extra and used by clearUi to look up the QR screen this service
	 * opened.
	 */
	private static final String QR_SOURCE_TAG = "PTMSClientService"; // To identify QR events receiver
	/**
	 * Both connections are created in onCreate and stay null until then, so the start, stop and
	 * event methods rely on onCreate having run.
	 */
	TCPClientConnection mTCPClientConnection_ForAuthorization;
	TCPClientConnection mTCPClientConnection_ForDataExchange;
	/**
	 * Preferences store named by Constants.CONFIG_NAME; it holds the API key.
	 */
	SharedPreferencesAccess mSharedPreferencesAccess;

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////// PROTECTED
	// //////////////////////////////////////////////////////////////////
	protected Listener mListener = null;

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////// PUBLIC ///////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public interface Listener{
		/**
		 * Forwarded from the data-exchange protocol when a single table changes.
		 */
		void onDbTableUpdated(String tableName);

		void onDbUpdated();

		/**
		 * Raised when the API key is saved, when cloud settings are saved, when the config is
		 * cleared, and when the data-exchange protocol reports a config change.
		 */
		void onConfigUpdated();

		/**
		 * Each value has its own sources: CouldNotConnect comes from onCannotConnectToHost and
		 * CouldNotExchangeData from frame, packet and protocol errors. CouldExchangeDataWithErrors
		 * comes from onDataProcessingError, CouldExchangeData is sent when an exchange attempt
		 * starts, and ClientServiceNotAvailable is sent on unbind or destroy.
		 */
		enum LastCommunicationStatus {
			CouldNotConnect,
			CouldNotExchangeData,
			CouldExchangeDataWithErrors,
			CouldExchangeData,
			ClientServiceNotAvailable
		}

		void onLastCommunicationStatusUpdate(LastCommunicationStatus lcs);

		/**
		 * Sent from both onUnbind and onDestroy, so a listener may receive it twice for one
		 * service lifetime.
		 */
		void onDestroyService();

		void onTrnLogSent();

		void onErrorLogSent();

		/**
		 * Receives CloudClientBackgroundEvent objects named "UpdateProcessStarted" or
		 * "UpdateProcessFinished".
		 */
		void onCloudEvent(EventObject eo);
	}

	/**
	 * Only one listener is kept, and a new call replaces the old one. Passing null silences all
	 * callbacks, because every dispatch checks for null.
	 */
	public void setListener(Listener l){
		mListener = l;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		Log.i(TAG, "onCreate");
		// onShowQR and onGetUserEntry start their activities through this static instance.
		mInstance = this;

		mSharedPreferencesAccess = new SharedPreferencesAccess(this, Constants.CONFIG_NAME);

		// When the app version changes, the stored API key is dropped before getApiKey is read for
		// the data-exchange protocol below.
		if (AppInfo.appVersionChanged()){
			deleteApiKey();
		}

		PTMSSettings settings = PTMSSettingsAccess.getInstance(this).load();

		boolean url1IsIp = Convert.ipAddressToInt(settings.url1) != 0;

		// Create connection objects
		mTCPClientConnection_ForAuthorization = new TCPClientConnectionTLS(this, settings.authorizationUrl, settings.authorizationIp, settings.authorizationPort);
		mTCPClientConnection_ForDataExchange = new TCPClientConnectionTLS(this, url1IsIp ? null : settings.url1, url1IsIp ? settings.url1 : null, settings.port1);

		// Each connection gets its own TransportProtocol as listener, and that same instance is
		// given to the matching protocol, so each protocol parses the frames from its own socket.
		TransportProtocol transportProtocolAuthorization = new TransportProtocol(this);
		TransportProtocol transportProtocolDataExchange = new TransportProtocol(this);

		mTCPClientConnection_ForAuthorization.setListener(transportProtocolAuthorization);
		mTCPClientConnection_ForDataExchange.setListener(transportProtocolDataExchange);

		// Content providers init
		ProviderMap.init(this);

		// Authorization protocol
		ProtocolManager pm = ProtocolManager.getInstance();

		// Each protocol is bound to its connection before registration, because ProtocolManager
		// starts, stops and resets only registered protocols.
		Protocol_Authorization protocol_Authorization = new Protocol_Authorization(this, transportProtocolAuthorization);

		protocol_Authorization.setConnection(mTCPClientConnection_ForAuthorization);
		pm.registerProtocol(protocol_Authorization);

		Protocol_DataExchange protocol_DataExchange = new Protocol_DataExchange(this, this, transportProtocolDataExchange);

		protocol_DataExchange.setConnection(mTCPClientConnection_ForDataExchange);
		// This key can be replaced later by onApiKeyReceived without re-creating the protocol.
		protocol_DataExchange.setApiKey(getApiKey());
		// The interval comes from PTMSSettings.dataExchangeRepeatIntervalSec and is given in
		// seconds.
		protocol_DataExchange.setRepeatIntervalSec(settings.dataExchangeRepeatIntervalSec);
		pm.registerProtocol(protocol_DataExchange);
	}

	@Override
	public void onDestroy(){

		// Protocols and connections are stopped before the base class tears down; the listener is
		// then told that the service is gone.
		stopClient();

		super.onDestroy();

		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.ClientServiceNotAvailable);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
			mListener.onDestroyService();
		}
		Log.d(TAG, "onDestroy");
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// / CLIENT
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private final Object mStartStopLock = new Object();

	/**
	 * The lock keeps this from interleaving with restartClient, which disconnects and resets the
	 * same protocols.
	 */
	public void startClient(){
		synchronized (mStartStopLock){
			ProtocolManager pm = ProtocolManager.getInstance();

			pm.startProtocols();
		}
	}

	public void stopClient(){
		// Protocols are stopped before their connections are dropped. They are stopped outside
		// the lock: the protocol runner, which this waits for, may itself be waiting for the lock
		// in restartClient.
		ProtocolManager pm = ProtocolManager.getInstance();
		pm.stopProtocols();
		synchronized (mStartStopLock){
			mTCPClientConnection_ForAuthorization.disconnectFromHost();
			mTCPClientConnection_ForDataExchange.disconnectFromHost();
		}
	}

	/**
	 * Unlike stopClient, this leaves the protocols running and resets them after both connections
	 * are dropped. Nearly every failure handler calls it, as do onFinish, onNothingToSend and
	 * config clears.
	 */
	private void restartClient(){
		synchronized (mStartStopLock){
			mTCPClientConnection_ForAuthorization.disconnectFromHost();
			mTCPClientConnection_ForDataExchange.disconnectFromHost();
			ProtocolManager pm = ProtocolManager.getInstance();
			pm.resetProtocols();
		}
	}

	/**
	 * Only schedules an attempt, and does nothing if the data-exchange protocol is not registered.
	 * userEvent may be null, as onFinish passes.
	 */
	public void updateNow(EventObject userEvent){
		Protocol_DataExchange protocol_DataExchange = (Protocol_DataExchange) ProtocolManager.getInstance().getProtocol(ProtocolConstants.ProtocolId.DataExchange);

		if (protocol_DataExchange != null){
			protocol_DataExchange.scheduleDataExchangeAttempt(userEvent);
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// //// EVENTS
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onConnectionStatusChanged(boolean connectionAvailable){
		// Update information if connection is available/unavailable
		mTCPClientConnection_ForAuthorization.setConnectionAvailable(connectionAvailable);
		// Both connections receive the same availability flag, because there is one network state
		// for both sockets.
		mTCPClientConnection_ForDataExchange.setConnectionAvailable(connectionAvailable);
	}

	@Override
	public void onEnabledStatusChanged(boolean enabled){
		// If service is disabled - stop client immediately. If service is enabled - do nothing
		if (!enabled){
			// Re-enabling does not restart anything; startClient has to be called for that.
			stopClient();
		}
	}

	@Override
	public boolean isUpdating(){
		// Returns true while either protocol reports busy; a protocol missing from the manager
		// counts as idle.
		Protocol_DataExchange protocol_DataExchange = (Protocol_DataExchange) ProtocolManager.getInstance().getProtocol(ProtocolConstants.ProtocolId.DataExchange);
		Protocol_Authorization protocol_Authorization = (Protocol_Authorization) ProtocolManager.getInstance().getProtocol(ProtocolConstants.ProtocolId.Authorization);

		return (protocol_DataExchange != null && protocol_DataExchange.isBusy()) || (protocol_Authorization != null && protocol_Authorization.isBusy());
	}

	@Override
	public void onCannotConnectToHost(TCPClientConnection connection, TransportProtocol.ReasonCannotConnectToHost reason){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldNotConnect);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "Can't connect to host. (" + reason + ")");
		// Both connections are reset before any re-authorization below, so startAuthorize begins
		// from a reset state.
		restartClient();

		if (reason == TransportProtocol.ReasonCannotConnectToHost.IpNotSet && connection == mTCPClientConnection_ForDataExchange){
			// IP was not set for cloud. Try to authorize once again in hope to update cloud IP set
			Protocol_Authorization protocol_Authorization = (Protocol_Authorization) ProtocolManager.getInstance().getProtocol(ProtocolConstants.ProtocolId.Authorization);

			if (protocol_Authorization != null){
				protocol_Authorization.startAuthorize();
			}
		}
	}

	@Override
	public void onBadFrameReceived(){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldNotExchangeData);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "Bad frame received.");
		restartClient();
	}

	@Override
	public void onCannotComposeFrame(){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldNotExchangeData);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "Can't compose frame.");
		restartClient();
	}

	/**
	 * Unlike the other failure handlers, this sends no status or finished event and only restarts.
	 */
	@Override
	public void onHostClosedConnection(){
		Log.d(TAG, "Host closed connection.");
		restartClient();
	}

	@Override
	public void onBadPacketReceived(){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldNotExchangeData);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "Bad packet received.");
		restartClient();
	}

	@Override
	public void onUnexpectedAnswer(String message){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldNotExchangeData);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "Unexpected answer. Reson: " + message);
		restartClient();
	}

	@Override
	public void onJsonParseError(){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldNotExchangeData);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "JSON parse error.");
		restartClient();
	}

	@Override
	public void onApiKeyReceived(String apiKey){
		// The key is persisted first, which also fires onConfigUpdated. It is then set on the live
		// data-exchange protocol, so the next exchange uses it without a restart.
		Log.d(TAG, "API key received.");

		//Store key in config
		setApiKey(apiKey);

		// Update protocol
		Protocol_DataExchange protocol_DataExchange = (Protocol_DataExchange) ProtocolManager.getInstance().getProtocol(ProtocolConstants.ProtocolId.DataExchange);

		if (protocol_DataExchange != null){
			protocol_DataExchange.setApiKey(apiKey);
		}
	}

	@Override
	public void onCloudSettingsReceived(String url1, String port1, String url2, String port2){
		// Nulls become empty URLs, and null or empty ports become "0", so parseInt gets a number.
		// A non-numeric port is logged and nothing is saved.
		if (url1 == null){
			url1 = "";
		}
		if (port1 == null || port1.isEmpty()){
			port1 = "0";
		}
		if (url2 == null){
			url2 = "";
		}
		if (port2 == null || port2.isEmpty()){
			port2 = "0";
		}
		Log.d(TAG, "Cloud settings received: url1: " + url1 + " port1: " + port1 + " url2:" + url2 + " port2: " + port2);

		PTMSSettingsAccess settingsAccess = PTMSSettingsAccess.getInstance(this);
		PTMSSettings settings = settingsAccess.load();

		// Both ports are parsed before the URLs are assigned. For example, port1 "443" with port2
		// null becomes 443 and 0. If port2 is "abc", port1 is already set on the loaded object,
		// but save is skipped, so nothing is persisted.
		try{
			settings.port1 = Integer.parseInt(port1);
			settings.port2 = Integer.parseInt(port2);
		}
		catch (NumberFormatException e){
			Log.w(TAG, "Cloud settings contain a non-numeric port; settings not saved.");
			return;
		}
		settings.url1 = url1;
		settings.url2 = url2;

		settingsAccess.save(settings);

		if (mListener != null){
			mListener.onConfigUpdated();
		}

		Protocol_DataExchange dataExchange = (Protocol_DataExchange) ProtocolManager.getInstance().getProtocol(ProtocolConstants.ProtocolId.DataExchange);

		if (dataExchange != null){
			// The data-exchange connection is re-pointed with the values read back through
			// settingsAccess, and only when the data-exchange protocol is registered.
			mTCPClientConnection_ForDataExchange.updateIpAndPort(settingsAccess.getUrl1(), settingsAccess.getPort1());
		}
	}

	@Override
	public void onShowQR(QrActivityListener listener, String qrText){
		// Any earlier QR or entry screen is closed first, so only one prompt is shown at a time.
		clearUi();

		Intent intent = new Intent(mInstance, QrActivity.class);

		// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// qrText arrives in Base64 (flag 0 is Base64.DEFAULT) and is decoded to bytes, which are
		// read as UTF-8 text for QrActivity.
		byte[] qrDataBytes = Base64.decode(qrText, 0);

		try{
			String qrData = new String(qrDataBytes, "UTF8");
			intent.putExtra("Source", QR_SOURCE_TAG);
			intent.putExtra("QrActivityListener", listener);
			intent.putExtra("QrTitleStr", getResources().getString(R.string.scan_qr_code));
			intent.putExtra("QrDataStr", qrData);

			mInstance.startActivity(intent);
		}
		catch (UnsupportedEncodingException e){
			e.printStackTrace(); // Should not occur
		}
	}

	@Override
	public void onGetUserEntry(UserInputDialogListener listener, EntryParams params){
		// The prompt text, the numeric-only flag and the maximum length are copied from
		// EntryParams into the dialog's extras.
		clearUi();

		Intent intent = new Intent(mInstance, UserInputDialog.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra("UserInputDialogListener", listener);
		intent.putExtra("UserInputPromptText", params.promptText);
		intent.putExtra("UserInputNumericOnly", params.numericOnly);
		intent.putExtra("QrUserInputMaxLen", params.maxLen);

		mInstance.startActivity(intent);
	}

	private void clearUi(){
		// Closes the QR screen tagged with QR_SOURCE_TAG and the current user-input dialog,
		// whichever of the two exists.
		QrActivity oldQrActivity = QrActivity.getInstance(QR_SOURCE_TAG);

		if (oldQrActivity != null){
			oldQrActivity.finishIntentionally();
		}

		Activity oldUserInputDialog = UserInputDialog.getInstance();

		if (oldUserInputDialog != null){
			oldUserInputDialog.finish();
		}
	}

	@Override
	public void onAuthorizationReset(){
		clearUi();
	}

	@Override
	public void onFinish(boolean success){
		Log.d(TAG, "Authorization protocol finished.");
		// The end of authorization resets both connections. On success a data exchange is
		// scheduled at once, so the newly received key is used.
		restartClient();

		if (success){
			updateNow(null);
		}
	}

	@Override
	public void onApiKeyInvalid(){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldNotExchangeData);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "API key invalid");
		// Reports failure and resets, then starts authorization again to obtain a new key.
		restartClient();

		Protocol_Authorization protocol = (Protocol_Authorization) ProtocolManager.getInstance().getProtocol(ProtocolConstants.ProtocolId.Authorization);

		if (protocol != null){
			protocol.startAuthorize();
		}
	}

	@Override
	public void onError(){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldNotExchangeData);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "Data exchange error.");
		restartClient();
	}

	@Override
	public void onAttemptStartDataExchange(EventObject userEvent){
		if (mListener != null){
			// Marks the start of a cycle: the status becomes CouldExchangeData, and an
			// UpdateProcessStarted event carries userEvent.
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldExchangeData);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessStarted", null, userEvent));
		}
	}

	@Override
	public void onDataProcessingError(){
		if (mListener != null){
			// Reports partial success and, unlike the error handlers, does not restart the client.
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldExchangeDataWithErrors);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
	}

	@Override
	public void onNothingToSend(){
		if (mListener != null){
			// Sends a finished event with no status change, then restarts so the connections are
			// released.
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "Nothing to send.");
		restartClient();
	}

	@Override
	public void onDbTableUpdated(String table){
		if (mListener != null){
			mListener.onDbTableUpdated(table);
		}
	}

	@Override
	public void onConfigUpdated(){
		if (mListener != null){
			mListener.onConfigUpdated();
		}
	}

	@Override
	public void onDataPacketMissing(){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldNotExchangeData);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "Previous data packet missed.");
		restartClient();
	}

	@Override
	public void onBadDataHeader(){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.CouldNotExchangeData);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
		}
		Log.d(TAG, "Bad data header.");
		restartClient();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////// CONFIG
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void clearConfig(){
		// Clears both the preferences store and the settings file, then notifies the listener and
		// restarts the client.
		mSharedPreferencesAccess.clearConfig();
		PTMSSettingsAccess.getInstance(this).clear();

		onPTMSClientConfigUpdated();
	}

	// ApiKey
	private final String ConfigFieldName_ApiKey = "ApiKey";                  // Authorization protocol

	public void setApiKey(String apiKey){
		// Persists the key and notifies the listener, but does not touch the data-exchange
		// protocol; onApiKeyReceived updates that itself.
		mSharedPreferencesAccess.setConfigValue(ConfigFieldName_ApiKey, apiKey);

		if (mListener != null){
			mListener.onConfigUpdated();
		}
	}

	public String getApiKey(){
		return mSharedPreferencesAccess.getConfigStringValue(ConfigFieldName_ApiKey);
	}

	public void deleteApiKey(){
		// Stores null under the key and, unlike setApiKey, sends no notification.
		mSharedPreferencesAccess.setConfigValue(ConfigFieldName_ApiKey, null);
	}

	private void onPTMSClientConfigUpdated(){
		if (mListener != null){
			mListener.onConfigUpdated();
		}
		restartClient();
	}
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// /////////////// Service instance
	// //////////////////////////////////////////////////////////////////////////////////////////

	public static PTMSClientService mInstance;
	/**
	 * The same binder is returned for every bind, and getInterface gives clients direct access to
	 * this service instance.
	 */
	public PTMSClientBinder mBinder = new PTMSClientBinder();

	public class PTMSClientBinder extends Binder{

		public PTMSClientService getInterface(){
			return PTMSClientService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent){
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent){
		if (mListener != null){
			mListener.onLastCommunicationStatusUpdate(Listener.LastCommunicationStatus.ClientServiceNotAvailable);
			mListener.onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
			mListener.onDestroyService();
		}
		// Returning true makes Android call onRebind when clients bind again.
		return true;
	}
}
