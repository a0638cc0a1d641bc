/*
 * Records the device's GPS position to a daily JSON log when a transaction finishes, when an NFC
 * or QR code is scanned, and on each tick of a periodic timer. The constructor reads this
 * feature's config. When the feature is on, startMonitorGPS subscribes to the monitor clients and
 * to GPS updates, and the newest fix is cached in mLastKnownLocation. onAppEvent and onLogGpsTimer
 * turn events into a GpsData record, populateGpsDataFields copies the cached fix into it, and
 * createJsonAndWriteToFile serialises it into the shared log folder. onConfigChanged re-reads the
 * same config to start or stop monitoring and the timer at runtime.
 */
package com.belvinia.ecroandroid.BizLogic.Features.GpsLogger;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.BizLogic.Features.LoggerBase;
import com.belvinia.ecroandroid.Services.ServiceClients.AppBizLogicEvent;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;

public class GpsLogger extends LoggerBase implements ServiceMonitorClient.Listener, BizLogicFeaturesManager.Listener, GpsLoggerTimer.Listener
{
	private static final String TAG = "GpsLogger";

	/**
	 * Appended to the external storage root; the startup delete and every write both use this
	 * folder, so changing it moves old and new logs together.
	 */
	private static final String ECRO_GPS_LOG_PATH = "/ECRO/GpsLog";
	
	private Context  mContext;
	
	/**
	 * Newest fix from the GPS listener; null before any fix and after stopMonitorGPS, in which
	 * case populateGpsDataFields leaves every location field at -1.
	 */
	private Location mLastKnownLocation = null;
	
	//Used to store TrnFinished data
	private TrnDataLine mLastTrnDataLine = null;

	/**
	 * Created on the first startLogGpsTimer and reused afterwards, so one timer thread serves
	 * every restart.
	 */
	private GpsLoggerTimer mGpsLoggerTimer = null;
	
	/**
	 * True only when the configured Interval is non-zero; every start of the timer is gated on it.
	 */
	private boolean mLogGpsTimerCanRun = false;
	/**
	 * True between a successful startMonitorGPS and stopMonitorGPS; onConfigChanged checks it so
	 * monitoring is not started or stopped twice.
	 */
	private boolean mMonitorGpsOn = false;
	
	/**
	 * Registers for config changes first, so later edits reach onConfigChanged, then applies the
	 * current config once; with no config stored, nothing starts and the timer stays disallowed.
	 */
	public GpsLogger(Context context)
	{
		mContext = context;
		
		//Add listener for Config update from Manager
		BizLogicFeaturesManager.getInstance().addListener(this);

		SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(getClass().getSimpleName(), false);
		
		
		//Read the config settings from the config file
		if (configAccess != null)
		{
			//Convert Seconds to Milliseconds
			int logIntervalMs = configAccess.getConfigIntValue("Interval", 0) * 1000;
			
			// Interval is in seconds: for example 30 gives 30000 ms and allows the timer, while a
			// missing or 0 value leaves it disallowed.
			if (logIntervalMs != 0)
			{
				// The interval is static on GpsLoggerTimer, so it can be set before any timer
				// object exists.
				GpsLoggerTimer.setLogIntervalMs(logIntervalMs);
				
				mLogGpsTimerCanRun = true;
			}
			else
			{
				mLogGpsTimerCanRun = false;
			}
			
			if (configAccess.getConfigBooleanValue("FeatureOn", false))
			{
				// Checked only when the feature is on, so old files are cleared before this
				// session's first write and never when the feature is off.
				if (configAccess.getConfigBooleanValue("DeleteDataBeforeLogging", false))
				{
					//Delete any old LOG files from common folder before starting the logger for the session
					String commonFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_GPS_LOG_PATH;
					
					deleteLogFiles(commonFolder);
				}
				
				// Must come after the interval is read, because startMonitorGPS starts the timer
				// only if mLogGpsTimerCanRun is already true.
				startMonitorGPS();
			}
		}
	}
	
	/**
	 * Builds one NFC-scan record from the card's serial number and type plus the cached fix and
	 * writes it; a null event still logs time and position without NFC details.
	 */
	private void logGpsOnNfcScan(final NfcScannerEvent ev)
	{
		Calendar calendar = Calendar.getInstance();
		
        Date currentTime = calendar.getTime();
        
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.US);
		
