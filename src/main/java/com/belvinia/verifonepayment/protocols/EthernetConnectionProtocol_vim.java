/*
 * Connects the app's terminal interface to a payment terminal through the VIM library, turning
 * purchase, refund, reversal, reconciliation and report requests into VIM parameter objects and
 * passing VIM results back through an IConnectionProtocolCallback. setup must run first to read
 * the address, port, currency, language and ECR id from the Properties. connect then starts one
 * listening Vim, accepts each terminal that connects, and on the ready event stores the terminal's
 * VimApi and logs in. Every operation goes through the shared static terminalApi. Each result
 * listener hands display, input and print requests to shared helpers that drive the UI callback,
 * and the service id of the last successful transaction is kept so a later reversal can look it
 * up.
 */
package com.belvinia.verifonepayment.protocols;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.CommonFunctions.Format;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocol;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback;
import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener;
import com.belvinia.verifonepayment.R;
import com.solralio.vim.api.Vim;
import com.solralio.vim.api.VimApi;
import com.solralio.vim.api.VimFactory;
import com.solralio.vim.api.common.CurrencyType;
import com.solralio.vim.api.common.EcrCapabilitiesType;
import com.solralio.vim.api.common.LanguageType;
import com.solralio.vim.api.common.ReconciliationType;
import com.solralio.vim.api.common.ServiceIdentificationType;
import com.solralio.vim.api.common.TimeoutReason;
import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.TransactionStatusType;
import com.solralio.vim.api.common.TransactionType;
import com.solralio.vim.api.common.payment_instrument_data.AlternativePaymentData;
import com.solralio.vim.api.common.payment_instrument_data.CardData;
import com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentData;
import com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentType;
import com.solralio.vim.api.common.receipt.Receipt;
import com.solralio.vim.api.common.receipt.ReceiptContent;
import com.solralio.vim.api.common.receipt.ReceiptFormatType;
import com.solralio.vim.api.common.token.Token;
import com.solralio.vim.api.common.transaction_totals.PaymentTotal;
import com.solralio.vim.api.common.transaction_totals.TransactionTotal;
import com.solralio.vim.api.configuration.VimConfig;
import com.solralio.vim.api.configuration.VimConfigException;
import com.solralio.vim.api.configuration.VimLogLevel;
import com.solralio.vim.api.device_requests.display.DisplayContent;
import com.solralio.vim.api.device_requests.display.DisplayFormatType;
import com.solralio.vim.api.device_requests.display.DisplayOutput;
import com.solralio.vim.api.device_requests.display.DisplayRequestData;
import com.solralio.vim.api.device_requests.input.ConfirmType;
import com.solralio.vim.api.device_requests.input.InputReceiver;
import com.solralio.vim.api.device_requests.input.InputRequestAbortedData;
import com.solralio.vim.api.device_requests.input.InputRequestData;
import com.solralio.vim.api.device_requests.input.InputRequestType;
import com.solralio.vim.api.device_requests.print.PrintContent;
import com.solralio.vim.api.device_requests.print.PrintFormatType;
import com.solralio.vim.api.device_requests.print.PrintReceiver;
import com.solralio.vim.api.device_requests.print.PrintRequestData;
import com.solralio.vim.api.events.AccountSearchEvent;
import com.solralio.vim.api.events.BarcodeScanEvent;
import com.solralio.vim.api.events.CardEvent;
import com.solralio.vim.api.events.CommunicationErrorEvent;
import com.solralio.vim.api.events.ConnectionChangedEvent;
import com.solralio.vim.api.events.ConnectionChangedEventType;
import com.solralio.vim.api.events.MaintenanceEvent;
import com.solralio.vim.api.events.TerminalConnectEvent;
import com.solralio.vim.api.events.TerminalReadyEvent;
import com.solralio.vim.api.events.VimErrorEvent;
import com.solralio.vim.api.listeners.AdminResultListener;
import com.solralio.vim.api.listeners.LoginResultListener;
import com.solralio.vim.api.listeners.LogoutResultListener;
import com.solralio.vim.api.listeners.ReconciliationResultListener;
import com.solralio.vim.api.listeners.TerminalConnectListener;
import com.solralio.vim.api.listeners.TransactionResultListener;
import com.solralio.vim.api.listeners.TransactionStatusResultListener;
import com.solralio.vim.api.listeners.VimApiListener;
import com.solralio.vim.api.listeners.VimListener;
import com.solralio.vim.api.parameters.AbortParameters;
import com.solralio.vim.api.parameters.AdminParameters;
import com.solralio.vim.api.parameters.LoginParameters;
import com.solralio.vim.api.parameters.LogoutParameters;
import com.solralio.vim.api.parameters.ReconciliationParameters;
import com.solralio.vim.api.parameters.TransactionParameters;
import com.solralio.vim.api.parameters.TransactionStatusParameters;
import com.solralio.vim.api.results.AdminFailureResult;
import com.solralio.vim.api.results.AdminResult;
import com.solralio.vim.api.results.LoginFailureResult;
import com.solralio.vim.api.results.LoginResult;
import com.solralio.vim.api.results.LogoutFailureResult;
import com.solralio.vim.api.results.LogoutResult;
import com.solralio.vim.api.results.ReconciliationFailureResult;
import com.solralio.vim.api.results.ReconciliationResult;
import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;
import com.solralio.vim.api.results.TransactionStatusFailureResult;
import com.solralio.vim.api.results.TransactionStatusResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Properties;
import java.util.Random;

