/*
 * Runs the client side of the authorization exchange with the server. startAuthorize sends an
 * Authorize command carrying the device's identity. Each reply reaches processReceivedData, which
 * requires an exact protocol version and then routes a command to processCommand or a result to
 * processData. Server commands ask the host, through Listener, to show a text entry dialog or a QR
 * image; the dialog and QR callbacks come back to this object, and the cancel and entry callbacks
 * each send a reply on a new thread. Each successful send starts a TIMEOUT_SEC timer, and the
 * exchange ends through onFinish, which reports success only when the server accepts and supplies
 * an API key.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.Authorization;

import android.util.Log;

import com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures.CloudSettings;
import com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures.Command;
import com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures.Data;
import com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures.DataContainer;
import com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures.EntryParams;
import com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures.UserEntry;
import com.belvinia.PTMSClientV1.Communication.Protocols.PacketWrapper;
import com.belvinia.PTMSClientV1.Communication.Protocols.ProtocolBase;
import com.belvinia.PTMSClientV1.Communication.Protocols.ProtocolConstants;
import com.belvinia.PTMSClientV1.Communication.Protocols.Structures.EcrId;
import com.belvinia.PTMSClientV1.Communication.Protocols.Structures.Status;
import com.belvinia.PTMSClientV1.Communication.TransportProtocol;
import com.belvinia.PTMSClientV1.ui.UserInputDialogListener;
import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.HardwareInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.ui.QrActivityListener;

import org.json.JSONObject;

public class Protocol_Authorization extends ProtocolBase implements UserInputDialogListener.Listener
                                                                  , QrActivityListener.Listener
{
// Constants
    static private final String TAG = Protocol_Authorization.class.getSimpleName();
    /**
     * Seconds allowed for the server to answer after each send; every one of the four send paths
     * restarts the timer with this value.
     */
    private final int TIMEOUT_SEC = 10;
    
// Variables
    private PacketWrapper mPacketWrapper;
    /**
     * The same listener passed to the base class, kept here with this protocol's own Listener type
     * so its extra callbacks can be called.
     */
    protected Listener mListener;
    private UserInputDialogListener mUserInputDialogListener;
    private QrActivityListener mQrActivityListener;
    private boolean mIsBusy; // Set when "startAuthorize" is called, cleared on "reset".
    
// Events
    public interface Listener extends ProtocolBase.Listener
    {
        /**
         * Called with true only when the server reports success and includes an API key; timeouts,
         * send failures and other server error ids give false.
         */
        void onFinish(boolean isSuccessful);
        void onCloudSettingsReceived(String serverAddress1, String serverPort1,String serverAddress2, String serverPort2);
        void onApiKeyReceived(String apiKey);
        void onGetUserEntry(UserInputDialogListener userInputDialogListener, EntryParams entryParams);
        void onShowQR(QrActivityListener qrActivityListener, String qrDataInBase64string);
	    void onAuthorizationReset();
    }
    
// Properties
    // Use this method to identify the protocol version and specifically - the version of the Authorization protocol.
    @Override
    public String getVersion()
    {
        // Goes out as protocolVer in every message and must match a reply's protocolVer exactly,
        // so changing it makes replies carrying the old string rejected.
        return "1.4.0";
    }
    
    @Override protected PacketWrapper getPacketWrapper() { return mPacketWrapper; }
    
    public boolean isBusy() { return mIsBusy; }
	