		String simpleDate = simpleDateFormat.format(currentTime);
		
		// Date-based name in the US locale, so every record from the same local day goes into one
		// file, whichever event produced it.
		final String GPS_FILE_NAME = "Gps_" + simpleDate + ".json";

		GpsData gpsData = new GpsData();
		
		gpsData.DateTime = currentTime;
		gpsData.Event = GpsData.EventType.NfcScannerEvent;
		
		if (ev != null)
		{
			gpsData.GpsNfcData = new GpsNfcData();
			
			gpsData.GpsNfcData.SerialNo = ev.SerialNo;
			gpsData.GpsNfcData.CardType = ev.CardType;
		}

		populateGpsDataFields(gpsData);
		
		createJsonAndWriteToFile(gpsData, GPS_FILE_NAME);
	}
	
	/**
	 * Logs the transaction stored earlier by onTrnFinished; when none has arrived yet, the record
	 * carries only time, event type and position.
	 */
	private void logGpsOnTrnFinished(final TrnDataLine trnDataLine)
	{
		Calendar calendar = Calendar.getInstance();
		
        Date currentTime = calendar.getTime();
        
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.US);
		
		String simpleDate = simpleDateFormat.format(currentTime);
		
		final String GPS_FILE_NAME = "Gps_" + simpleDate + ".json";

		GpsData gpsData = new GpsData();
		
		gpsData.DateTime = currentTime;
		gpsData.Event = GpsData.EventType.TrnFinished;
		
		if (trnDataLine != null)
		{
			gpsData.GpsTrnData = new GpsTrnData();
			
			// Only these five values are copied, so the JSON never carries other TrnDataLine
			// fields.
			gpsData.GpsTrnData.TrnType_2 = trnDataLine.trnType;
			gpsData.GpsTrnData.StartTime = trnDataLine.startTime;
			gpsData.GpsTrnData.EndTime = trnDataLine.endTime;
			gpsData.GpsTrnData.TrnSequentialId = trnDataLine.trnSequentialId;
			gpsData.GpsTrnData.ReceiptNumber = trnDataLine.receiptNumber;
		}

		populateGpsDataFields(gpsData);
		
		createJsonAndWriteToFile(gpsData, GPS_FILE_NAME);
	}
	
	/**
	 * Same record layout as the NFC path but carrying the scanned QR text; a null event logs time
	 * and position only.
	 */
	private void logGpsOnQrScan(final QrScannerEvent ev)
	{
		Calendar calendar = Calendar.getInstance();
		
        Date currentTime = calendar.getTime();
        
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.US);
		
		String simpleDate = simpleDateFormat.format(currentTime);
		
		final String GPS_FILE_NAME = "Gps_" + simpleDate + ".json";

		GpsData gpsData = new GpsData();
		
		gpsData.DateTime = currentTime;
		gpsData.Event = GpsData.EventType.QrScannerEvent;
		
		if (ev != null)
		{
			gpsData.GpsQrData = new GpsQrData();
			
			gpsData.GpsQrData.QrCode = ev.qrCode;
		}

		populateGpsDataFields(gpsData);
		
		createJsonAndWriteToFile(gpsData, GPS_FILE_NAME);
	}
	
	/**
	 * Periodic record with no event details, only time, the Timer event type and the cached
	 * position; it runs on the timer's background thread, not on the thread that started
	 * monitoring.
	 */
	private void logGpsOnTimer()
	{
		Calendar calendar = Calendar.getInstance();
		
        Date currentTime = calendar.getTime();
        
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.US);
		
		String simpleDate = simpleDateFormat.format(currentTime);
		
		final String GPS_FILE_NAME = "Gps_" + simpleDate + ".json";

		GpsData gpsData = new GpsData();
		
		gpsData.DateTime = currentTime;
		gpsData.Event = GpsData.EventType.Timer;
		
		populateGpsDataFields(gpsData);
		
		createJsonAndWriteToFile(gpsData, GPS_FILE_NAME);
	}
	
	/**
	 * Serialises the record to one compact JSON line, with dates written as day.month.year
	 * hour:minute:second, and holds SharedFolderAccessor's folder lock only around the write.
	 */
	private void createJsonAndWriteToFile(GpsData gpsData, String FILE_NAME)
	{
		// disableHtmlEscaping keeps characters such as < > & = in QR codes or serial numbers
		// literal instead of writing them as unicode escapes.
		Gson gson = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss").disableHtmlEscaping().create();
		
		String gpsDataJsonStr = null;
		
		JsonElement jsonElement = gson.toJsonTree(gpsData);
		
		gpsDataJsonStr = jsonElement.toString();
		
		String commonLogFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_GPS_LOG_PATH; //Log files should be written in a folder shared by all eCRO apps
		
		SharedFolderAccessor.lockFolder(commonLogFolder);
		
		write(gpsDataJsonStr, commonLogFolder, FILE_NAME);
		
		SharedFolderAccessor.unlockFolder(commonLogFolder);
	}
	
	/**
	 * Resets all nine location fields to -1, then overwrites only the ones the cached fix reports;
	 * latitude and longitude are taken whenever a fix exists, the rest only when the matching
	 * has-check passes.
	 */
	private void populateGpsDataFields(GpsData gpsData)
	{
		//Always report negative values when data has not been detected
		gpsData.GpsLatitude = -1; //Range [-90, 90] degrees, or not set (-1)
		gpsData.GpsLongitude = -1; //Range [-180, 180] degrees, or not set (-1)
		gpsData.GpsAltitudeMeters = -1; //In meters, or not set (-1)
		gpsData.GpsSpeedMetersPerSecond = -1;  //In meters/second, or not set (-1)
		gpsData.GpsBearingDegrees = -1; //Range [0, 360) degrees, or not set (-1)
		gpsData.GpsHorizontalAccuracyMeters = -1; //In meters, or not set (-1)
		gpsData.GpsVerticalAccuracyMeters = -1; //In meters, or not set (-1)
		gpsData.GpsSpeedAccuracyMetersPerSecond = -1; //In meters/second, or not set (-1)
		gpsData.GpsBearingAccuracyDegrees = -1; //Range [0, 360) degrees, or not set (-1)
		
		if (mLastKnownLocation != null)
		{
			gpsData.GpsLatitude = mLastKnownLocation.getLatitude(); //Range [-90, 90] degrees
			gpsData.GpsLongitude = mLastKnownLocation.getLongitude(); //Range [-180, 180] degrees
			
			if (mLastKnownLocation.hasAltitude())
			{
				gpsData.GpsAltitudeMeters = mLastKnownLocation.getAltitude();
			}
			
			if (mLastKnownLocation.hasSpeed())
			{
				gpsData.GpsSpeedMetersPerSecond = mLastKnownLocation.getSpeed(); 
			}

			if (mLastKnownLocation.hasBearing())
			{
				gpsData.GpsBearingDegrees = mLastKnownLocation.getBearing(); //Range [0, 360) degrees 
			}

			if (mLastKnownLocation.hasAccuracy())
			{
				gpsData.GpsHorizontalAccuracyMeters = mLastKnownLocation.getAccuracy(); // horizontal accuracy in meters
			}
			
			// The vertical, speed and bearing accuracy getters exist only from API 26 (Android O),
			// so older devices keep -1 for these three.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) 
			{
				if (mLastKnownLocation.hasVerticalAccuracy())
				{
					gpsData.GpsVerticalAccuracyMeters = mLastKnownLocation.getVerticalAccuracyMeters(); //meters, or not set (-1)
				}
				
				if (mLastKnownLocation.hasSpeedAccuracy())
				{
					gpsData.GpsSpeedAccuracyMetersPerSecond = mLastKnownLocation.getSpeedAccuracyMetersPerSecond(); //In meters/second, or not set (-1)
				}
			
				if (mLastKnownLocation.hasBearingAccuracy())
				{
					gpsData.GpsBearingAccuracyDegrees = mLastKnownLocation.getBearingAccuracyDegrees(); //Range [0, 360) degrees, or not set (-1)
				}
			}
		}
	}
	
	/**
	 * Non-null while GPS updates are requested; startMonitorGPS uses it as its already-started
	 * guard, and stopMonitorGPS uses it to unregister.
	 */
	private LocationListener mLocationListener = null;

	/**
	 * Subscribes to both monitor clients, then requests GPS updates only if not already started.
	 * If the GPS provider is disabled, it switches the feature off in config and undoes the
	 * subscriptions. If location permission is missing, it undoes them too.
	 */
	public void startMonitorGPS()
	{
		BizLogicMonitorServiceClient.getInstance().addListener(this);
		ServiceMonitorClient.getInstance().addListener(this);
		
		// Acquire a reference to the system Location Manager
		if (mLocationListener == null) {
			// Only replaces the cached fix and logs nothing, so a new position reaches the log
			// only at the next event or timer tick.
			mLocationListener = new LocationListener() {
				public void onLocationChanged(Location location) {
					// Called when a new location is found by the GPS location provider.
					mLastKnownLocation = location;
				}
	
				public void onStatusChanged(String provider, int status, Bundle extras) {}
	
				public void onProviderEnabled(String provider) {}
	
				public void onProviderDisabled(String provider) {}
			};
			
			LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			
			try {
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				{
					SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(getClass().getSimpleName(), false);
					if (configAccess != null)
					{
						// Storing FeatureOn=false keeps the feature off in the saved config, not
						// only for this run.
						configAccess.setConfigValue("FeatureOn", false);
					}
					
					mMonitorGpsOn = false;
					
				    Log.d(TAG, "GPS provider doesn't exist. GPS logger feature disabled");
				    
					mLocationListener = null;
					BizLogicMonitorServiceClient.getInstance().removeListener(this);
					ServiceMonitorClient.getInstance().removeListener(this);
				    
					return;
				}
		
				//Request GPS location updates as fast as possible
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);

				//Get the latest lastKnownLocation data from the GPS provider
				mLastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				
				// Set only after updates were requested, so a failed start leaves the flag false
				// and a later onConfigChanged can try again.
				mMonitorGpsOn = true;
	        	
	        	//Start timer if it has not been started by configuration OnConfigChanged event
	        	if (mLogGpsTimerCanRun)
	        	{
	        		if (!GpsLoggerTimer.timerIsRunning())
	        		{
	        			startLogGpsTimer();
	        		}
	        	}
			}
			catch (SecurityException e)
			{
			    e.printStackTrace();
			    
			    // Unregisters in case the failure happened after requestLocationUpdates had
			    // accepted the listener.
			    locationManager.removeUpdates(mLocationListener);
			    mLocationListener = null;
			    BizLogicMonitorServiceClient.getInstance().removeListener(this);
			    ServiceMonitorClient.getInstance().removeListener(this);
			}
		}
	}

	/**
	 * Stops the timer, unregisters GPS updates and both monitor subscriptions, and drops the
	 * cached fix, so a later start begins from a fresh position rather than a stale one.
	 */
	public void stopMonitorGPS()
	{
		mMonitorGpsOn = false;
		
		//Stop timer if needed
		if (GpsLoggerTimer.timerIsRunning())
		{
			stopLogGpsTimer();
		}
		
		// Acquire a reference to the system Location Manager
		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		
		if (mLocationListener != null)
		{
			locationManager.removeUpdates(mLocationListener);
		}
		
		mLocationListener = null;
		mLastKnownLocation = null;
		
		BizLogicMonitorServiceClient.getInstance().removeListener(this);
		ServiceMonitorClient.getInstance().removeListener(this);
	}

	/**
	 * Only stores the transaction; the record is written when the TrnFinished app event arrives,
	 * so this call must come before that event, or the previous transaction (or null) is logged
	 * instead.
	 */
	@Override
	public void onTrnFinished(final TrnDataLine trnDataLine)
	{
		mLastTrnDataLine = trnDataLine;
	}

	/**
	 * Dispatches by event class and name: a TrnFinished app event, an NfcScanned event and a
	 * QrScanned event each produce one record. Scan events are logged only when LoggerBase's
	 * canLog accepts them, and other names are ignored.
	 */
	@Override
	public void onAppEvent(EventObject ev)
	{
		if (ev != null)
		{
			if (ev instanceof AppBizLogicEvent)
			{
				String eventName = ((AppBizLogicEvent)ev).getEventName();  //Get AppBizLogicEvent event name
				
				switch (eventName)
				{
					case "TrnFinished":
						logGpsOnTrnFinished(mLastTrnDataLine);
					break;
				}
			}
			
			if (ev instanceof NfcScannerEvent)
			{
				NfcScannerEvent nfcScannerEvent = (NfcScannerEvent)ev;
				
				String eventName = nfcScannerEvent.getEventName();

				switch (eventName)
				{
					case "NfcScanned":
						
						if (canLog(nfcScannerEvent))
						{
							logGpsOnNfcScan(nfcScannerEvent);
						}
					break;
				}
			}
			
			if (ev instanceof QrScannerEvent)
			{
				QrScannerEvent qrScannerEvent = (QrScannerEvent)ev;
				
				String eventName = qrScannerEvent.getEventName();

				switch (eventName)
				{
					case "QrScanned":
						
						if (canLog(qrScannerEvent))
						{
							logGpsOnQrScan(qrScannerEvent);
						}
					break;
				}
			}
		}
	}

	//BizLogicFeaturesManager.Listener - called with the name of the feature whose configuration changed
	@Override
	public void onConfigChanged(final String featureName)
	{
		//Check the event (featureName) is for this instance of the feature handler
		if (featureName.equals(this.getClass().getSimpleName()))
		{
			// Re-read on every change of this feature: FeatureOn toggles monitoring first, then
			// the interval is updated and the timer started or stopped; if no config is stored,
			// nothing changes.
			SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(getClass().getSimpleName(), false);
			
			if (configAccess != null)
			{
				if (configAccess.getConfigBooleanValue("FeatureOn", false))
				{
					if (!mMonitorGpsOn)
					{
						startMonitorGPS();
					}
				}
				else
				{
					if (mMonitorGpsOn)
					{
						stopMonitorGPS();
					}
				}
				
				//Convert Seconds to Milliseconds
				int logIntervalMs = configAccess.getConfigIntValue("Interval", 0) * 1000;
				
				// For example, Interval 60 gives 60000 ms; the timer thread reads the static
				// interval on each check of its wait loop, so no restart is needed.
				if (logIntervalMs != 0)
				{
					if (GpsLoggerTimer.getLogIntervalMs() != logIntervalMs)
					{
						Log.d(TAG, "GpsLoggerTimer changed interval to " + logIntervalMs / 1000 + " seconds");
					}
					
					GpsLoggerTimer.setLogIntervalMs(logIntervalMs);
					
					mLogGpsTimerCanRun = true;
				}
				else
				{
					mLogGpsTimerCanRun = false;
				}
				
				//Stop/Start timer if needed
				if (mLogGpsTimerCanRun)
				{
					// The timer starts only while monitoring is on but stops on a zero interval
					// regardless; turning FeatureOn off has already stopped it through
					// stopMonitorGPS above.
					if (mMonitorGpsOn)
					{
						if (GpsLoggerTimer.timerIsRunning() == false)
						{
							startLogGpsTimer();
						}
					}
				}
				else
				{
					if (GpsLoggerTimer.timerIsRunning() == true)
					{
						stopLogGpsTimer();
					}
				}
			}
		}
	}
	
	/**
	 * Re-attaches the listener on every start because stopLogGpsTimer detaches it; the timer
	 * object and its thread are reused across restarts.
	 */
	private void startLogGpsTimer()
	{
		if (mGpsLoggerTimer == null)
		{
			mGpsLoggerTimer = new GpsLoggerTimer(mContext);
		}

		mGpsLoggerTimer.setListener(this);
		
		mGpsLoggerTimer.startTimer();
	}
	
	/**
	 * Detaches the listener before clearing the flag, so a tick that reaches onLogGpsTimer after
	 * this point writes nothing.
	 */
	private void stopLogGpsTimer()
	{
		if (mGpsLoggerTimer != null)
		{
			mGpsLoggerTimer.removeListener();
			mGpsLoggerTimer.stopTimer();
		}
	}

	//Called by GpsLoggerTimer every timer tick for a log GPS event
	@Override
	public void onLogGpsTimer()
	{
		logGpsOnTimer();
	}


	/**
	 * Service monitor events produce no record.
	 */
	@Override
	public void onServiceEvent(EventObject ev) {
		
	}
}