@SuppressWarnings("ALL")
public class EthernetConnectionProtocol_vim implements IConnectionProtocol
{
	/**
	 * API of the terminal that reported ready, replaced on each onTerminalReady. It is static, so
	 * every instance shares it, and every operation method dereferences it, so operations are only
	 * usable after the terminal has become ready.
	 */
	static VimApi terminalApi;
    /**
     * Listening Vim created by initialiseVIM. It is static, so all instances share it, and it
     * stays null if configuration fails.
     */
    static Vim vim;
    /**
     * Receiver of every outcome: connect progress, readiness, display text, keyboard prompts,
     * printing, and transaction success or failure.
     */
    protected IConnectionProtocolCallback connectionProtocolCallback;

	/**
	 * Settings supplied at construction; setup reads ip_addr, ip_port, default_currency,
	 * default_language and machine_number from it.
	 */
	protected Properties properties;
	

	/**
	 * Fields
	 */
	protected String TAG;
	/**
	 * Used for the tag string and for the localized message when VIM initialisation fails.
	 */
	protected Resources resources;
	/**
	 * Also supplies the external files directory that initialiseVIM uses as the VIM log location,
	 * so that directory must be available when connect first runs.
	 */
	protected Context context;
	
	/**
	 * Filled by setup; a value of 0 makes initialiseVIM listen on 9600 instead.
	 */
	private int mIpPort;
	/**
	 * mOrigServiceId holds the service id of the last successful transaction, written in
	 * startTransaction's onSuccess and read by reversal(int) as the reference for the status
	 * query.
	 */
	private String mIpAddr, mOrigServiceId;
	/**
	 * Parsed by setup with CurrencyType.valueOf, so the default_currency property must match a
	 * constant name exactly, or setup throws.
	 */
	private CurrencyType mCurrencyType;
	/**
	 * Defaults to English unless default_language matches a language's ISO 639-1 code.
	 */
	private LanguageType mLanguage;
	/**
	 * ECR id sent in every login, logout, abort, transaction, admin and reconciliation request,
	 * and compared against the id echoed by a login result. It is static, so the last setup call
	 * on any instance sets it for all.
	 */
	private static String ECR_ID = "0000";
	/**
	 * Type of the last successful transaction; startTransaction uses it to skip reading payment
	 * instrument data for reversals.
	 */
	private TransactionType mOrigTransactionType;
    /**
     * Set to true only while waitForInputOrCancel is blocking, and read by processDisplayRequest.
     */
    private boolean mInputRequestProcessed = false; //Used to stop displaying intermediate text prompts while an input request is done.
    /**
     * Becomes true only when a login succeeds with a matching ECR id. logout sends nothing while
     * it is false, and a successful logout or a failed login sets it back to false.
     */
    private boolean m_loggedIn = false;
    /**
     * Stays false if initialiseVIM failed to create a Vim, so the next connect tries again.
     */
    private boolean m_listening = false; //This protocol's VIM listens from its first connect on: a second VIM could not take the port.

	/**
	 * Only stores the inputs and resolves the log tag; nothing is read from the properties until
	 * setup.
	 */
	public EthernetConnectionProtocol_vim(Context context, Properties properties) 
	{
		this.properties = properties;
		this.context = context;
		this.resources = this.context.getResources();
		// The protocol's string resource is used as the log tag for every message from this class.
		this.TAG = resources.getString(R.string.protocol_name_vim);
	}

	/**
	 * Must run before connect and before any transaction method, because the address, port,
	 * currency, language and ECR id used there are only set here.
	 */
	@Override
	public void setup(IConnectionProtocolCallback connectionProtocolCallback) 
	{
		this.connectionProtocolCallback = connectionProtocolCallback;

		mIpAddr = properties.getProperty("ip_addr");
		// The ip_port property must hold an integer; a missing or non-numeric value makes parseInt
		// throw a NumberFormatException. The value 0 is accepted and later replaced by 9600.
		mIpPort = Integer.parseInt(properties.getProperty("ip_port"));
		mCurrencyType = CurrencyType.valueOf(properties.getProperty("default_currency"));
		mLanguage =  LanguageType.English;

		String defLang = properties.getProperty("default_language");
		// Linear search over every LanguageType; the first whose ISO 639-1 code equals
		// default_language wins. A missing property gives null, which equals no code, so English
		// is kept.
		for(LanguageType lt : LanguageType.values())
		{
			if(lt.getISO639_1_Language().equals(defLang))
			{
				mLanguage = lt;
				break;
			}
		}

		// machine_number must be present, since isEmpty is called on the result. An empty value
		// falls back to "0000", so the terminal always receives a non-empty ECR id.
		ECR_ID = properties.getProperty("machine_number");
		if(ECR_ID.isEmpty())
		{
			ECR_ID = "0000";
		}
		Log.d(TAG, "ECR ID: " + ECR_ID);
	}