// Methods
    public Protocol_Authorization(Listener listener, TransportProtocol transportProtocol)
    {
        super(listener, transportProtocol);
        mListener = listener;
        mPacketWrapper = new PacketWrapper();
        // Both helpers get this object as their listener and are handed to the host in onShowQR
        // and onGetUserEntry, so the dialog and QR results come back to the callbacks at the end
        // of this class.
        mQrActivityListener = new QrActivityListener(this);
        mUserInputDialogListener = new UserInputDialogListener(this);
    }
    
    @Override
    public ProtocolConstants.ProtocolId getProtocolId()
    {
        return ProtocolConstants.ProtocolId.Authorization;
    }
    
    @Override
    public void reset()
    {
        super.reset();
        // Stops any pending wait so a cleared exchange cannot later raise onTimeout and a stray
        // onFinish(false).
        stopTimer();
        mIsBusy = false;
        mListener.onAuthorizationReset();
    }
    
    @Override
    protected void onTimeout()
    {
        stopTimer();
        // Log
        Log.d(TAG, "Timeout. Did not get answer in " + TIMEOUT_SEC + " sec.");
        // A timeout ends the exchange as failed, but mIsBusy stays set until reset is called.
        mListener.onFinish(false);
    }
    
    public void startAuthorize()
    {
        // Prepare the 'DataContainer'.
        DataContainer dataContainer = new DataContainer();
        dataContainer.protocolVer = getVersion();
        dataContainer.command = new Command();
        // The action travels as the enum constant's name, so the string is exactly "Authorize".
        dataContainer.command.action = Command.Action.Authorize.name();
        dataContainer.command.EcrId = new EcrId();
        EcrId ecrId = dataContainer.command.EcrId;
        ecrId.pcbId = PeripheralInfo.getPcbIdStr();
        ecrId.pcbIdCrc8 = PeripheralInfo.getPcbIdCrc8Str(ecrId.pcbId);
        ecrId.modelId = HardwareInfo.getModel();
        ecrId.appVersion = AppInfo.appVersion;
        ecrId.country = AppInfo.countryCode_ISO_3166_1;
        ecrId.manufacturer = "CLOVERCHD";
        
        Log.d(TAG, "Starting authorization.");
        // Set before sending and not cleared if the send fails; only reset clears it.
        mIsBusy = true;
        
        // Send.
        if(mTransportProtocol.send(mTcpClientConnection, getProtocolId(), wrapInPacket(mGson.toJson(dataContainer))))
        {
            // The timer starts only once the send has succeeded, so a failed send cannot also
            // produce a timeout.
            startTimer(TIMEOUT_SEC);
        }
        else
        {
            // The send failed, so no answer can come and the exchange ends at once as failed.
            mListener.onFinish(false);
        }
    }
    
    @Override
    public void processReceivedData(byte transportInfo, JSONObject jsonObject)
    {
        // Convert JSONObject to "DataContainer" object.
        DataContainer dataContainer = DataContainer.fromJSONobject(jsonObject);
        
        // Version checks run before stopTimer, so a reply rejected here leaves the wait running
        // and onTimeout may still fire.
        if(dataContainer.protocolVer == null)
        {
            Log.d(TAG, "No 'protocolVer' field.");
            mListener.onUnexpectedAnswer("Authorization, dataContainer.protocolVer is null");
            return;
        }
        else
        {
            if(!dataContainer.protocolVer.equals(getVersion()))
            {
                Log.d(TAG, "Unsupported protocol version." +
                        " Supported: " + getVersion() + ", received: " + dataContainer.protocolVer + ".");
                mListener.onUnexpectedAnswer("Unsupported protocol version");
                return;
            }
        }
        // From here on the reply counts as an answer, so the wait ends even if its content is then
        // rejected.
        stopTimer();
        
        // When a reply holds both a command and data, the command wins and the data is ignored.
        if(dataContainer.command != null)
        {
            processCommand(dataContainer.command);
            return;
        }
        
        if(dataContainer.data != null)
        {
            processData(dataContainer.data);
            return;
        }
        mListener.onUnexpectedAnswer("Authorization, no command and no data object.");
    }
    
    private void processCommand(Command command)
    {
        if(command.action == null)
        {
            mListener.onUnexpectedAnswer("Authorization, command.action is null");
            return;
        }
        // The cases are the literal names of Command.Action constants; any other action, including
        // the default empty string, only logs.
        switch(command.action)
        {
            case "GetUserEntry":
			{
				if(command.EntryParams != null)
				{
					// For example, maxLen 6 asks the host for input, while 0 or a negative value
					// only logs, and in that case no timer is running and onFinish is not called.
					if(command.EntryParams.maxLen > 0)
					{
						mListener.onGetUserEntry(mUserInputDialogListener, command.EntryParams);
					}
					else Log.d(TAG, "Field 'EntryParams.maxLen' is <= 0.");
                }
                else Log.d(TAG, "Object 'EntryParams' is missing.");
                break;
            }
            case "ShowQR":
            {
                // A missing QR object or base64 string is only logged, with no timer running and
                // no onFinish.
                if(command.QR != null && command.QR.dataBase64string != null)
                {
                    mListener.onShowQR(mQrActivityListener, command.QR.dataBase64string);
                }
                else Log.d(TAG, "Field 'qrDataInBase64' is missing.");
                break;
            }
            default:
            {
                Log.d(TAG, "Unsupported command.");
                break;
            }
        }
    }
    
    // Authorization result was received from the server, process it.
    private void processData(Data data)
    {
        // Stays false on every path except a succeeded status that also carries an API key.
        boolean isSuccessful = false;
        Constants.ServerErrorId serverErrorId;
        
        // Parse the errorId.
        if(data.Status == null)
        {
            mListener.onUnexpectedAnswer("Authorization, data.Status is null");
            return;
        }
        // Which enum value a given errorId maps to depends on Constants.ServerErrorId.fromValue.
        serverErrorId = Constants.ServerErrorId.fromValue(data.Status.errorId);
    
        // Try to get cloud info.
        CloudSettings cloudSettings = data.CloudSettings;
        // Cloud settings are forwarded before the status is examined, so they reach the listener
        // even when authorization failed.
        if(cloudSettings != null)
        {
            mListener.onCloudSettingsReceived(cloudSettings.url1, cloudSettings.port1, cloudSettings.url2, cloudSettings.port2);
        }
        
        switch(serverErrorId)
        {
            case AuthorizationSucceeded:
            {
                // For example, AuthorizationSucceeded with ApiKey null reports an unexpected
                // answer and still falls through to onFinish(false).
                if(data.ApiKey != null)
                {
                    mListener.onApiKeyReceived(data.ApiKey);
                    isSuccessful = true;
                }
                else mListener.onUnexpectedAnswer("Authorization, data.ApiKey is null");
                break;
            }
            case EcrUsageIsBlockedInPTMS:
            {
                Log.d(TAG, "ECR usage is blocked in PTMS.");
                break;
            }
            case InvalidUserEntry:
            {
                Log.d(TAG, "Invalid user entry.");
                // Returns instead of breaking, so onFinish is skipped; the timer was already
                // stopped in processReceivedData.
                return;
            }
            case TimeOut:
            {
                Log.d(TAG, "Time out.");
                break;
            }
            case AuthorizationFailed:
            case AuthorizationFailed_EcrPosIDsDoesNotMatchPTMS:
            case AuthorizationFailed_UnsuppoertedEcrPosSoftwareVersion:
            {
                Log.d(TAG, "Authorization failed:" + serverErrorId);
                break;
            }
            case Unknown:
            {
                Log.d(TAG, "Unknown error code:" + serverErrorId);
                break;
            }
            default:
            {
                break;
            }
        }
        
        mListener.onFinish(isSuccessful);
    }
    
    @Override
    public void onQrCancelledByTouch()
    {
        // Sends from a new thread so this callback returns without waiting for the transport.
        new Thread(new Runnable()
        {
            @Override public void run()
            {
                DataContainer dataContainer = new DataContainer();
                dataContainer.protocolVer = getVersion();
                dataContainer.data = new Data();
                // Tells the server the QR was dismissed by touch, using a client error id in the
                // same Status structure the server uses.
                dataContainer.data.Status = new Status(Constants.ClientErrorId.QrWasCancelled.getValue(), "QR was cancelled");
                
        	    // Send.
                if(mTransportProtocol.send(mTcpClientConnection, getProtocolId(), wrapInPacket(mGson.toJson(dataContainer))))
                {
                    startTimer(TIMEOUT_SEC);
                }
                else
                {
                    mListener.onFinish(false);
                }
            }
        }).start();
    }
    
    /**
     * The QR OK and abort callbacks send nothing, so the exchange continues only if the server
     * sends something else.
     */
    @Override
    public void onQrOk()
    {
        // Do Nothing for now.
    }
    
    @Override
    public void onQrAbort()
    {
        // Do Nothing for now.
    }
    
    @Override
    public void onUserInputOk(final String entryStr)
    {
        // Sends on a new thread; entryStr is final so the anonymous Runnable can capture it.
        new Thread(new Runnable()
        {
            @Override public void run()
            {
                DataContainer dataContainer = new DataContainer();
                dataContainer.protocolVer = getVersion();
                dataContainer.data = new Data();
                // The typed text goes back as data.UserEntry, which the server answers with a
                // result or a new command.
                dataContainer.data.UserEntry = new UserEntry(entryStr);
        
        	    // Send.
                if(mTransportProtocol.send(mTcpClientConnection, getProtocolId(), wrapInPacket(mGson.toJson(dataContainer))))
                {
                    startTimer(TIMEOUT_SEC);
                }
                else
                {
                    mListener.onFinish(false);
                }
            }
        }).start();
    }
    
    @Override
    public void onUserInputCancelled()
    {
        new Thread(new Runnable()
        {
            @Override public void run()
            {
                DataContainer dataContainer = new DataContainer();
                dataContainer.protocolVer = getVersion();
                dataContainer.data = new Data();
                // A cancelled dialog is reported as a Status with a client error id rather than as
                // an empty UserEntry.
                dataContainer.data.Status = new Status(Constants.ClientErrorId.UserEntryWasCancelled.getValue(), "User entry was cancelled");
    
                // Send.
                if(mTransportProtocol.send(mTcpClientConnection, getProtocolId(), wrapInPacket(mGson.toJson(dataContainer))))
                {
                    startTimer(TIMEOUT_SEC);
                }
                else
                {
                    mListener.onFinish(false);
                }
            }
        }).start();
    }
}