	/**
	 * The Vim is created only on the first successful call. Later calls skip initialisation,
	 * because the listening port is already held, and only report that a connect has started.
	 * Readiness arrives later, asynchronously, through onTerminalReady and login.
	 */
	@Override
	public void connect() 
	{
		if (!m_listening) {
			initialiseVIM(mIpAddr, mIpPort, mCurrencyType, mLanguage);
			m_listening = vim != null;
		}
		// Reported even when initialisation failed; in that case the error has already been passed
		// to onErrorCallback.
		connectionProtocolCallback.onTerminalConnectStarted(false);
        Log.d(TAG, "Try to connect to terminal");
	}

	/**
	 * Sends a logout only when logged in, then reports the disconnect at once without waiting for
	 * the logout result. The listening Vim is left running, so a later connect does not create a
	 * new one.
	 */
	@Override
	public void close() 
	{
        LogoutParameters logoutParameters = new LogoutParameters.Builder()
                .ecrId(ECR_ID)
                .build();

        logout(logoutParameters);
		connectionProtocolCallback.disconnectCallback();
        Log.d(TAG, "Connection closed");

	}
	
	/**
	 * Builds the login request sent at first readiness and on each reestablished connection. The
	 * advertised printer line length of 32 matches the width that processPrintRequest formats text
	 * to.
	 */
	private LoginParameters createLoginParameters()
	{
        return new LoginParameters.Builder()
            .softwareVersion(AppInfo.getAppVersion())
            .softwareName("miniPOS")
            .softwareManufacturer("CHD")
            .ecrId(ECR_ID)
            .ecrSerial(PeripheralInfo.GetBoardIdStr())
            .addEcrCapability(EcrCapabilitiesType.CashierInput)
            .addEcrCapability(EcrCapabilitiesType.CashierDisplay)
            .addEcrCapability(EcrCapabilitiesType.CashierStatus)
            .addEcrCapability(EcrCapabilitiesType.CashierError)
            .addEcrCapability(EcrCapabilitiesType.CustomerInput)
            .addEcrCapability(EcrCapabilitiesType.CustomerDisplay)
            .addEcrCapability(EcrCapabilitiesType.CustomerError)
            .addEcrCapability(EcrCapabilitiesType.PrinterReceipt)
            .addEcrCapability(EcrCapabilitiesType.SignatureCapture)
            .ecrLanguage(mLanguage)
            .ecrPrinterLineLength(32)
            .build();
	}
	
	/**
	 * Creates and starts the listening Vim, then wires two listeners. The connect listener accepts
	 * the terminal, and the ready listener stores its VimApi and logs in. On a configuration error
	 * it reports -1 with a localized message and returns before any listener is attached, leaving
	 * vim unset.
	 */
	private void initialiseVIM(String ipAddr, int port, CurrencyType currencyType, LanguageType language)
	{
		try {
            // getExternalFilesDir can return null when external storage is unavailable, and
            // getAbsolutePath would then throw. Only VimConfigException is caught below.
            String logLocation = context.getExternalFilesDir(null).getAbsolutePath();

            VimConfig vimConfig = new VimConfig.Builder()
				 .logLocation(logLocation)
                 .logLevel(VimLogLevel.DEBUG)
				 .defaultCurrency(currencyType)
				 .defaultEcrLanguage(language)

                 .terminalListeningPort(port == 0 ? 9600 : port) //9600 is used if no port is configured

                .build();
			// Configuration exceptions raised while building the config or creating the Vim are
			// both caught by the handler that follows.
			vim = VimFactory.createVim(vimConfig);
        }
		catch (VimConfigException e)
		{
            String err = context.getResources().getString(R.string.error_vim_init, e.getMessage());
			Log.e(context.getResources().getString(R.string.protocol_name_vim), err, e);
			connectionProtocolCallback.onErrorCallback(-1, err);
			return;
		} 
        
        // Every terminal that tries to connect is accepted.
        vim.setTerminalConnectListener(new TerminalConnectListener() {

			@Override
			public void onTerminalConnect(TerminalConnectEvent event) {
                // The terminal information is read but not checked, so acceptance does not depend
                // on it.
                event.getTerminalInformation();
				event.acceptTerminal();
			}
        });
        
        // Invoked when the terminal is ready and its VimApi can be used.
        vim.addVimListener(new VimListener() {

            @Override
            public void onTerminalReady(TerminalReadyEvent event) {
                // Each ready event replaces the shared terminalApi. Its listener only reacts to
                // connection changes; card, barcode, account search, communication error and
                // maintenance events are ignored.
                terminalApi = event.getTerminal().getVimApi(new VimApiListener() {
                    // Log in again when the connection is reestablished.
                    @Override
                    public void onConnectionChangedEvent(ConnectionChangedEvent event) {      	
                        // Only a Reestablished change triggers a new login, so m_loggedIn and the
                        // ready callback are refreshed after a dropped link recovers. Other change
                        // types are not acted on.
                        if(event.getType() == ConnectionChangedEventType.Reestablished) {
                            login(createLoginParameters());
                        }
                    }

                    @Override
                    public void onAccountSearchEvent(AccountSearchEvent event) {
                    }

                    @Override
                    public void onBarcodeScanEvent(BarcodeScanEvent event) {
                    }

                    @Override
                    public void onCardEvent(CardEvent event) {
                    }

                    @Override
                    public void onCommunicationErrorEvent(CommunicationErrorEvent event) {
                    }

                    @Override
                    public void onTerminalMaintenanceEvent(MaintenanceEvent event) {
                    }

                });
                // Login is sent right after the API is stored, because login dereferences
                // terminalApi.
                login(createLoginParameters()); 
                Log.d(TAG, "Terminal is ready");
            }

            @Override
            public void onVimError(VimErrorEvent event) {
                // VIM errors are reported with code -1, the same code used for configuration
                // failures.
                connectionProtocolCallback.onErrorCallback(-1, event.getErrorMessage());
                Log.d(TAG, "Protocol error: " + event.getErrorMessage());
            }
	     });
         
	     // Called after both listeners are attached, so the first connect and ready events can
	     // already reach them.
	     vim.initialise();
         
	 }

    /**
     * Logs in asynchronously through terminalApi, which must already be set. Only a success whose
     * echoed ECR id equals ECR_ID marks the session logged in and tells the callback the terminal
     * is ready. A success with a different id, a failure, or a timeout leaves the app without a
     * ready notification.
     */
    private void login(LoginParameters loginParameters)
    {
        terminalApi.login(loginParameters, new LoginResultListener() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginResult.getTerminalSoftwareManufacturer();
                loginResult.getTerminalSoftwareName();
                loginResult.getTerminalSoftwareVersion();
                loginResult.getTerminalSerialNumber();
                loginResult.getTerminalCapabilities();
                loginResult.getTerminalGlobalStatus();
                loginResult.getTerminalPrinterLineLength();
                // getEcrId must not return null here, since equals is called on it.
                if(loginResult.getEcrId().equals(ECR_ID))
                {
                    m_loggedIn = true;
                    Log.d(TAG, "Login successful");
                    connectionProtocolCallback.onTerminalReady();
                }
            }

            @Override
            public void onFailure(LoginFailureResult loginFailedResult) {
                loginFailedResult.getError();
                String reason = loginFailedResult.getAdditionalReason();
                // A failed login, including a relogin after reconnection, clears the flag, so
                // close will then skip the logout request.
                m_loggedIn = false;
                Log.d(TAG, "Login failure, reason: " + reason);
            }

            @Override
            public void onTimeout(TimeoutReason reason) {
                // A timeout only logs; m_loggedIn keeps its previous value.
                Log.d(TAG, "Login timeout, reason: " + reason);
            }
        });
    }

    /**
     * Does nothing unless logged in. Only a successful result clears m_loggedIn, so after a
     * failure or timeout a later close sends the logout again.
     */
    private void logout(LogoutParameters parameters)
    {
        if(m_loggedIn)
        {
            terminalApi.logout(parameters, new LogoutResultListener() {
                @Override
                public void onSuccess(LogoutResult logoutResult)
                {
                    Log.d(TAG, "Logout successful");
                    m_loggedIn = false;
                }

                @Override
                public void onFailure(LogoutFailureResult logoutFailedResult) {
                    Log.d(TAG, "Logout failed");
                }

                @Override
                public void onTimeout(TimeoutReason reason) {
                    Log.d(TAG, "Logout timeout");
                }
            });
        }
    }

    /**
     * Handles a terminal's request for cashier input. It first shows the request's text prompt,
     * then blocks in waitForInputOrCancel and answers the InputReceiver. Text, Password and Email
     * send the typed text on confirm and cancel otherwise; Confirmation sends Yes on confirm and
     * No on cancel, timeout or abort; SignatureCapture always cancels. Other input types get no
     * answer.
     */
    private void processInputRequest(InputRequestData inputRequest, InputReceiver inputReceiver)
    {
        InputRequestType inputType = inputRequest.getInputType();
        inputRequest.getDeviceType();
        inputRequest.getDefaultInputString();
        // timeout and inputMax are boxed Integers unboxed when passed to waitForInputOrCancel, so
        // each must be non-null for the text types; Confirmation reads only timeout.
        Integer timeout = inputRequest.getTimeoutInSeconds();
        inputRequest.getMinLength();
        Integer inputMax = inputRequest.getMaxLength();

        DisplayOutput displayOutput = inputRequest.getDisplayOutput();
        displayOutput.getDeviceType();
        DisplayContent displayContent = displayOutput.getContent();
        // The prompt is shown before the wait begins and before mInputRequestProcessed is set, so
        // this text always reaches the display.
        if (displayContent.getFormat() == DisplayFormatType.Text) {
            String displayText = displayContent.getText().getPlainText();
            connectionProtocolCallback.displayTextCallback(displayText);
        }

        // The second element is "confirm" only when the user confirmed; cancel, timeout and abort
        // leave it empty, which the branches below treat as a refusal.
        String inpStr[] = {"", ""};
        switch (inputType)
        {
            case Text:
            case Password:
            case Email:
                inpStr = waitForInputOrCancel(inputMax,timeout);
                if(inpStr[1].equals("confirm"))
                {
                     inputReceiver.inputText(inpStr[0]);
                }
                else
                {
                    inputReceiver.inputCancel();
                }
                break;
            case Confirmation:
            {
                // A length of 0 is passed because a confirmation needs no typed characters.
                inpStr = waitForInputOrCancel(0, timeout);
                if(inpStr[1].equals("confirm"))
                {
                    inputReceiver.inputConfirmation(ConfirmType.Yes);
                }
                else
                {
                    inputReceiver.inputConfirmation(ConfirmType.No);
                }
                break;
            }
            case SignatureCapture:
                //The protocol has no implementation for signature. Send cancel instead.
                inputReceiver.inputCancel();
                break;
        }
    }

    /**
     * Forwards text-format print content, reflowed to 32 columns to match the printer line length
     * declared at login, together with the signature flag. Other formats are dropped, yet every
     * caller still answers printSuccess afterwards.
     */
    private void processPrintRequest(PrintRequestData printRequest, PrintReceiver printReceiver)
    {
        printRequest.getDocumentType();
        boolean isSigRequired = printRequest.isSignatureRequired();
        PrintContent printContent = printRequest.getContent();

        if (printContent.getFormat() == PrintFormatType.Text) {
            String printText = printContent.getText().getPlainText();
            String printFormatText = Format.FormatTextByWidth(printText,32);
            connectionProtocolCallback.printerTextCallback(printFormatText, isSigRequired);
        }

    }

    /**
     * Forwards every text-format output in the request to the display, except while a keyboard
     * input is pending. This keeps the input prompt from being overwritten by status text arriving
     * in the meantime. Non-text formats are ignored.
     */
    private void processDisplayRequest(DisplayRequestData displayRequest)
    {
        for (DisplayOutput display : displayRequest.getDisplayOutput()) {
            display.getDeviceType();
            DisplayContent content = display.getContent();

            if (content.getFormat() == DisplayFormatType.Text) {
                String displayText = content.getText().getPlainText();
                if(!mInputRequestProcessed) //Don't display intermediate texts if waiting for user input..
                {
                    connectionProtocolCallback.displayTextCallback(displayText);
                }
                Log.d(TAG, "OnDisplayText" );
            }
        }
    }

    /**
     * Blocks the calling VIM callback thread until the keyboard listener reports confirm, cancel,
     * timeout or abort, or until timeout seconds pass. It returns {text, "confirm"} on confirm and
     * {"", ""} otherwise. For example, confirming "1234" gives {"1234", "confirm"}. The display
     * flag stays set for the whole wait, so intermediate texts are suppressed. With a timeout of
     * 0, Object.wait(0) waits until notified with no time limit.
     */
    private String[] waitForInputOrCancel(int len, int timeout)
    {
        mInputRequestProcessed = true;
        final Object syncToken = new Object();
        final String[] inpStr = {"", ""};

        try {
            Thread.sleep(100); //Make sure display prompt is changed in UI
            connectionProtocolCallback.startKeyboardInputCallBack(len,
                    new KeyboardInputListener() {
                        @Override
                        public void onInputRequestConfirm(String str)
                        {
                            // Both elements are written before notify, and the waiting thread can
                            // only read them after it reacquires syncToken, so it sees the text
                            // together with the confirm marker.
                            inpStr[0] = str;
                            inpStr[1] = "confirm";
                            synchronized (syncToken) {
                                syncToken.notify(); //Resume from wait
                            }
                        }

                        @Override
                        public void onKeyboardInputCancel() {
                            synchronized (syncToken) {
                                syncToken.notify(); //Resume from wait
                            }
                        }

                        @Override
                        public void onKeyboardInputTimeOut() {
                            synchronized (syncToken) {
                                syncToken.notify(); //Resume from wait
                            }
                        }

                        @Override
                        public void onKeyboardInputAbort() {
                            synchronized (syncToken) {
                                syncToken.notify(); //Resume from wait
                            }
                        }
                    });

            synchronized (syncToken) {
                // The seconds value is converted to milliseconds; for example, 30 becomes 30000.
                syncToken.wait(timeout * 1000); //Wait for notify() to resume from here..
            }
        }
        catch (InterruptedException e)
        {
            // An interrupt ends the wait early and returns whatever was filled in, which is
            // normally the empty pair and so counts as a cancel.
            e.printStackTrace();
        }

        // Cleared on every exit path, so display requests are shown again once input ends.
        mInputRequestProcessed = false;
        return inpStr;
    }

    /**
     * Runs any transaction, whether purchase, refund or reversal, and routes its outcome. On
     * success it stores the type and service id for a later reversal, prints text receipts, and
     * reports the last six characters of the acquirer id plus the tip in cents. On failure or
     * timeout it prints receipts and reports failure. Display, input and print requests during the
     * transaction go to the shared helpers.
     */
    private void startTransaction(TransactionParameters transactionParameters)
    {
        terminalApi.startTransaction(transactionParameters, new TransactionResultListener() 
        {
            @Override
            public void onSuccess(TransactionResult transactionResult) 
            {
                mOrigTransactionType = transactionResult.getTransactionType();
                mOrigServiceId = transactionResult.getServiceId();
                transactionResult.getAuthorizedAmount();
                transactionResult.getCashbackAmount();
                BigDecimal tipAmount = transactionResult.getTipAmount();
                // The tip stays 0 when the terminal reports none.
                int tip_amount = 0;
                if(tipAmount!=null)
                {
                    //tip amount in cents
                    tip_amount = tipAmount.multiply(new BigDecimal(100)).intValue();
                }
                transactionResult.getEcrTransactionId();
                transactionResult.getTerminalTransactionId();
                transactionResult.getApprovalCode();

                // Reversal results are not read for payment instrument data; for other types
                // getPaymentInstrumentData must be non-null.
                if (mOrigTransactionType != TransactionType.Reversal) {
                    PaymentInstrumentData paymentInstrumentData = transactionResult.getPaymentInstrumentData();
                    PaymentInstrumentType paymentInstrumentType = paymentInstrumentData.getPaymentInstrumentType();

                    if (paymentInstrumentType == PaymentInstrumentType.Card) {
                        CardData cardData = paymentInstrumentData.getCardData();
                        cardData.getEntryMode();
                        cardData.getPaymentBrand();
                        cardData.getMaskedPan();
                    } else if (paymentInstrumentType == PaymentInstrumentType.AlternativePayment) {
                        AlternativePaymentData altPayData = paymentInstrumentData.getAlternativePaymentData();
                        altPayData.getAlternativePaymentBrand();
                        altPayData.getEntryMode();
                        altPayData.getProviderTransactionId();
                    }
                }      	    	
      
                for (Receipt receipt : transactionResult.getReceipts()) {
                    receipt.getDocumentType();
                    boolean isSigRequired = receipt.isSignatureRequired();
                    ReceiptContent receiptContent = receipt.getContent();

                    if (receiptContent.getFormat() == ReceiptFormatType.Text) {
                        // Success receipts get the character with code 14 appended before
                        // printing; failure receipts below are printed without it.
                        String receiptText = receiptContent.getText().getPlainText() + (char)14;
                        connectionProtocolCallback.printerTextCallback(receiptText, isSigRequired);
                    }
                }

                for (Token token : transactionResult.getTokens()) {
                    token.getType();
                    token.getValue();
                    token.getExpiry();
                    token.getSchemeId();
                    token.getEnrolmentStatus();
                }

                // The acquirer transaction id must be present, since getId and length are called
                // on it.
                String trxId = transactionResult.getAcquirerTransactionId().getId();
                //Only the last 6 characters of the id are passed on.
                if(trxId.length() > 6) {
                    // For example, an id of "ABC1234567" is passed on as "234567"; ids of six or
                    // fewer characters are passed whole.
                    trxId = trxId.substring(trxId.length() - 6);
                }

                connectionProtocolCallback.trxComplete(trxId, tip_amount);
            }

            @Override
            public void onFailure(TransactionFailureResult transactionFailureResult) 
            {
                transactionFailureResult.getTransactionType();
                transactionFailureResult.getEcrTransactionId();
                transactionFailureResult.getTerminalTransactionId();
                transactionFailureResult.getError();
                transactionFailureResult.getAdditionalReason();
                                  	    	
                for (Receipt receipt : transactionFailureResult.getReceipts()) {
                    receipt.getDocumentType();
                    boolean isSigRequired = receipt.isSignatureRequired();
                    ReceiptContent receiptContent = receipt.getContent();

                    if (receiptContent.getFormat() == ReceiptFormatType.Text)
                    {
                        String receiptText = receiptContent.getText().getPlainText();
                        connectionProtocolCallback.printerTextCallback(receiptText, isSigRequired);
                    }
                }

                Log.d(TAG, "Transaction failed");
                // The callback gets a fixed message; the error and additional reason read above
                // are not included.
                connectionProtocolCallback.trxFailed("Transaction failed");        		        		        		
            }

            @Override
            public void onDisplayRequest(DisplayRequestData displayRequestData)
            {
                processDisplayRequest(displayRequestData);
            }

            @Override
            public void onInputRequest(InputRequestData inputRequestData, InputReceiver inputReceiver)
            {
                processInputRequest(inputRequestData, inputReceiver);
            }

            @Override
            public void onPrintRequest(PrintRequestData printRequestData, PrintReceiver printReceiver)
            {
                processPrintRequest(printRequestData, printReceiver);
                // The terminal is always told printing succeeded, whatever the print format and
                // without waiting for the printer.
                printReceiver.printSuccess();
            }

            // Aborted input requests are not acted on, so a waitForInputOrCancel in progress keeps
            // waiting until its own timeout or a keyboard event.
            @Override
            public void onInputRequestAborted(InputRequestAbortedData inputRequestAbortedData)
            {

            }

            @Override
            public void onTimeout(TimeoutReason reason) 
            {
                connectionProtocolCallback.trxFailed("Transaction failed, reason: " + reason);        		
            }
        });
    }

    /**
     * Runs an administrative service such as an X or Z report. Success reports an empty id and
     * zero tip, and failure or timeout reports a message with the reason. It shares the display,
     * input and print handling of transactions.
     */
    private void startAdmin(AdminParameters adminParameters)
    {
        terminalApi.startAdmin(adminParameters, new AdminResultListener()
        {
            @Override
            public void onSuccess(AdminResult adminResult)
            {
                connectionProtocolCallback.trxComplete("", 0);
            }

            @Override
            public void onFailure(AdminFailureResult adminFailureResult)
            {
                adminFailureResult.getError();
                String reason = adminFailureResult.getAdditionalReason();
                connectionProtocolCallback.trxFailed("Admin transaction failed, reason: " + reason);
            }

            @Override
            public void onDisplayRequest(DisplayRequestData displayRequestData)
            {
                processDisplayRequest(displayRequestData);
            }

            @Override
            public void onInputRequest(InputRequestData inputRequestData, InputReceiver inputReceiver)
            {
                processInputRequest(inputRequestData, inputReceiver);
            }

            @Override
            public void onPrintRequest(PrintRequestData printRequestData, PrintReceiver printReceiver)
            {
                processPrintRequest(printRequestData, printReceiver);
                // As with transactions, print requests are acknowledged as successful immediately
                // after forwarding.
                printReceiver.printSuccess();
            }

            @Override
            public void onInputRequestAborted(InputRequestAbortedData inputRequestAbortedData)
            {
            }

            @Override
            public void onTimeout(TimeoutReason reason)
            {
		        connectionProtocolCallback.trxFailed("Admin transaction failed, reason: " + reason);
            }
        });
    }

    /**
     * Runs an acquirer reconciliation. The totals are read but not passed on; success reports an
     * empty id and zero tip, and failure or timeout reports failure with its reason.
     */
    private void startReconciliation(ReconciliationParameters reconciliationParameters)
    {
        terminalApi.startReconciliation(reconciliationParameters, new ReconciliationResultListener()
        {
            @Override
            public void onSuccess(ReconciliationResult reconciliationResult) {

                reconciliationResult.getReconciliationType();
                for (TransactionTotal transactionTotal : reconciliationResult.getTransactionTotals())
                {
                    transactionTotal.getPaymentInstrumentType();
                    transactionTotal.getHostReconciliationId();
                    transactionTotal.getCardBrand();
                    transactionTotal.getPaymentCurrency();
                    for (PaymentTotal paymentTotal : transactionTotal.getPaymentTotals())
                    {
                        paymentTotal.getTransactionTotalType();
                        paymentTotal.getTransactionCount();
                        paymentTotal.getTransactionAmount();
                    }
                }
                connectionProtocolCallback.trxComplete("", 0);
            }

            @Override
            public void onFailure(ReconciliationFailureResult reconciliationFailureResult)
            {
                reconciliationFailureResult.getError();
                String reason = reconciliationFailureResult.getAdditionalReason();
                connectionProtocolCallback.trxFailed("Reconciliation transaction failed, reason: " + reason);
            }

            @Override
            public void onDisplayRequest(DisplayRequestData displayRequestData)
            {
                processDisplayRequest(displayRequestData);
            }

            @Override
            public void onInputRequest(InputRequestData inputRequestData, InputReceiver inputReceiver)
            {
                processInputRequest(inputRequestData, inputReceiver);
            }

            @Override
            public void onPrintRequest(PrintRequestData printRequestData, PrintReceiver printReceiver)
            {
                processPrintRequest(printRequestData, printReceiver);
                // Print output, such as a reconciliation report, is acknowledged as successful
                // immediately after forwarding.
                printReceiver.printSuccess();
            }

            @Override
            public void onInputRequestAborted(InputRequestAbortedData inputRequestAbortedData)
            {
            }

            @Override
            public void onTimeout(TimeoutReason reason)
            {
                connectionProtocolCallback.trxFailed("Admin transaction failed, reason: " + reason);
            }
        });
    }

    /**
     * Second step of a reversal. It asks for the status of the referenced transaction and, only if
     * that transaction succeeded, issues a reversal for its terminal, its terminal transaction id
     * and its authorized amount through startTransaction. The final outcome therefore arrives
     * through startTransaction's listener. A failed status reports the ordinal of the error code.
     */
    private void startTransactionStatus(TransactionStatusParameters parameters)
    {
        terminalApi.transactionStatus(parameters, new TransactionStatusResultListener()
        {
            @Override
            public void onSuccess(TransactionStatusResult transactionStatusResult)
            {
                boolean trxStatusOk = transactionStatusResult.isTransactionSuccess();
                if(trxStatusOk)
                {
                    TransactionResult trxResult = transactionStatusResult.getTransactionResult();

                    TransactionParameters parameters = new TransactionParameters.ReversalBuilder()
                            .ecrId(ECR_ID)
                            .terminalId(trxResult.getTerminalId())
                            .terminalTransactionId(trxResult.getTerminalTransactionId())
                            .amount(trxResult.getAuthorizedAmount())  //Use amount from previous trx
                            .build();

                    // When this reversal succeeds, startTransaction overwrites mOrigServiceId and
                    // mOrigTransactionType with the reversal's own values.
                    startTransaction(parameters);   //Issue a reversal now...
                }
                else
                {
                    TransactionFailureResult trxResult = transactionStatusResult.getTransactionFailureResult();
                    // The error is reported as its enum ordinal, not its name.
                    connectionProtocolCallback.trxFailed("Transaction status failed, code: " + trxResult.getError().ordinal());
                }
            }

            @Override
            public void onFailure(TransactionStatusFailureResult transactionStatusFailureResult)
            {
                transactionStatusFailureResult.getError();
                String reason = transactionStatusFailureResult.getAdditionalReason();
                connectionProtocolCallback.trxFailed("Transaction status failed, reason: " + reason);
            }

            @Override
            public void onTimeout(TimeoutReason reason)
            {
                connectionProtocolCallback.trxFailed("Admin transaction failed, reason: " + reason);
            }
        });
    }

    /**
     * Builds a fresh ECR transaction id as the upper-cased hex form of 8 bytes from an unseeded
     * Random. Ids are not checked for repeats.
     */
    private String getRandomTransactionIdString()
    {
        Random rand = new Random();
        byte[] randomId = new byte[8];
        rand.nextBytes(randomId);
        return Convert.bytesToHexStr(randomId).toUpperCase();
    }

	/**
	 * The amount is in cents and is converted to currency units with two decimals; for example,
	 * 1234 becomes 12.34. Each purchase gets a new random ECR transaction id stamped with the
	 * current time.
	 */
	@Override
	public void purchase(int amount, int extra)
	{
        TransactionParameters transactionParameters = new TransactionParameters.PurchaseBuilder()
            .ecrId(ECR_ID)
            .ecrTransactionId(new TransactionId(getRandomTransactionIdString(), new Date()))
            .amount(new BigDecimal(amount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP))
            .build();

        startTransaction(transactionParameters);
	}

	@Override
	public void cancel() 
	{
        // The abort carries only the ECR id and does not name the transaction, so whatever is
        // running for this ECR is the target. It returns without waiting for a result.
        AbortParameters cancelParams = new AbortParameters.Builder()
            .ecrId(ECR_ID)
            .build();

        terminalApi.abort(cancelParams);
	}

	/**
	 * The cashback is added to the purchase amount and also sent separately. For example, an
	 * amount of 1000 with a cashback of 500 sends an amount of 15.00 and a cashback of 5.00.
	 */
	@Override
	public void purchaseWithCashBack(int amount, int extra, int cashback)
	{               
		TransactionParameters transactionParameters = new TransactionParameters.PurchaseBuilder()
	        .ecrId(ECR_ID)
	        .ecrTransactionId(new TransactionId(getRandomTransactionIdString(), new Date()))
	        .amount(new BigDecimal(amount + cashback).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP))
            .cashbackAmount(new BigDecimal(cashback).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP))
            .build();

	    startTransaction(transactionParameters);
	}

    /**
     * Same as purchase except that the terminal is told to force offline processing; cardNo is not
     * forwarded.
     */
    @Override
    public void purchaseOffline(int amount, int extra, String cardNo)
    {        
		TransactionParameters transactionParameters = new TransactionParameters.PurchaseBuilder()
	        .ecrId(ECR_ID)
	        .ecrTransactionId(new TransactionId(getRandomTransactionIdString(), new Date()))
	        .amount(new BigDecimal(amount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP))
            .forceOffline(true)
            .build();

		startTransaction(transactionParameters);
    }

	@Override
	public void reversal(String orginialTransactionNo)
	{
	}

	/**
	 * Reverses the last successful transaction by querying its status through mOrigServiceId, so a
	 * transaction must have succeeded earlier in this process. The amount argument is not used;
	 * startTransactionStatus takes the authorized amount from the original result instead.
	 */
	@Override
	public void reversal(int amount)
	{
        TransactionStatusParameters transactionStatusParameters = new TransactionStatusParameters.Builder()
            .ecrId(ECR_ID)
            .transactionStatusType(TransactionStatusType.Payment)
            .referenceServiceId(mOrigServiceId)
            .build();

        startTransactionStatus(transactionStatusParameters);
	}

	/**
	 * A refund of the given cents, converted as in purchase, with a new random ECR transaction id.
	 */
	@Override
	public void returnOfGoods(int amount)
	{
        TransactionParameters transactionParameters = new TransactionParameters.RefundBuilder()
            .ecrId(ECR_ID)
            .ecrTransactionId(new TransactionId(getRandomTransactionIdString(), new Date()))
            .amount(new BigDecimal(amount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP))
            .build();

        startTransaction(transactionParameters);
	}
	
	/**
	 * Requests an acquirer reconciliation for this ECR id; the result is reported through
	 * startReconciliation.
	 */
	@Override
	public void reconciliation()
	{
        ReconciliationParameters parameters = new ReconciliationParameters.Builder()
                .ecrId(ECR_ID)
                .reconciliationType(ReconciliationType.AcquirerReconciliation)
                .build();

        startReconciliation(parameters);
    }

	/**
	 * Maps three fixed key codes to a reconciliation, an X report and a Z report. Any other code
	 * does nothing and produces no callback.
	 */
	@Override
	public void administration(int keyCode)
	{
		switch (keyCode)
		{
		case 12592:
			reconciliation();
			break;
		case 12598:
            AdminParameters adminParameters = new AdminParameters.Builder()
                .ecrId(ECR_ID)
                .serviceIdentification(ServiceIdentificationType.PrintXReport)
                .build();

            startAdmin(adminParameters);
            break;
		case 12599:
            AdminParameters adminParameters1 = new AdminParameters.Builder()
                .ecrId(ECR_ID)
                .serviceIdentification(ServiceIdentificationType.PrintZReport)
                .build();

            startAdmin(adminParameters1);
		    break;
		}
	}
}
