package no.ralvebex.paypoint;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.UnmappableCharacterException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Implements the PayPoint message protocol. 
 */
final class TerminalComProtocol implements Runnable {
	
	/**
	 * Written into bytes 43 and 44 of the version message by buildVersionMessage, over the
	 * template bytes at those positions.
	 */
	private final static byte[] CENTURY = {0x32, 0x30}; // Ascii value of "20"

	/**
	 * Levels passed to log(), which maps each to the matching ILogger method; debug messages are
	 * only written when the logger reports debug as enabled.
	 */
	private static final int WRITE_LOG_DEBUG = 1;
	private static final int WRITE_LOG_INFO = 2;
	private static final int WRITE_LOG_WARN = 3;
	private static final int WRITE_LOG_ERROR = 4;

	/**
	 * PAYPOINT and SOFIE both use the serial port through portHandler and sendFrame, and differ in
	 * framing; ETHERNET needs no port and hands each packet to listener.sendToHost.
	 */
	private static final int PROTOCOL_PAYPOINT = 1;
	private static final int PROTOCOL_SOFIE = 2;
	private static final int PROTOCOL_ETHERNET = 3;

	/**
	 * Only these two values select Norwegian or Swedish texts in reportError and
	 * waitForDisconnect; any other value that setLanguage accepts (0 to 5) gives the English
	 * texts.
	 */
	private static final int LANGUAGE_NOR = 0;
	private static final int LANGUAGE_SWE = 4;

	/**
	 * Codes passed to reportError; the number also appears at the end of the local error text and
	 * inside the "!07;code;" string given to returnToLocal.
	 */
	private static final int ERROR_COM_NOT_INITED = 1;
	private static final int ERROR_SEND_FAILED = 2;
	private static final int ERROR_SEND_TIMEOUT = 3;
	private static final int ERROR_INVALID_FORMAT = 4;
	private static final int ERROR_TERMINAL_BUSY = 5;
	private static final int ERROR_CABLE = 6;
	
	private final PayPoint payPoint;
	/**
	 * Created and started by init only while no com thread is running; close uses it to wait for
	 * the thread to end.
	 */
	private Thread comThread;					// Send/receive thread
	private int protocolType = PROTOCOL_PAYPOINT; // Type of com protocol
	private SerialPortConfig serialPortConfig; // Config of the serial port
	private PortHandler portHandler;
	private InetSocketAddress ipAddress; // Address of the terminal when using ethernet
	
	/**
	 * Filled by portHandler.read up to its full length; parseReceivedBytes reads from it and
	 * rewrites escaped bytes in place before copying them on.
	 */
	private byte[] rawReceiveBuffer = new byte[9000]; // Message buffer for incoming messages
	/**
	 * Holds the unframed message, command byte first; the serial parser fills it byte by byte,
	 * while the ethernet path copies a whole packet body into it.
	 */
	private byte[] receiveBuffer = new byte[9000]; // Message buffer for extracted messages
	/**
	 * Scratch space shared by every builder: each one writes its message here, copies it out with
	 * Arrays.copyOfRange and calls clearSendBuffer, so the queued event carries its own array.
	 */
	private byte[] sendBuffer = new byte[4000]; // Message buffer for building outgoing messages
	/**
	 * Number of bytes stored in receiveBuffer; for PayPoint frames it includes the received LRC
	 * byte until it is dropped just before handleReceivedMessage.
	 */
	private int msgLength; // Length of received message, updated for each byte
	
	private ILogger logger = null;
	
	/**
	 * Event types read by run(); timer tasks produce the two timeouts, the serial listener
	 * produces data received, message sent and port added or removed, and the public methods and
	 * retries produce terminal commands.
	 */
	private static final int EVENT_EXIT_THREAD = 1;
	private static final int EVENT_DATA_RECEIVED = 2;
	private static final int EVENT_TERMINAL_CMD = 3;
	private static final int EVENT_HOST_RESPONSE = 4;
	private static final int EVENT_HOST_ERROR_RESPONSE = 5;
	private static final int EVENT_MESSAGE_SENT = 6;
	private static final int EVENT_NO_ACTIVITY_TIMEOUT = 7;
	private static final int EVENT_TIMEOUT = 8;
	private static final int EVENT_SERIAL_REMOVED = 9;
	private static final int EVENT_SERIAL_ADDED = 10;
	/**
	 * Selectors for startTimer and cancelTimer; each type has its own TimerTask field, so one
	 * acknowledge and one activity timeout can be pending at once.
	 */
	private static final int TIMER_ACKNOWLEDGE = 1;
	private static final int TIMER_NO_ACTIVITY = 2;
	
	/**
	 * PayPoint frames are STX, data with bytes 0 to 3 escaped, the LRC, then ETX; Sofie frames are
	 * DLE STX, data with each DLE doubled, DLE ETX, then the LRC, followed by an ACK and EOT
	 * exchange.
	 */
	private static final byte STX = 2; // Start text
	private static final byte ETX = 3; // End text
	private static final byte ACK = 6;
	private static final byte NACK = 0x15;
	private static final byte DLE = 16; // Sofie protokoll - Sentineltegn
	private static final byte EOT = 4;
	/**
	 * A message is sent again at most twice after a NACK or an acknowledge timeout, so it goes out
	 * at most three times before the send is abandoned.
	 */
	private static final int MAX_RETRY = 2;
	/**
	 * Running XOR of the bytes stored for the current incoming message; it is seeded at every STX
	 * with ETX for PayPoint or 0x13 for Sofie, the same seeds sendFrame uses.
	 */
	private byte lrc = 0; // LRC
	/**
	 * Sofie only: set when a lone DLE arrives so that the next byte is read as a control byte, and
	 * cleared after that one following byte through the clearDle copy in parseReceivedBytes.
	 */
	private boolean dleReceived = false;
	/**
	 * Set only by enableEcrFlag and not cleared by resetSession; when set, non-Sofie version
	 * messages carry 'B' at byte 47.
	 */
	private boolean ecrFlagB = false;
	/**
	 * Set by setBankMode(true) and cleared at the end of handleReceivedMessage; requestCancel
	 * waits on it. The early returns in handleReceivedMessage leave it set.
	 */
	private boolean responsePending;
	private boolean bankMode;
	/**
	 * Set just before the cancel or confirm command is queued so that run() can drop that command
	 * if the session has ended or print text has arrived; reportError and the closing message
	 * clear both flags.
	 */
	private boolean cancelRequested;
	private boolean confirmRequested;
	/**
	 * When set and the last admin code is 0x3935, the ethernet connection is kept open after the
	 * closing message instead of being disconnected.
	 */
	private boolean waitRequested = false;

	private boolean comInitialised;
	/**
	 * Passed to payPoint.returnToLocal with the closing message; startAdministration clears it
	 * only for ADM_GET_ALL_EJOURNAL, and it is set back to true after each closing message and in
	 * reportError.
	 */
	private boolean returnToLocal;
	/**
	 * Copies the init flag of the last successful sendFrame, so only sends made with init true
	 * report a final NACK or acknowledge timeout through reportError.
	 */
	private boolean replyRequired;
	/**
	 * Set when a message starting with 0x51 goes out and cleared on ACK or an ethernet host
	 * response; startTransaction reads it to replace mode code 0x31 with 0x30.
	 */
	private boolean replyExpected;
	/**
	 * Volatile because setBankMode polls it on the calling thread while the com thread changes it.
	 * It holds STATE_CLOSED, STATE_MSG_SENT while waiting for ACK or NACK, STATE_START_FOUND while
	 * a frame is received, and STATE_END_FOUND while Sofie waits for EOT.
	 */
	private volatile int sendState;
	/**
	 * Byte count of the last port read, stored by run() for parseReceivedBytes to walk over.
	 */
	private int readCount;
	
	private int parseState = STATE_START_EXPECTED;
	private static final int EVENT_TIMEOUT_SEC = 1;
	/**
	 * Clamped to 1 to 10 by setTimeoutSeconds; the ack timer runs this many seconds after the
	 * message sent event, or one second longer when started straight after the send.
	 */
	private int timeoutSeconds = EVENT_TIMEOUT_SEC; // Timeout in seconds waiting for response from terminal
	private static final int CONNECT_ATTEMPTS = 6;
	private int connectAttempts = CONNECT_ATTEMPTS; // Number of attempts when reconnecting the com port
	
	/**
	 * Used only by startTransaction, which copies baxNumber over the cashier id field and then
	 * nulls it, so a number is used for one transaction.
	 */
	private boolean useBaxNumber = false;
	private String baxNumber = null;
	
	/**
	 * sendState uses STATE_CLOSED, STATE_MSG_SENT, STATE_START_FOUND and STATE_END_FOUND;
	 * parseState uses STATE_ESCAPE_FOUND, STATE_START_FOUND, STATE_END_FOUND, STATE_START_EXPECTED
	 * and STATE_COM_ERROR, in which bytes are discarded until the next STX.
	 */
	private static final int STATE_CLOSED = 0;
	private static final int STATE_MSG_SENT = 1;
	private static final int STATE_ESCAPE_FOUND = 1;
	private static final int STATE_START_FOUND = 2;
	private static final int STATE_END_FOUND = 3; // Sofie protocol: DLE ETX found, waiting for LRC/EOT
	private static final int STATE_START_EXPECTED = 5;
	private static final int STATE_COM_ERROR = 0xFF;

	/**
	 * Type codes accepted by setAdminData, choosing whether the text is stored as tokenData,
	 * printData or vasData.
	 */
	private static final int ADM_DATA_TOKEN = 0x30;
	private static final int ADM_DATA_PRINT = 0x31;
	private static final int ADM_DATA_VAS = 0x32;

	/**
	 * Admin command codes; buildAdministrative writes the high byte at position 25 and the low
	 * byte at 26 of the message.
	 */
	private static final int ADM_GET_ALL_EJOURNAL = 0x3030;
	private static final int ADM_CLEAR_CARD_BLOCKED = 0x3037;
	private static final int ADM_GET_CONFIRMATION_WAIT = 0x3131;
	private static final int ADM_CANCEL_WAIT = 0x3132;
	private static final int ADM_VAS_BASE = 0x3839;

	private static final int TRANSDATATYPE_ADDITIONAL_INFO = 0x32;

	/**
	 * Set by buildAdministrative and zeroed by startTransaction; the closing message reads it to
	 * set OFFLINE_STATE_CLOSING after 0x3937 and to keep the connection after 0x3935.
	 */
	private int lastAdminCode = 0;
	/**
	 * True while a retry queued as EVENT_TERMINAL_CMD is pending, which makes canSend skip its
	 * deferral and busy checks for that retry.
	 */
	private boolean resending;
	/**
	 * The last message handed to startMessageSend, used as the payload when a NACK or timeout
	 * triggers a resend.
	 */
	private byte[] lastSentMessage = null;
	
	/**
	 * Volatile because setBankMode polls it from the calling thread. SENDING is set by an info
	 * message 0x33/0x33 whose byte 11 is '1' and ends when a 0x71 request arrives; CLOSING follows
	 * admin code 0x3937; setBankMode(true) resets it to 0.
	 */
	private volatile int offlineState;
	private static final int OFFLINE_STATE_CLOSING = 1;
	private static final int OFFLINE_STATE_SENDING = 2;

	private int retryCount;
	/**
	 * ASCII digits, filled with '0' by default; clearSendBuffer copies cashierId to bytes 11 to 16
	 * and ecrId to bytes 17 to 20 of every message header.
	 */
	private byte[] ecrId = new byte[4];
	private byte[] cashierId = new byte[6];
	/**
	 * Staged by startVasDialog and read and cleared by buildAdministrative when it builds the
	 * ADM_VAS_BASE command.
	 */
	private int vasCommand;
	private int vasFlags = 0;
	private int vasDataType = 0;
	private int language = LANGUAGE_NOR;
	
	private byte[] vasId;
	private byte[] vasName;
	private byte[] vasPayload;
	
	/**
	 * Text staged by the setters and consumed by startTransaction; ecrTransactionId is cleared
	 * after use, while receiptNumber stays set for later transactions.
	 */
	private String additionalData;
	private String ecrTransactionId;
	private String receiptNumber;
	private String transactionData;
	private String appVersion;
	
	/**
	 * Filled from 0x49 info messages and 0x42 print messages during a session, handed to
	 * returnToLocal with the closing message and then nulled.
	 */
	private String receiptHeader;
	private String receiptBody;
	private String receiptFooter;
	private String secondaryText;
	private String printText;
	
	/**
	 * Encoded by setAdminData and appended by buildAdministrative for the matching command, then
	 * nulled after every administrative build.
	 */
	private byte[] tokenData;
	private byte[] vasData;
	private byte[] printData;

	/**
	 * Replaced on every start of its type; startTimer cancels the old task first so at most one
	 * task of each type stays scheduled.
	 */
	private TimerTask activityTimer; // Timer for getting reply on data we send to the host
	private TimerTask ackTimer; // Timer for getting acknowledge after sending
	private Timer timer; // Made by init with each new com thread; close cancels it
	
	/**
	 * Guarded by its own monitor; enqueue may be called from any thread, while only takeEvent on
	 * the com thread waits on it.
	 */
	private final List<OutgoingEvent> eventQueue = new LinkedList<OutgoingEvent>();
	
	private HostCommunicator listener = null;
	/**
	 * Single slot holding one event that arrived while a message waited for ACK; a second deferral
	 * overwrites the first, and resignal queues it again once the wait ends.
	 */
	private OutgoingEvent deferredEvent;

	/**
	 * ISO-8859-1 maps each char to one byte, which the length checks on strings rely on; the
	 * shared encoder and decoder are reset before each use.
	 */
	private Charset charset = Charset.forName("ISO-8859-1");
	private CharsetDecoder decoder = charset.newDecoder();
	private CharsetEncoder encoder = charset.newEncoder();
	
	/**
	 * Timestamps read by setBankMode to space a new bank mode session after the last one ended,
	 * after recent card info and after manual card data.
	 */
	private long lastBankModeEndTime;
	private long lastStatusTime;
	private long lastCardDataTime;
	/**
	 * Set when run() starts and cleared by the exit event, so init starts a new thread only when
	 * no loop is active.
	 */
	private boolean threadRunning = false;

	
	/**
	 * resetSession runs before payPoint is set; the only call it makes that touches other state is
	 * setBankMode(false), which records the end time and nothing else.
	 */
	public TerminalComProtocol(PayPoint thePayPoint) {
		resetSession();
		payPoint = thePayPoint;
    }

	
	/**
	 * Queues up an incoming event and signals that the eventQueue has changed.
	 * 
	 * @param e Incoming event.
	 */
	final void enqueue(OutgoingEvent e) {
		
		// Runs on whichever thread produces the event (timer, serial listener or caller); notify
		// wakes the com thread if it is blocked in takeEvent.
		synchronized(eventQueue) {
			eventQueue.add(e);
		    eventQueue.notify();
		}
	
	}

	
	/** 
	 * Takes the oldest event from the eventQueue, and returns it. Waits while the queue is empty.
	 * 
	 * @return Returns the oldest event in eventQueue.
	 */
	private OutgoingEvent takeEvent() {
		
		OutgoingEvent result;
		synchronized(eventQueue) {
			
			// Wait while queue is empty
			while (eventQueue.isEmpty()) {
				try {
					log(WRITE_LOG_DEBUG, "Waiting for event", null);
					eventQueue.wait();
				} catch (Exception e) {
					log(WRITE_LOG_ERROR, "Timeout error" , e);
				}
				
			}
			// Removing index 0 gives first-in first-out order, so events are handled in the order
			// they were queued.
			result = eventQueue.remove(0);
			
		}
		
		return result;
	}

	
	
	/**
	 * Starts a timer.
	 * 
	 * Called to start either timer for acknowledge (ACK) or timer for no activity towards host (transaction timeout).
	 * 
	 * @param timerType Type of timer.
	 * @param timeoutTime Duration of timer.
	 */
	private void startTimer(int timerType, long timeoutTime) {
		
		// Any exception from scheduling, for example on a timer that close has cancelled, is only
		// logged; the caller continues without a timeout.
		try {
			switch (timerType) {
			case TIMER_ACKNOWLEDGE:
			
				// Make sure that previous timer is not running
				cancelTimer(TIMER_ACKNOWLEDGE);
					
				this.ackTimer = new TimerTask() {
					
					@Override
					public final void run() {

						// Runs on the Timer thread and only queues an event, so the timeout is
						// handled on the com thread after any events already queued.
						TerminalComProtocol.this.enqueue(new OutgoingEvent(this, EVENT_TIMEOUT));
						
					}
				
				};
				
				timer.schedule(ackTimer, timeoutTime);

				break;
				
			case TIMER_NO_ACTIVITY:
	
				// Make sure that previous timer is not running
				cancelTimer(TIMER_NO_ACTIVITY);

				this.activityTimer = new TimerTask() {
					@Override
					public final void run() {

						// Same pattern as the acknowledge timer; the event ends the session
						// through reportError if it fires while bankMode is set.
						TerminalComProtocol.this.enqueue(new OutgoingEvent(this, EVENT_NO_ACTIVITY_TIMEOUT));
						
					}
				
				};
				
				timer.schedule(activityTimer, timeoutTime);

				break;
			
			default:
				log(WRITE_LOG_ERROR, "Start on unknown timer type: " + timerType, null);
				break;
				
			}
			
			
		} catch (Exception e) {
			log(WRITE_LOG_ERROR, "Error starting timer " + timerType, e);
			
		}
			
	}


	/**
	 * Kills a timer.
	 * 
	 * @param timerType
	 */
	private void cancelTimer(int timerType) {

		switch (timerType) {
		case TIMER_ACKNOWLEDGE:
			
			if (ackTimer != null)
				ackTimer.cancel();
			break;
			
		case TIMER_NO_ACTIVITY:
			
			if (activityTimer != null)
				activityTimer.cancel();
			break;

		default:
			log(WRITE_LOG_ERROR, "Cancel on unknown timer type: " + timerType, null);

		}
			
		// Removes cancelled tasks from the timer queue so frequent restarts do not build up dead
		// entries.
		timer.purge();
		
	}


	private void resetParser() {

		// Returns the parser to waiting for a start byte and forgets any partial message and
		// pending DLE.
		parseState = STATE_START_EXPECTED;		
		dleReceived = false;
	    msgLength = 0;
	
	}


	private void clearEcrId() {

		Arrays.fill(ecrId, (byte) 0x30);
		
	}


	private void clearCashierId() {

		Arrays.fill(cashierId, (byte) 0x30);
		
	}


	/**
	 * Used by the constructor and by init; restores defaults for flags, identifiers, staged data,
	 * receipt text and parser state. ecrFlagB, useBaxNumber, timeoutSeconds and connectAttempts
	 * are not touched.
	 */
	private void resetSession() {

		baxNumber = null;
		lrc = 0;
		comInitialised = false;
		deferredEvent = null;
		setBankMode(false);
		lastBankModeEndTime -= 1000;
		// With both stamps one second in the past, a bank mode session started at once skips the
		// 400 ms pause after card info, but the manual card data check still finds about 1000 ms
		// elapsed and sleeps roughly the remaining 500 ms.
		lastStatusTime = System.currentTimeMillis() - 1000;
		lastCardDataTime = System.currentTimeMillis() - 1000;
		responsePending = false;
		cancelRequested = false;
		confirmRequested = false;
		clearSendBuffer();
		resending = false;
		lastSentMessage = null;
		returnToLocal = true;
		replyRequired = false;
		sendState = STATE_CLOSED;
		retryCount = 0;
		replyExpected = false;
		ipAddress = null;
		
		transactionData = null;
		additionalData = null;
		tokenData = null;
		vasData = null;
		printData = null;
	    
		resetParser();
		clearEcrId();
		clearCashierId();
		
		receiptNumber = null;
		ecrTransactionId = null;
		language = LANGUAGE_NOR;
		
		printText = null;
		receiptHeader = null;
		receiptBody = null;
		receiptFooter = null;
		secondaryText = null;
		
		lastAdminCode = 0;
		offlineState = 0;
		
	}

	
	/**
	 * Sets the listener.
	 * 
	 * @param listener
	 */
	final void setListener(HostCommunicator listener) {
		this.listener = listener;
	}	


	/**
	 * Sets the logger.
	 * 
	 * @param logger
	 */
	final void setLogger(ILogger logger) {
		this.logger = logger;
	}	


	/**
	 * Reformats message to make it better suited for logging.
	 * 
	 * @param message Message to reformat.
	 * @param msgLength Length of message.
	 * @return Reformatted message. 
	 */
	private static String formatForLog(byte[] message, int msgLength) {

		// Builds a readable string of at most 5000 bytes: printable ASCII stays as is and every
		// other byte becomes two lower-case hex digits in angle brackets, so STX shows as "<02>"
		// and 0xC1 as "<c1>".
		int i;
		char c;
		String result = "";
		
		// Log content of message. Non printable characters are replaced with hexadecimal code 
		for (i = 0; i < 5000 && i < msgLength; i++) {
			
			c = (char) (message[i] & 255);
			
			if (c < 32 || c > 126) {
				result = result + "<";
				if (c < 16) {
					
					result = result + "0";		
				}
				
				result = result + Integer.toHexString(c) + ">";
				
			} else {
				
				result = result + c;
				
			}
			
		}

		// Obscure card data
		int pos;
		// "GYLDIG" is looked for only when the first byte is 66, the print message code, while
		// "EXPIRY" and "GILTIG" are looked for in any message.
		if (message[0] == 66 && (result.indexOf("GYLDIG") != -1)) {
			pos = result.indexOf("GYLDIG") - 4;			
			
		} else if ((pos = result.indexOf("EXPIRY")) != -1) {
			pos = result.indexOf("EXPIRY") - 4;			
			
		} else if ((pos = result.indexOf("GILTIG")) != -1) {
			pos = result.indexOf("GILTIG") - 4;			
			
		} else {
			return result;
		}
		
		int start = pos;			
		
		// Walks back from four characters before the keyword to just after the nearest '>' written
		// for a control byte, marking the start of the span to mask.
		while (result.charAt(start - 1) != '>' && start - 1 > 0) {
			start--;
		}
		
		// The span is replaced with '#' characters only when it is non-empty and inside the
		// string; otherwise the text is returned unmasked.
		if (start > 0 && pos > 0 && pos < result.length() && start < pos) {
		
			String oldResult = result;
			
			result = result.substring(0, start + 1);
			
			for (int j = 0; j < (pos - start); j++) {   		
				result += '#';
			}
			
			result += oldResult.substring(pos, oldResult.length());
			
		}
		
		return result;
		
	}


	/**
	 * Synchronized because timer, serial listener, caller and com threads all log; without a
	 * logger every call is a no-op, and an unknown level is dropped.
	 */
	final synchronized void log(int logLevel, Object message, Throwable e) {

		
		if (logger != null) {

	    	switch (logLevel) {
    		
	    		case WRITE_LOG_ERROR:
	    			if (e != null) {
	    				logger.error(message, e);
	    			} else {
	    				logger.error(message);		    	
	    			}

		    		break;

	    		case WRITE_LOG_WARN:
	    			if (e != null)
	    				logger.warn(message, e);
	    			else
	    				logger.warn(message);		    	
		    		break;

	    		case WRITE_LOG_INFO:
	    			if (e != null)
	    				logger.info(message, e);
	    			else
	    				logger.info(message);		    	
		    		break;

	    		case WRITE_LOG_DEBUG:
	    			if (logger.isDebugEnabled()) {
	    				if (e != null)
	    					logger.debug(message, e);
	    				else
	    					logger.debug(message);		    	
	    			}

		    		break;
		    	
		    		
	    	}
			
    	
		}
		
		
	}


	
	/**
	 * Sleeps, ignoring interruption.
	 * 
	 * @param delay
	 */
	private static void sleep(long delay) {
		
		// An interrupt ends the sleep early without restoring the interrupt flag.
		try {
			Thread.sleep(delay);
			
		}catch (InterruptedException e) {
			// Ignored
		}
	
	}
	
	
	/**
	 * Copies an amount as 11 ascii digits into a byte buffer. 
	 * 
	 * @param buffer Buffer.
	 * @param columnStart Position to copy to.
	 * @param value Amount to copy.
	 */
	private void writeAmount(byte[] buffer, int columnStart, int value) {

		// Right-aligns the absolute value in 11 ASCII digits padded with '0', then puts '-' in the
		// first column for negatives; -1250 becomes "-0000001250" and 42 becomes "00000000042".
		boolean negative = (value < 0);
		byte[] ascii = String.valueOf((negative ? -value : value)).getBytes(charset);
		int i = ascii.length - 1;
		
		for (int j = 10; j >= 0; j--, i--) {
			
			if (i < 0)
				buffer[columnStart + j] = 0x30;
			else
				buffer[columnStart + j] = ascii[i];
			
		}
		
		if (negative)
			buffer[columnStart] = 0x2D;
		
	}

	
	/**
	 * Writes the value as four ASCII digits padded with '0', keeping only the last four digits of
	 * longer values; 78 becomes "0078".
	 */
	private void writeLength(byte[] buffer, int columnStart, int value) {
		
		byte[] ascii = String.valueOf(value).getBytes(charset);
		int i = ascii.length - 1;
		
		for (int j = 3; j >= 0; j--, i--) {
			
			if (i < 0)
				buffer[columnStart + j] = 0x30;
			else
				buffer[columnStart + j] = ascii[i];
			
		}
		
	}

	
	/**
	 * Resets the start of the send buffer and copies in the cashier id and ECR id.
	 */
	private void clearSendBuffer() {

		// Sets the first 62 bytes to a default header: byte 0 zero, bytes 1 to 24 ASCII '0' and
		// the rest zero. Bytes from 62 on are left as they were, so builders write every position
		// they send.
		System.arraycopy(new byte[]{
				0x00,
				0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30,
				0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00
		}, 0, sendBuffer, 0, 62);
		
		// Copy main objects
		System.arraycopy(cashierId, 0, sendBuffer, 11, cashierId.length); // Cashier id
		System.arraycopy(ecrId, 0, sendBuffer, 17, ecrId.length); // ECR id

	}
	
	
	/**
	 * Builds the version message.
	 * 
	 */
	private void buildVersionMessage(byte[] data) {

		// 51-byte template for the version message; the fields below are written over it.
		byte[] headerCmd = new byte[]{
				0x61, 0x70, 0x61, 0x79, 0x70, 0x6F, 0x69, 0x6E, 0x74, 0x4A, 0x20, 0x20, // "apaypointJ"
				0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
				0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
				0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x32, 0x30, 0x33, 0x33, 0x32,
				0x31, 0x20, 0x20
		};
		
		byte[] baVersion = appVersion.getBytes(charset);
		// A PayPoint id shorter than six bytes leaves the remaining template bytes at 11 to 16 in
		// place.
		byte[] baPointId = PayPoint.getPayPointId().getBytes(charset);
				
		System.arraycopy(headerCmd, 0, data, 0, 51);
		System.arraycopy(baPointId, 0, data, 11, Math.min(6, baPointId.length)); // Paypoint ID
		// init accepts only a six-character version, and ISO-8859-1 gives one byte per character,
		// so exactly six bytes are available here.
		System.arraycopy(baVersion, 0, data, 17, 6); // Version
		data[43] = TerminalComProtocol.CENTURY[0];
		data[44] = TerminalComProtocol.CENTURY[1];
		// The 'B' flag at byte 47 and the bytes at 49 and 50 are written only for non-Sofie
		// protocol types; Sofie messages keep the template values.
		if (this.ecrFlagB && this.protocolType != PROTOCOL_SOFIE) {
			data[47] = 0x42; // Ascii value of "B"	
		}
				
		if (this.protocolType != PROTOCOL_SOFIE) {
			data[49] = 0x21;
			data[50] = 0x31;
		}
		
	}


	private void showStatus(String status) {
		
		// Action code 1 is the same one handleReceivedMessage uses for ordinary display text.
		payPoint.showText(1, status);
	
	}


	/** 
	 * Reports an error locally and returns to local mode.
	 * 
	 * @param errorCode
	 */
	private void reportError(int errorCode) {

		// Builds a short status line and a longer message in the chosen language, shows the
		// status, ends bank mode and reports the failure through returnToLocal. For
		// ERROR_SEND_TIMEOUT in English, status is "No contact with term", the message ends
		// "Error:3", and the code string is "!07;3;".
		String errorMsg;
		int code = errorCode;
		String status;

		if (language == LANGUAGE_NOR) {
			status = "Brudd med terminal";
		} else if (language == LANGUAGE_SWE) {
			status = "Avbrott mot terminal";
		} else {
			status = "No contact with term";
		}
		
		switch (errorCode) {
			case ERROR_COM_NOT_INITED:
				if (language == LANGUAGE_NOR) {
					errorMsg = "Kommunikasjon ikke initialisert.\nFeil:" + code;
				} else if (language == LANGUAGE_SWE) {
					errorMsg = "Kommunikation inte initierad.\nFel:" + code;
				} else {
					errorMsg = "Communication not initialised.\nError:" + code;
				}
				break;

			case ERROR_SEND_FAILED:
				if (language == LANGUAGE_NOR) {
					errorMsg = "Brudd med betalingsterminal.\nFeil:" + code;
				} else if (language == LANGUAGE_SWE) {
					errorMsg = "Avbrott mot betalningsterminal.\nFel:" + code;
				} else {
					errorMsg = "No contact with payment terminal.\nError:" + code;
				}
				break;

			case ERROR_SEND_TIMEOUT:

				if (language == LANGUAGE_NOR) {
					errorMsg = "Brudd med terminal\nSending feilet.\nFeil:" + code;
				} else if (language == LANGUAGE_SWE) {
					errorMsg = "Avbrott mot terminal\nS\u00e4ndning misslyckades.\nFel:" + code;
				} else {
					errorMsg = "No contact with terminal\nSending failed.\nError:" + code;
				}
			break;

			case ERROR_INVALID_FORMAT:
				if (language == LANGUAGE_NOR) {
					errorMsg = "Feil i melding.\nFeil:" + code;
				} else if (language == LANGUAGE_SWE) {
					errorMsg = "Fel i meddelande.\nFel:" + code;
				} else {
					errorMsg = "Error in message.\nError:" + code;
				}
			break;

			// The busy and cable cases replace the default status line, so the display shows the
			// specific cause instead of the generic contact message.
			case ERROR_TERMINAL_BUSY:

				if (language == LANGUAGE_NOR) {
					status = "Terminal opptatt";
					errorMsg = status + ".\nFeil:" + code;
				} else if (language == LANGUAGE_SWE) {
					status = "Terminal upptagen";
					errorMsg = status + ".\nFel:" + code;
				} else {
					status = "Terminal busy";
					errorMsg = status + ".\nError:" + code;
				}
			break;

			case ERROR_CABLE:

				if (language == LANGUAGE_NOR) {
					status = "Feil med kassekabel";
					errorMsg = status + ".\nFeil:" + code;
				} else if (language == LANGUAGE_SWE) {
					status = "Fel med kassakabel";
					errorMsg = status + ".\nFel:" + code;
				} else {
					status = "ECR cable error";
					errorMsg = status + ".\nError:" + code;
				}
			break;

			default:

				if (language == LANGUAGE_NOR) {
					status = "Teknisk feil";
				} else if (language == LANGUAGE_SWE) {
					status = "Tekniskt fel";
				} else {
					status = "Technical error";		
				}
				errorMsg = status + ":" + code;
				break;
				
		}

		// Stopping the activity timer and clearing both request flags keeps a later timeout or a
		// queued cancel or confirm from acting on the session that is ending here.
		cancelTimer(TIMER_NO_ACTIVITY);
		cancelRequested = false;
		confirmRequested = false;

		log(WRITE_LOG_WARN, "Local resp:" + errorMsg, null);
		
		// Show error and set local mode
		this.showStatus(status);
		// Blocks the calling thread, often the com thread, for one second between showing the
		// status and returning to local mode; queued events wait meanwhile.
		TerminalComProtocol.sleep(1000);
		
		returnToLocal = true;
		
		log(WRITE_LOG_DEBUG, "Local mode (e)", null);
		setBankMode(false);

		// returnToLocal is passed false here, unlike the closing message path, and the print text
		// is dropped after the call.
		payPoint.returnToLocal((byte) 0x21, (byte) 0x30, errorMsg, "!07;" + code + ";", false, "", "", "", "", charset);
		printText = null;
		
		offlineState = 0;

		// Only the ethernet protocol type drops the host connection on error; the serial types
		// keep it.
		if (listener != null && protocolType == PROTOCOL_ETHERNET) {
			listener.disconnect();
		}
		
	}


	/**
	 * Sends a message using the chosen protocol.
	 * 
	 * @param msg Data to send.
	 * @param length Length of data.
	 * @param init True if a failure should be reported locally.
	 */
	private void startMessageSend(byte[] msg, int length, boolean init) {

		// Ethernet packets are a two-byte big-endian length of data plus 4, the "ECR" tag, the
		// data and a ';'. A 51-byte version message gives a length field of 55 (0x00 0x37) and a
		// 57-byte packet.
		if (protocolType == PROTOCOL_ETHERNET) {
			
			int totalLength = length + 4; // "ECR" + data + trailer
			byte[] packageToTransmit = new byte[totalLength + 2];
			 
			int startTagLength = 5;
			byte[] startTag = new byte[] {(byte) ((totalLength >> 8) & 255), (byte) (totalLength & 255), 0x45, 0x43, 0x52};
			byte[] endTag = new byte[] {0x3B};
			
			System.arraycopy(startTag, 0, packageToTransmit, 0, startTagLength);
			System.arraycopy(msg, 0, packageToTransmit, startTagLength, length);
			System.arraycopy(endTag, 0, packageToTransmit, startTagLength + length, endTag.length);

			// Clean message for logging of sensitive data.
			boolean logAllData = (msg[0] != 0x52 ? true : false);
			
			String packageString = logAllData ? formatForLog(msg, length) : "(Card data not logged)";			
			
			log(WRITE_LOG_DEBUG, "Sending msg (" + length +"): " + packageString, null);

			if (listener != null) {
				// The packet goes to the address parsed by init; the other arguments are fixed
				// values.
				listener.sendToHost((byte) 0x00, ipAddress, 60, (byte) 0x59, packageToTransmit);
			}
			
			// A transaction message (first byte 0x51) marks a reply as expected, which
			// startTransaction reads for the next transaction.
			if (msg[0] == 0x51) {
				this.replyExpected = true;				
			}

			
		} else {
			// PayPoint or Sofie protocol
			sendFrame(msg, length, init);
		
		}
		
		// Every send restarts the 60-second no-activity timer while bankMode is set; if nothing
		// arrives in time, run() ends the session with ERROR_SEND_FAILED.
		cancelTimer(TIMER_NO_ACTIVITY);
		if (bankMode) {
			startTimer(TIMER_NO_ACTIVITY, 60000);
		}
		
	}
	
	
	/**
	 * Sends a message to the terminal. Frames and escapes the data and sends it through the serial port.
	 * 
	 * @param msg Data to send.
	 * @param length Length of data.
	 * @param init True if a failure should be reported locally.
	 */
	private void sendFrame(byte[] msg, int length, boolean init) {
		
		// Any type other than Sofie gets PayPoint framing; only the serial types reach this
		// method.
		boolean paypointProtocol = (this.protocolType != PROTOCOL_SOFIE);
		int i;
		byte checksum;
		// Frames are built in a local array; copying stops once 8997 frame bytes are used, so
		// longer input is cut short.
		byte[] data = new byte[9000];
		int msgLength;
        
        boolean logAllData = (msg[0] != 0x52 ? true : false);

		// When the port is not open, a send with init true is reported locally and a send with
		// init false is dropped silently.
		if (!comInitialised) {
			if (init) {
				reportError(ERROR_COM_NOT_INITED);
			}
			
			return;
			
		}
        
		// The checksum seeds, ETX for PayPoint and 0x13 for Sofie, match the seeds
		// parseReceivedBytes uses at STX, so both sides compute the same value.
		if (!paypointProtocol) {
			// Sofie protocol
			data[0] = DLE;
			checksum = (byte) 0x13;
			msgLength = 1;
			
		} else {
			// PayPoint protocol
			checksum = ETX;
			msgLength = 0;
		}
			
		data[msgLength++] = STX;
		
		// Copy each byte of msg to the data buffer, escaping control characters
		for (i = 0; i < length && msgLength < 8997; i++) {
			
			byte currentChar = msg[i];
			
			// The checksum covers the unescaped data bytes, so escaping never changes it.
			checksum ^= currentChar;
			
			if (paypointProtocol) {
				// PayPoint escapes bytes 0 to 3 as 0x01 followed by the byte OR 4, so 0x02 goes
				// out as 0x01 0x06; the receiver restores it with AND 3.
				if (((char) (currentChar & 255)) <= 3) {
					data[msgLength++] = 1;
					currentChar = (byte) (currentChar | 4);
				}

			} else {
				// Sofie sends a DLE in the data twice so the receiver cannot take it for the start
				// of a control pair.
				if (currentChar == DLE) {
					data[msgLength++] = DLE;
				}

			}
			
			data[msgLength++] = currentChar;

		}
		
		if (!paypointProtocol) {
			data[msgLength++] = DLE;
			data[msgLength++] = ETX;
			data[msgLength++] = checksum;
		
		} else {
			// The PayPoint LRC is the seed ETX XOR every data byte XOR STX; the receiver XORs its
			// ETX seed with the data and this byte and gets STX when the frame is intact. The LRC
			// byte is escaped like data since it may fall in 0 to 3.
			byte currentChar = (byte) (checksum ^ STX);
			
			if (((char) (currentChar & 255)) <= 3) {
				data[msgLength++] = 1;
				currentChar = (byte) (currentChar | 4);
			}
			
			data[msgLength++] = currentChar;
			data[msgLength++] = ETX;
		
		}
		
		
		String packageString = logAllData ? formatForLog(data, msgLength) : "(Card data not logged)";
		log(WRITE_LOG_DEBUG, "Sending msg (" + msgLength +"): " + packageString, null);

		// Only a successful write sets STATE_MSG_SENT, which makes the parser treat incoming bytes
		// as ACK or NACK and lets run() start the acknowledge timer.
		if (this.portHandler.write(data, msgLength)) {
			replyRequired = init; // Sending was successful
			sendState = STATE_MSG_SENT;
	
			if (msg[0] == 0x51) {
				replyExpected = true;
			}

		} else {
			if (init) {
				reportError(ERROR_SEND_FAILED);
			}

		}			

	}	
	
	
	/**
	 * Decodes a received message.
	 * 
	 * Depending on message content the data is displayed to or
	 * printed for the user and/or to prepare for a reply to the
	 * terminal.
	 */
	private void handleReceivedMessage() {

		// sendResponse defaults to true, so every handled command not listed as an exception is
		// answered with "[00]" after the switch.
		boolean keepConnection = false;
		boolean sendVersion = false;
		boolean manualCardData = false;
		boolean sendResponse = true;
		
		int cmd = receiveBuffer[0] & 0xFF;
		
		// Host requests and card info are not logged
		if (cmd != 0x71 && !(cmd == 0x49 && (receiveBuffer[1] & 0xFF) == 0x33 && (receiveBuffer[2] & 0xFF) == 0x30)) {
			log(WRITE_LOG_DEBUG, "Received msg (" + msgLength + "): " + formatForLog(receiveBuffer, msgLength), null);

		}
			

		// Card info (0x49 with '3','0' or '3','2') and 0x5B count as manual card data and are
		// handled even outside bank mode.
		if (cmd == 0x49 && (receiveBuffer[1] & 0xFF) == 0x33 && ((receiveBuffer[2] & 0xFF) == 0x30 || (receiveBuffer[2] & 0xFF) == 0x32)) {
			// Contains card info
			manualCardData = true;			

		} else if (cmd == 0x5B) {
				manualCardData = true;
		}
		
		// Outside bank mode only host requests, status messages, display text and manual card data
		// are handled; anything else returns without the "[00]" reply, although the frame was
		// already acknowledged at link level.
		if (!bankMode && cmd != 0x71 && cmd != 0x74 && cmd != 0x41 && !manualCardData) {
			log(WRITE_LOG_INFO, "Returning, not in bank mode: " + String.format("0x%02X", receiveBuffer[0]), null);
			return;
		}
		
		// Every accepted message restarts the 60-second activity timer while bankMode is set, so a
		// session times out only after a full minute with no traffic.
		cancelTimer(TIMER_NO_ACTIVITY);
		
		if (bankMode) {			
			startTimer(TIMER_NO_ACTIVITY, 60000);
		}

		
		switch (cmd) {

		case 0x60:
			// Answer with version message
			sendVersion = true;
		break;
			 
		// 0x62 and 0x5B are handled but get no "[00]" reply.
		case 0x62:
		case 0x5B:
			sendResponse = false;
		break;
		
		case 0x52:
		break;
		
		// Display text starts at byte 4 and byte 2 selects the action code: 0x32 gives 4, 0x33
		// gives 5, anything else 1.
		case 0x41:
		{
			// Display text
			byte lineType = receiveBuffer[2];
			String str;
			
			// Convert the String by using the appropriate charset
			try {
				decoder.reset();
				str = decoder.decode(ByteBuffer.wrap(receiveBuffer, 4, msgLength - 4)).toString();
				log(WRITE_LOG_DEBUG, "Converted display", null);
				
			} catch (CharacterCodingException e) {
				// If decoding fails, the text is rebuilt with the platform default charset
				// instead.
				str = new String(receiveBuffer, 4, msgLength - 4);
				
			}
			
			int actionCode;
			
			switch (lineType & 0xFF) {
			case 0x32:
				actionCode = 4;
				break;
			case 0x33:
				actionCode = 5;
				break;
			default:
				actionCode = 1;
				break;
			}
			
			payPoint.showText(actionCode, str);
			
		}
		break;			
			
		// Info messages carry type at byte 1, subtype at byte 2 and text from byte 11; messages of
		// 11 bytes or fewer are logged and dropped before the reply is sent.
		case 0x49:
		{
			// Card and receipt information
			int infoType = receiveBuffer[1] & 0xFF;
			int infoSubType = receiveBuffer[2] & 0xFF;
			
			if (msgLength <= 11) {
				log(WRITE_LOG_WARN, "Received data not treated (length: " + msgLength + "): " + infoType + " " + infoSubType, null);
				return;
			}
			
			String infoText = new String(receiveBuffer, 11, msgLength - 11);
			
			// Header, body, secondary and footer text accumulate across messages until the closing
			// message hands them to returnToLocal.
			if (infoType == 0x30 && infoSubType == 0x31) {
				if (receiptHeader == null) {
					receiptHeader = new String();
				}
				receiptHeader = receiptHeader.concat(infoText);
				
			} else if (infoType == 0x30 && infoSubType >= 0x32 && infoSubType <= 0x35) {
				if (receiptBody == null) {
					receiptBody = new String();
				}
				receiptBody = receiptBody.concat(infoText);
				
			} else if (infoType == 0x33 && infoSubType == 0x30) {
				payPoint.showText(2, infoText);
				lastStatusTime = System.currentTimeMillis();
				
			} else if (infoType == 0x33 && infoSubType == 0x31) {
				if (secondaryText == null) {
					secondaryText = new String();
				}
				secondaryText = secondaryText.concat(infoText);
				
			} else if (infoType == 0x33 && infoSubType == 0x32) {
				// The first character goes out with action code 3 and the rest, if any, with
				// action code 1 ten milliseconds later.
				payPoint.showText(3, infoText.substring(0, 1));
				if (infoText.length() > 1) {
					TerminalComProtocol.sleep(10);
					payPoint.showText(1, infoText.substring(1));
				}
				
			} else if (infoType == 0x33 && infoSubType == 0x33) {
				// Byte 11 equal to '1' marks offline sending as started; setBankMode waits for it
				// to end before a new session.
				if (receiveBuffer[11] == 0x31) {
					offlineState = OFFLINE_STATE_SENDING;
				}
				
			} else if (infoType == 0x34 && infoSubType == 5) {
				if (receiptFooter == null) {
					receiptFooter = new String();
				}
				receiptFooter = receiptFooter.concat(infoText);
				
			} else {
				log(WRITE_LOG_WARN, "Received data not known (length: " + msgLength + "): " + infoType + " " + infoSubType, null);
			}
		}
		break;
			
		// Host request layout: byte 1 passed through, bytes 2 to 5 an IPv4 address, bytes 6 and 7
		// a big-endian port (0x25 0x1C gives 9500), bytes 8 and 9 passed through, and the payload
		// from byte 10.
		case 0x71:
			// Data request from terminal
			
			if (protocolType == PROTOCOL_ETHERNET) {
				log(WRITE_LOG_ERROR, "Msg 0x71 not allowed for prot via ethernet", null);

			} else if (listener != null) {
					
				int port;
				InetSocketAddress terminalIpAddress;
	
				try {
					byte[] ip = Arrays.copyOfRange(receiveBuffer, 2, 6);
					port = (((receiveBuffer[6] & 0xFF) << 8) + (receiveBuffer[7] & 0xFF));
					terminalIpAddress = new InetSocketAddress(InetAddress.getByAddress(ip), port);
					 
				} catch (Exception e) {
					log(WRITE_LOG_ERROR, "Error in IP address from terminal:", e);
					// A malformed address is logged and the data is still forwarded, with a null
					// address.
					terminalIpAddress = null;
				}
	
				byte[] terminalData = Arrays.copyOfRange(receiveBuffer, 10, msgLength);
									
				listener.sendToHost(receiveBuffer[1], terminalIpAddress, receiveBuffer[8], receiveBuffer[9], terminalData);

			}
				
			// The arrival of a host request ends the offline sending state that setBankMode may be
			// waiting on.
			if (offlineState == OFFLINE_STATE_SENDING) {
				offlineState = 0;
			}

			sendResponse = false;
		break;
		
		// On the serial types a status message drops the host connection; no "[00]" reply is sent.
		case 0x74:
			// Status message from terminal
			
			if (protocolType == PROTOCOL_ETHERNET) {
				log(WRITE_LOG_ERROR, "Msg 0x74 not allowed for prot via ethernet", null);

			} else {
				if (listener != null) {
					listener.disconnect();
				}
			}

			sendResponse = false;
		break;
		
		
		// Each print message adds one block of text, decoded from byte 4, with a newline between
		// blocks.
		case 0x42:
		{
			// Print data
			
			if (printText == null) {
				printText = new String();
				
			} else {
				printText += '\n';

			}

			String strPrint;
			
			// Convert the String by using the appropriate charset
			try {
				decoder.reset();
				strPrint = decoder.decode(ByteBuffer.wrap(receiveBuffer, 4, msgLength - 4)).toString();
				log(WRITE_LOG_DEBUG, "Converted print", null);
				
			} catch (CharacterCodingException e) {
				strPrint = new String(receiveBuffer, 4, msgLength - 4);
				
			}
			
			printText = printText.concat(strPrint);
		}
		break;
		

		// The closing message passes bytes 1 and 2 as result codes and the text from byte 1 on,
		// together with the gathered print and receipt text, then clears that text for the next
		// session.
		case 0x44:
		{
			// Transaction or administration finished, return to local mode
			cancelTimer(TIMER_NO_ACTIVITY);
			cancelRequested = false;
			confirmRequested = false;

			String strKeyb = new String(receiveBuffer, 1, msgLength - 1);

			setBankMode(false);
			log(WRITE_LOG_DEBUG, "Local mode (r)", null);		
			
			if(printText == null){
				printText = "";
			}
			
			payPoint.returnToLocal(receiveBuffer[1], receiveBuffer[2], printText, strKeyb, returnToLocal, receiptHeader, receiptBody, secondaryText, receiptFooter, charset);
			printText = null;
			receiptHeader = null;
			receiptBody = null;
			receiptFooter = null;
			secondaryText = null;

			// Reset return value to init value
			returnToLocal = true;

			// After admin command 0x3937, CLOSING makes the next setBankMode(true) wait 700 ms
			// instead of 400 ms.
			if (offlineState == 0 && lastAdminCode == 0x3937) {
				offlineState = OFFLINE_STATE_CLOSING;
			}
			
			// keepConnection stops the ethernet disconnect below for this one closing message.
			if (waitRequested && lastAdminCode == 0x3935) {
				keepConnection = true;
			}
		}
		break;

			
		case 0x43:
			break;
		
			default:
				log(WRITE_LOG_ERROR, "Unknown message:" + Integer.toHexString(receiveBuffer[0] & 0xFF), null);
				
			break;
			
			
		} // switch

		
		// A version request is answered with the version message built as in startTestCom, sent
		// with init true so a failed send is reported locally.
		if (sendVersion) {
			
			byte[] messg = new byte[51];
			buildVersionMessage(messg);
			lastSentMessage = messg;
			startMessageSend(messg, 51, true);

		} else if (sendResponse) { // Acknowledge with "[00]"
			
			// The "[00]" reply is sent with init false, so a failure to write it is not reported
			// locally.
			byte[] data = {0x5B, 0x30, 0x30, 0x5D};
			lastSentMessage = data;
			this.startMessageSend(data, data.length, false);

		}
		
		
		// Ethernet sessions drop the host connection after each closing message unless
		// keepConnection was set above.
		if (this.protocolType == PROTOCOL_ETHERNET && cmd == 0x44 && !keepConnection) { 
			if (listener != null) {
				this.listener.disconnect();				
			}
		}
				

		// Reached only when the message passed the early checks; requestCancel waits on this flag.
		responsePending = false;

	}

	
	
	/**
	 * Parses incoming bytes one at a time. 
	 * 
	 * While waiting for acknowledge the bytes are checked for ACK/NACK.
	 * Otherwise the bytes are unframed into the receive buffer and the
	 * LRC is verified when the end of the message is found.
	 */
	private void parseReceivedBytes() {

		byte ch;
		byte nextCh;		
		int i;
	
		// Walks the bytes of one read; all state is kept in fields, so a frame split across reads
		// continues on the next read.
		for (i = 0; i < readCount; i++) {
	
			// Records whether a DLE was pending before this byte so the flag is cleared after
			// exactly one following byte.
			boolean clearDle = dleReceived;
			
			// While a sent message waits for acknowledge, each byte is checked for ACK, NACK or
			// the start of a new frame instead of being stored.
			if (sendState == STATE_MSG_SENT) {
				
				ch = rawReceiveBuffer[i];				
				// The byte after the start byte is used to spot 'A' (65) or 'I' (73), the display
				// and info commands.
				if (readCount > i + 1) {
					nextCh = rawReceiveBuffer[i + 1];
				} else {
					nextCh = 0;					
				}
					
				// On ACK, Sofie also answers with EOT; retry state is cleared and any event
				// deferred by canSend is queued again.
				if (ch == ACK) {
					
					// Cancel ACK timer. Stop retries
					cancelTimer(TIMER_ACKNOWLEDGE);
					log(WRITE_LOG_DEBUG, "Ack received", null);
					
					if (this.protocolType == PROTOCOL_SOFIE) {
						
						byte[] byte4 = new byte[] {EOT};
						log(WRITE_LOG_DEBUG, "Sending eot", null);

						this.portHandler.write(byte4, 1);

					}
					
					resending = false;
					lastSentMessage = null;
					retryCount = 0;
					replyExpected = false;
					sendState = STATE_CLOSED;
					resignal();
					continue;

				} else if ((protocolType == PROTOCOL_PAYPOINT && ch == STX) || (protocolType == PROTOCOL_SOFIE && ch == DLE)) {

					log(WRITE_LOG_WARN, "Start of next msg while waiting for ack", null);
					boolean respMsg = (lastSentMessage != null && (lastSentMessage[0] == 0x51 || lastSentMessage[0] == 0x53));
					boolean initMsg = (nextCh == 65 || nextCh == 73);

					if (respMsg && initMsg) {
						log(WRITE_LOG_WARN, "Ignore msg as ACK is not received on transaction/admin command", null);
						continue;
					}
					
					resending = false;
					lastSentMessage = null;
					retryCount = 0;
					sendState = STATE_CLOSED;
					// The byte is parsed below as the start of a new message
					
				} else if (ch == NACK) {
					
					cancelTimer(TIMER_ACKNOWLEDGE);
					
					if (retryCount < MAX_RETRY) {

						retryCount++;
						
						if (listener != null && listener.isConnected()) {
							enqueue(new OutgoingEvent(this, EVENT_HOST_RESPONSE, lastSentMessage));
							
						} else {
							resending = true;
							enqueue(new OutgoingEvent(this, EVENT_TERMINAL_CMD, lastSentMessage));
						}

						log(WRITE_LOG_INFO, "NACK received, sending retry (" + retryCount + ")", null);
						
					} else {

						log(WRITE_LOG_ERROR, "NACK received, aborting", null);
						
						if (replyRequired) {
							reportError(ERROR_INVALID_FORMAT);
						}

						retryCount = 0;

						resending = false;
						lastSentMessage = null;
						sendState = STATE_CLOSED;
						resignal();

					}
					continue;
					
				} else {
					log(WRITE_LOG_WARN, "Not ack/nack: " + String.format("0x%02X", ch), null);
					continue;
				}
				
			} else if (sendState == STATE_END_FOUND) {

				ch = rawReceiveBuffer[i];				
				
				// A DLE here starts a new frame; the message buffered before it is not dispatched.
				if (ch == DLE) { // Sofie protocol only
					
					log(WRITE_LOG_WARN, "Received DLE when waiting for EOT", null);
					
					dleReceived = true;
					parseState = STATE_START_EXPECTED;					
					sendState = STATE_CLOSED;
					
				} else {
				
					if (ch != EOT) {
						log(WRITE_LOG_WARN, "EOT not received", null);							
					}
			
					sendState = STATE_CLOSED;
					handleReceivedMessage();
					resetParser();
					
				}
				continue;
				
			}
			
			// EOT is ignored while waiting for the start of a message
			if (parseState == STATE_START_EXPECTED && rawReceiveBuffer[i] == EOT) {
				continue;
			}
			
			int state = parseState;
			
			// Bytes go to the storing branch below unless Sofie has seen DLE ETX, making this byte
			// the LRC, or a PayPoint frame receives its closing ETX; both of those cases go to the
			// LRC test.
			if (state != STATE_END_FOUND && (state != STATE_START_FOUND || rawReceiveBuffer[i] != ETX || protocolType != PROTOCOL_PAYPOINT)) {
				
				ch = rawReceiveBuffer[i];
				
				// A lone Sofie DLE only marks the next byte as a control byte; a second DLE right
				// after it fails this test and is stored as data.
				if (ch == DLE && !dleReceived && protocolType == PROTOCOL_SOFIE) {
					dleReceived = true;	// The next byte is a control byte
					
				} else if (ch == STX && (protocolType == PROTOCOL_PAYPOINT || dleReceived)) {
					// Found STX. Treat as start of new message.
					if (state == STATE_START_FOUND) {
						log(WRITE_LOG_WARN, "Duplicate STX", null);
					}
					
					parseState = STATE_START_FOUND;
					msgLength = 0;
					
					if (protocolType == PROTOCOL_SOFIE) {
						lrc = (byte) 0x13;
					} else {
						lrc = ETX;
					}
					
					sendState = STATE_START_FOUND;

				} else if (state != STATE_START_FOUND && state != STATE_ESCAPE_FOUND) {
					log(WRITE_LOG_ERROR, "Unexpected character: " + Integer.toHexString(rawReceiveBuffer[i]), null);
					parseState = STATE_COM_ERROR;
					
				} else if (ch == 1 && protocolType == PROTOCOL_PAYPOINT) {
					parseState = STATE_ESCAPE_FOUND; // Next byte is escaped
					
				} else if (ch == ETX && protocolType == PROTOCOL_SOFIE && dleReceived) {
					parseState = STATE_END_FOUND; // Sofie protocol. Expect LRC byte in the next loop
					
				} else if (msgLength < 9000) { // Check input string length
					
					if (state == STATE_ESCAPE_FOUND) {
						rawReceiveBuffer[i] = (byte) (ch & 3);
						parseState = STATE_START_FOUND;	
					}

					receiveBuffer[msgLength] = rawReceiveBuffer[i]; // Copy next byte of message to receive buffer
					lrc ^= receiveBuffer[msgLength];	// Calculate LRC
					msgLength++;

				} else {
					log(WRITE_LOG_ERROR, "Too long message (" + msgLength + ")", null);
					parseState = STATE_COM_ERROR;
				}
				
			} else {
				
				// Test LRC
				if ((lrc == STX && protocolType == PROTOCOL_PAYPOINT) || (lrc == rawReceiveBuffer[i] && protocolType == PROTOCOL_SOFIE)) {

					log(WRITE_LOG_DEBUG, "Received msg (" + msgLength + ")", null);
					
					logMessage(receiveBuffer, msgLength);

					TerminalComProtocol.sleep(1);

					byte[] byte1 = new byte[] {ACK};
					log(WRITE_LOG_DEBUG, "Sending ack", null);

					this.portHandler.write(byte1, 1);
					
					// The stored LRC is dropped before dispatch; an empty PayPoint frame is
					// acknowledged but not handled.
					if (msgLength > 0 && this.protocolType == PROTOCOL_PAYPOINT) {
						msgLength--; // Remove LRC from message length
						handleReceivedMessage();
						resetParser();
		
					} else if (this.protocolType == PROTOCOL_SOFIE) {
						// Sofie waits for EOT before dispatching; if none arrives, the acknowledge
						// timer started on the message sent event dispatches the message anyway.
						sendState = STATE_END_FOUND; // Expecting EOT
						
					}

				} else { // LRC is incorrect
					// A wrong LRC is answered with NACK and the partial message discarded, leaving
					// the resend to the terminal.
					byte[] byte2 = new byte[] {NACK};
					log(WRITE_LOG_DEBUG, "Sending nack", null);

					this.portHandler.write(byte2, 1);
					parseState = STATE_COM_ERROR;
					log(WRITE_LOG_WARN, "Incorrect LRC", null);
					log(WRITE_LOG_DEBUG, "Msg wrong LRC (" + msgLength + "): " + formatForLog(receiveBuffer, msgLength), null);

					msgLength = 0;		
				}
				
			}
			
			if (clearDle) {
				dleReceived = false;
			}

		}
		
	}


	/**
	 * Clears data staged for the next transaction, including the bax number, when a transaction
	 * cannot start.
	 */
	private void clearTransactionData() {

	    transactionData = null;
		additionalData = null;
		baxNumber = null;
	
	}

	
	private void clearAdminData() {
		
		tokenData = null;
		printData = null;
		vasData = null;
	
	}

	
	/**
	 * Builds and queues an administrative message.
	 * 
	 * @param type Specifies which function to execute.
	 * @throws TerminalInLocalModeException 
	 */
	private void buildAdministrative(int type) throws TerminalInLocalModeException {

		// A cancel requires a running session; any other command starts bank mode here, which can
		// sleep as setBankMode describes.
		if (type == ADM_CANCEL_WAIT) {
			if (!bankMode) {
				clearAdminData();
				log(WRITE_LOG_ERROR, "Requesting cancel in local mode", null);
				throw new TerminalInLocalModeException("Requesting cancel in local mode");
			}
		} else {
			log(WRITE_LOG_DEBUG, "Bank mode", null);		
			setBankMode(true);
		}
		
		// Building the message
		log(WRITE_LOG_DEBUG, "Building administrative", null);
		
		lastAdminCode = type;
		
		// Administrative layout: 'S' at 0, the command at 25 and 26, a separator at 27, then
		// optional objects from 28, each a two-byte tag, four ASCII decimal length digits and the
		// data.
		int msgLength = 28;
		clearSendBuffer();
		
		sendBuffer[0] = 0x53; // 'S'
		sendBuffer[25] = (byte) (type >> 8);		
		sendBuffer[26] = (byte) type;
		sendBuffer[27] = 0x1C; // FS
		

		switch (type) {
		
			case 0x3035:
			case 0x3036:
				// Append token data
				int length = 0;
				if (tokenData != null) {
					length = tokenData.length;
				}
				
				// Token example: 12 bytes give tag bytes at 28 and 29, "0012" at 30 to 33, data
				// from 34 and a message length of 28 + 6 + 12 = 46.
				if (length > 0) {
				
					sendBuffer[28] = 0x45;		//'E'
					sendBuffer[29] = 0x30;		//'0'
					int c = length;
					
					for (int i = 4; i > 0; i--) {
						sendBuffer[msgLength + 1 + i] = (byte) ((c % 10) + '0');
						c /= 10;
					}	
					
					System.arraycopy(tokenData, 0, sendBuffer, msgLength + 6, length);
		
					msgLength += 6 + length;				
				}

			break;
			case 0x3038:
				// Append print data
				int length2 = 0;
				if (printData != null) {
					length2 = printData.length;
				}
				
				if (length2 > 0) {
				
					sendBuffer[28] = 0x43;		//'C'
					sendBuffer[29] = 0x34;		//'4'

					int c = length2;
					
					for (int i = 4; i > 0; i--) {
						sendBuffer[msgLength + 1 + i] = (byte) ((c % 10) + '0');
						c /= 10;
					}

					// Copy contents of PrintData
					System.arraycopy(printData, 0, sendBuffer, msgLength + 6, length2);
		
					msgLength += 6 + length2;
				}
				
			break;
			case 0x3039:
				// Append VAS data
				int length3 = 0;

				if (vasData != null) {
					length3 = vasData.length;
				}

				if (length3 > 0) {
					sendBuffer[28] = 0x43;		//'C'
					sendBuffer[29] = 0x35;		//'5'
					int c = length3;
					
					for (int i = 4; i > 0; i--) {
						sendBuffer[msgLength + 1 + i] = (byte) ((c % 10) + '0');
						c /= 10;
					}
					
					// Copy data to send buffer
					System.arraycopy(vasData, 0, sendBuffer, msgLength + 6, length3);

					msgLength += 6 + length3;						
				}

			break;			
			
			// The VAS command carries id, name, command, flags, an optional data type and an
			// optional payload as tagged objects; an id or name outside its length range is logged
			// and left out, while command and flags are always written.
			case ADM_VAS_BASE:
				
				// Put VasId into message
				int vasIdLength = 0; 				
				if (vasId != null) {
					vasIdLength = vasId.length;
				}

				if (vasIdLength > 0 && vasIdLength <= 36) {

					sendBuffer[28] = 0x43;		//'C'
					sendBuffer[29] = 0x36;		//'6'
					int c = vasIdLength;
					
					for (int i = 4; i > 0; i--) {
						sendBuffer[msgLength + 1 + i] = (byte) ((c % 10) + '0');
						c /= 10;
					}
					
					// Copy data to send buffer
					System.arraycopy(vasId, 0, sendBuffer, msgLength + 6, vasIdLength);

					msgLength += 6 + vasIdLength;
				} else {
					log(WRITE_LOG_ERROR, "startVAS parameter VasId out of range", null);
				}

				// Put VasName into message
				int vasNameLength = 0; 				
				if (vasName != null) {
					vasNameLength = vasName.length;
				}

				if (vasNameLength > 0 && vasNameLength <= 16) {

					sendBuffer[msgLength++] = 0x43;		//'C'
					sendBuffer[msgLength++] = 0x37;		//'7'
					int c = vasNameLength;
					
					for (int i = 4; i > 0; i--) {
						sendBuffer[msgLength + i - 1] = (byte) ((c % 10) + '0');
						c /= 10;
					}
					
					// Copy data to send buffer
					msgLength += 4;
					System.arraycopy(vasName, 0, sendBuffer, msgLength, vasNameLength);
					msgLength += vasNameLength;
				} else {
					log(WRITE_LOG_ERROR, "startVAS parameter VasName out of range", null);
				}

				// Put VasCommand into message (Fixed length of 2)
				sendBuffer[msgLength++] = 0x43;		//'C'
				sendBuffer[msgLength++] = 0x38;		//'8'
				sendBuffer[msgLength++] = 0x30;		//'0'
				sendBuffer[msgLength++] = 0x30;		//'0'
				sendBuffer[msgLength++] = 0x30;		//'0'
				sendBuffer[msgLength++] = 0x32;		//'2' - VAS command length
				sendBuffer[msgLength++] = (byte) (vasCommand >> 8);		
				sendBuffer[msgLength++] = (byte) vasCommand;
				
				// Put VasFlags into message (Fixed length of 4)
				sendBuffer[msgLength++] = 0x43;		//'C'
				sendBuffer[msgLength++] = 0x39;		//'9'
				sendBuffer[msgLength++] = 0x30;		//'0'
				sendBuffer[msgLength++] = 0x30;		//'0'
				sendBuffer[msgLength++] = 0x30;		//'0'
				sendBuffer[msgLength++] = 0x34;		//'4' - VAS flags length
				// Flags are written as four big-endian bytes, with the unsigned shift for the top
				// byte.
				sendBuffer[msgLength++] = (byte) (vasFlags >>> 24);
				sendBuffer[msgLength++] = (byte) (vasFlags >> 16);
				sendBuffer[msgLength++] = (byte) (vasFlags >> 8);
				sendBuffer[msgLength++] = (byte) vasFlags;
				
				// Put VasDataType into message (Fixed length of 2)
				if (vasDataType != 0) {
					sendBuffer[msgLength++] = 0x43;		//'C'
					sendBuffer[msgLength++] = 0x41;		//'A'
					sendBuffer[msgLength++] = 0x30;		//'0'
					sendBuffer[msgLength++] = 0x30;		//'0'
					sendBuffer[msgLength++] = 0x30;		//'0'
					sendBuffer[msgLength++] = 0x32;		//'2' - VAS data type length
					sendBuffer[msgLength++] = (byte) (vasDataType >> 8);
					sendBuffer[msgLength++] = (byte) vasDataType;
				}
				
				// Put VasPayload into message
				int vasPayloadLength = 0; 				
				if (vasPayload != null) {
					vasPayloadLength = vasPayload.length;
				}

				if (vasPayloadLength > 0 && vasPayloadLength <= 3800) {

					sendBuffer[msgLength++] = 0x43;		//'C'
					sendBuffer[msgLength++] = 0x42;		//'B'
					int c = vasPayloadLength;
					
					for (int i = 4; i > 0; i--) {
						sendBuffer[msgLength + i - 1] = (byte) ((c % 10) + '0');
						c /= 10;
					}
					
					// Copy data to send buffer
					msgLength += 4;
					System.arraycopy(vasPayload, 0, sendBuffer, msgLength, vasPayloadLength);
					msgLength += vasPayloadLength;
				}
				
			break;

			default:
				// No additional data
			break;
		
		} // switch
		
		// Clear VAS values after building message
		vasId = null;
		vasName = null;
		vasCommand = 0;
		vasFlags = 0;
		vasDataType = 0;
		vasPayload = null;

		tokenData = null;
		printData = null;
		vasData = null;

		// Send the message to the sender thread
		byte[] sendBuf = Arrays.copyOfRange(sendBuffer, 0, msgLength);
		
		// The copy taken above is what goes to the com thread, so clearing sendBuffer afterwards
		// does not affect the queued message.
		enqueue(new OutgoingEvent(this, EVENT_TERMINAL_CMD, sendBuf));
		clearSendBuffer();

		
	}

	
	private InetSocketAddress parseIpAddress(String paramIp) throws IllegalIpAddressException {
		
	    Pattern pattern = Pattern.compile("(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})(?::(\\d+))?");
	    Matcher matcher = pattern.matcher(paramIp);

	    if (!matcher.matches()) {
			log(WRITE_LOG_ERROR, "Incorrect IP address: " + paramIp, null);
			throw new IllegalIpAddressException(paramIp);
	    }

		try {
		     int port = 9500;
		     if (matcher.group(2) != null) {
		    	 port = Integer.parseInt(matcher.group(2));
			}
		     
			// A port above 65535 makes InetSocketAddress throw, which is caught and reported as an
			// illegal address.
			return new InetSocketAddress(InetAddress.getByName(matcher.group(1)), port);
			
		} catch (Exception e) {
			log(WRITE_LOG_ERROR, "Illegal IP address: " + paramIp, e);
	        throw new IllegalIpAddressException(paramIp);

		}		
		
	}
	
	
	/**
	 * Set up communication protocol. 
	 * 
	 * @param portName Identifies the serial port, or the IP address (with optional port) when using ethernet.
	 * @param comBaud Baud rate of the serial port.
	 * @param appVersion Version of the application, exactly 6 characters.
	 * @param protocolType Protocol to use.
	 * @throws IllegalAppVersionException If the version number is not of length 6
	 * @throws ComAlreadyInitialisedException If the communication protocol has been initialized before.
	 * @throws ComNotInitialisedException If the communication protocol could not be initialized
	 * @throws IllegalIpAddressException 
	 */
	final void init(String portName, int comBaud, String appVersion, int protocolType) throws IllegalAppVersionException, ComAlreadyInitialisedException, ComNotInitialisedException, IllegalIpAddressException { 

	    // A second init without close is rejected; otherwise the session is reset, the version
	    // checked, the port opened or address parsed, and the com thread started.
	    log(WRITE_LOG_DEBUG, "Init of com: " + portName + ", baud: " + comBaud, null);

		if (comInitialised) {
			log(WRITE_LOG_WARN, "Com inited before", null);
			throw new ComAlreadyInitialisedException();
		}

		// The reset comes before validation, so a rejected init still clears the previous session
		// state.
		resetSession();

		if (appVersion.length() != 6) {
			log(WRITE_LOG_ERROR, "Incorrect version: " + appVersion, null);
			throw new IllegalAppVersionException(appVersion);
		}

		this.protocolType = protocolType;
		this.appVersion = appVersion;

		// Initialize serial port for appropriate protocol type
	    if (protocolType == PROTOCOL_ETHERNET) {

		    // For ethernet the session counts as initialised once the address parses; no
		    // connection is made here.
		    this.ipAddress = parseIpAddress(portName);
	    	log(WRITE_LOG_INFO, "IP address: " + ipAddress, null);
			this.comInitialised = true;	    	

	    } else {
		    log(WRITE_LOG_DEBUG, "Init of com, finding available serial ports", null);

			// Create port handler
		    try {
		    	this.portHandler = PortHandlerFactory.create();
		    	
			} catch (Exception e) {
				log(WRITE_LOG_ERROR, "Failed to create PortHandler", e);
				throw new ComNotInitialisedException("Failed to create PortHandler");
			}
		    
			// Register listener to port handler
			portHandler.addSerialEventListener(new SerialEventListener() {
				@Override
				public final void onSerialEvent(SerialEvent e) {

					switch(e.getType()) {
						case 1:
							// Serial port added
							TerminalComProtocol.this.enqueue(new OutgoingEvent(this, EVENT_SERIAL_ADDED));
							break;
							
						case 2:
							// Serial port removed
							TerminalComProtocol.this.enqueue(new OutgoingEvent(this, EVENT_SERIAL_REMOVED));
							break;
							
						case 3:
							// Data available
							TerminalComProtocol.this.enqueue(new OutgoingEvent(this, EVENT_DATA_RECEIVED));
							break;
							
						case 4:
							// Message sent
							TerminalComProtocol.this.enqueue(new OutgoingEvent(this, EVENT_MESSAGE_SENT));
							break;

					}

					
				}
			});
			
			// Forward log events from the port handler
			portHandler.addLogListener(new LogListener() {
				@Override
				public final void onLogEvent(LogEvent e) {
					// java.util.logging levels map as SEVERE to error, WARNING to warn, INFO and
					// CONFIG to info, and FINE and below to debug.
					int levelValue = e.getLevel().intValue();
					int levelCode;
					
					if (levelValue > Level.WARNING.intValue())
						levelCode = WRITE_LOG_ERROR;
					else if (levelValue > Level.INFO.intValue())
						levelCode = WRITE_LOG_WARN;
					else if (levelValue > Level.FINE.intValue())
						levelCode = WRITE_LOG_INFO;
					else
						levelCode = WRITE_LOG_DEBUG;
					
					TerminalComProtocol.this.log(levelCode, e.getMessage(), e.getThrown());
				}
			});
			
			this.serialPortConfig = new SerialPortConfig(portName, comBaud);

			// A port that fails to open leaves comInitialised false, which leads to the
			// ComNotInitialisedException below.
			if (portHandler.open(this.serialPortConfig)) {
				comInitialised = true;
			}
		}
		

		if (!comInitialised) {
			
			log(WRITE_LOG_ERROR, "Port not found", null);
			throw new ComNotInitialisedException("Port not found");		
		
	    }
	    
		log(WRITE_LOG_DEBUG, "Com initiated successfully", null);
		
		// Display log of protocol used
		log(WRITE_LOG_INFO, (this.protocolType == PROTOCOL_PAYPOINT ?
				"Using paypoint protocol" :
				(this.protocolType == PROTOCOL_ETHERNET ? 
						"Using paypoint protocol via ethernet" : "Using Sofie protocol")), null);

	    // If the loop from an earlier init is still running, it keeps serving and no new timer or
	    // thread is made.
	    if (threadRunning) {
	    	log(WRITE_LOG_WARN, "ComProtocol thread started before", null);
	    	return;
	    }
	    
		// A daemon timer thread does not keep the JVM alive by itself.
		timer = new Timer(true);
		comThread = new Thread(this, "ComProtocol");
	
	    comThread.start();		
	    
    }

	
	/**
	 * Closes session with payment terminal.
	 * 
	 * @throws TerminalInBankModeException
	 */
	final void close() throws TerminalInBankModeException {
	
		// Closing is refused during a session; otherwise the exit event is queued behind any
		// pending events.
		log(WRITE_LOG_DEBUG, "Closing of com", null);
		
		if (bankMode) {
			log(WRITE_LOG_ERROR, "Trying to close com in bank mode", null);
			throw new TerminalInBankModeException("COM close");
		}
		
		if(comThread != null){
			// Insert event to quit loop
			enqueue(new OutgoingEvent(this, EVENT_EXIT_THREAD));
			int i = 0;
			// Waits up to 100 times 10 ms, about one second, for the com thread to finish.
			while(comThread.isAlive() && i < 100) {
				TerminalComProtocol.sleep(10);
				i++;
			}
			
			if (comThread.isAlive()) {
				log(WRITE_LOG_WARN, "Com thread would not close", null);
			} else {
				// Only the com thread starts timer tasks, so its timer thread ends with it.
				timer.cancel();
			}
			
		}
		
		// Only the serial types clear comInitialised here; for ethernet it is cleared when run()
		// leaves its loop.
		if (portHandler != null) {
			this.portHandler.close();
			comInitialised = false;	    
			
		}
			
		log(WRITE_LOG_DEBUG, "Com closed successfully", null);

	}

	
	/**
	 * Waits while the listener is connected, so that no further sending of data is commenced while the terminal is busy. 
	 * 
	 * @param preTransaction If true, the listener is told that a transaction is waiting.
	 */
	private void waitForDisconnect(boolean preTransaction){
		
		// Polls every 10 ms for up to 1500 rounds, about 15 seconds, then pauses 200 ms; this
		// blocks the calling thread, and only the serial types wait.
		int timeCount = 0;

		// Don't wait when using ethernet
		if (listener != null && listener.isConnected() && protocolType != PROTOCOL_ETHERNET) {
			
			log(WRITE_LOG_INFO, "Trans delaying to wait for disconnect", null);
			
			String status = "Please wait";
			if (language == LANGUAGE_NOR) {
				status = "Vennligst vent";
			}
			if (language == LANGUAGE_SWE) {
				status = "V\u00e4nligen v\u00e4nta";
			}			
			showStatus(status);

			// Notify listener that transaction is waiting
			if (preTransaction)
				listener.setTransactionWaiting(true);
			
			while (listener.isConnected()) {
				// Wait at most about 15 seconds
				if (timeCount++ >= 1500) {
					break;
				}
				TerminalComProtocol.sleep(10);	
			}
			TerminalComProtocol.sleep(200);
			
			log(WRITE_LOG_INFO, "Finished waiting: " + timeCount, null);

		}

	
	}
	
	
	/**
	 * Builds a financial transaction and queues it for sending to the terminal.
	 * 
	 * @param extendedAmounts Use the extended transaction format.
	 * @param transType Type of transaction.
	 * @param amount1 Amount of transaction.
	 * @param amount2 Amount of transaction.
	 * @param modeCodeParam Mode code.
	 * @param amount3 Amount of transaction.
	 * @param amount4 Amount of transaction.
	 * @throws UnknownTransactionCodeException
	 * @throws TerminalInBankModeException
	 * @throws IllegalAmountException
	 * @throws ComNotInitialisedException
	 * @throws UnknownModeException
	 */
	final void startTransaction(boolean extendedAmounts, byte transType, int amount1, int amount2, byte modeCodeParam, int amount3, int amount4) throws UnknownTransactionCodeException, TerminalInBankModeException, IllegalAmountException, ComNotInitialisedException, UnknownModeException {
	
		// Make sure paypoint is initialised
		if (!comInitialised) {
			// Each failed check clears the staged transaction data, so a rejected call does not
			// leak data into the next transaction.
			clearTransactionData();
			log(WRITE_LOG_ERROR, "Starting transaction, com not inited", null);
			throw new ComNotInitialisedException("Starting transaction");
		}
	
		// Verify transaction type code
		if ((transType < 0x30 || transType > 0x33) && transType != 0x38 && transType != 0x39 && transType != 0x73) {
			clearTransactionData();
			log(WRITE_LOG_ERROR, "Illegal transaction type: " + Integer.toHexString(transType), null);
			throw new UnknownTransactionCodeException(String.valueOf(transType));
		}
		
		// Make sure mode code is known
		if (modeCodeParam < 0x30 || modeCodeParam > 0x34) {
			clearTransactionData();
			log(WRITE_LOG_ERROR, "Illegal mode code: " + Integer.toHexString(modeCodeParam), null);
			throw new UnknownModeException(String.valueOf(modeCodeParam));
		}
		
		// Check amounts
		if (amount1 < 0 || amount1 >= 100000000 
				|| amount2 < 0 || amount2 >= 100000000 
				|| amount3 >= 100000000 || amount3 <= -100000000
				|| amount4 >= 100000000 || amount4 <= -100000000) {
			clearTransactionData();
			log(WRITE_LOG_WARN, "Illegal amount: " + String.valueOf(amount1) + ", " + String.valueOf(amount2)
									+ ", " + String.valueOf(amount3) + ", " + String.valueOf(amount4), null);
			throw new IllegalAmountException(String.valueOf(amount1) + ", " + String.valueOf(amount2)
									+ ", " + String.valueOf(amount3) + ", " + String.valueOf(amount4));
		}
		
		// Make sure paypoint is not busy
		if (bankMode) {
			clearTransactionData();
			log(WRITE_LOG_ERROR, "Starting transaction in bank mode", null);
			throw new TerminalInBankModeException("Start transaction");
		}
		
		// Waits for the host connection to end before entering bank mode, which may pause further.
		waitForDisconnect(true);

		log(WRITE_LOG_DEBUG, "Building transaction, bank mode", null);
		
		setBankMode(true);
		returnToLocal = true;
		int msgLength = 62;
		
		// While an earlier transaction still expects its reply, mode code 0x31 is sent as 0x30.
		if (replyExpected) {
			if (modeCodeParam == 0x31) {
				modeCodeParam = 0x30;
			}			
		}			
		replyExpected = false;
		
		clearSendBuffer();
		
		// Append modeCode, transaction type and amounts
		sendBuffer[0] = 0x51;		//'Q'
		
		// If boolean usebaxnumber, append baxnumber. 
		if(useBaxNumber && (baxNumber != null)){
			
			byte[] baxBytes = baxNumber.getBytes(charset);
			System.arraycopy(baxBytes, 0, sendBuffer, 11, baxBytes.length);
			baxNumber = null;
		}
		
		sendBuffer[25] = modeCodeParam;
		sendBuffer[26] = transType;
		writeAmount(sendBuffer, 27, amount1);
		// The separator at 38 overwrites the last column written by writeAmount for amount 1 at
		// 27.
		sendBuffer[28 + 10] = (byte) ((this.protocolType == PROTOCOL_SOFIE ? 0x30 : ';'));		
		if (amount2 > 0) {
			writeAmount(sendBuffer, 39, amount2);
		} else {
			Arrays.fill(sendBuffer, 39, 50, (byte) ' ');
		}
		
		sendBuffer[50] = 0x30;

		// Append third amount (not used in Sofie protocol)
		if (amount3 > 0 && this.protocolType != PROTOCOL_SOFIE) {
			writeAmount(sendBuffer, 51, amount3);
		} else {
			Arrays.fill(sendBuffer, 51, 62, (byte) ' ');
		}
		
		// Additional data or the extended flag selects the extended format, but Sofie always uses
		// the plain one.
		boolean useExtendedTrans = (additionalData != null || extendedAmounts);
		
		// Check if additional data is present (becomes extended transaction)
		if (this.protocolType == PROTOCOL_SOFIE || !useExtendedTrans) {
			if (transactionData != null) {
				// Copy string data to send buffer
				int length = transactionData.length();
				System.arraycopy(transactionData.getBytes(charset), 0, sendBuffer, 62, length);

				msgLength += length;

			}
		
		} else {
			// Extended format: '9' at 50, ';' at 62, amount 4 at 63 to 73, a four-digit hex length
			// of the transaction data at 74 to 77 with the data from 78, then a four-digit hex
			// object length and the tagged objects.
			sendBuffer[50] = 0x39;		//'9'
			sendBuffer[62] = ';';

			if (amount4 != 0) {
				writeAmount(sendBuffer, 63, amount4);
			} else {
				Arrays.fill(sendBuffer, 63, 74, (byte) ' ');
			}
			
			Arrays.fill(sendBuffer, 74, 78, (byte) '0');
			msgLength = 78;
			
			int extRequestLength = 0;
			if (transactionData != null) {
				extRequestLength = transactionData.length();
			}

			if (extRequestLength > 0) {
				String lenStr = Integer.toHexString(extRequestLength).toUpperCase();
				while (lenStr.length() < 4) {
					lenStr = "0" + lenStr;
				}

				for (int i = 0; i < 4 && i < lenStr.length(); i++) {
					sendBuffer[77 - i] = (byte) lenStr.charAt(3 - i);
				}

				System.arraycopy(transactionData.getBytes(charset), 0, sendBuffer, 78, transactionData.length());

				msgLength = 78 + transactionData.length();
			}
			
			int objectLength = 0;

			// Example: no transaction data, receipt number "00001234" and ECR id "007" give
			// objects of 12 + 7 = 19 bytes, the length "0013" at 78 to 81, and a total of 78 + 4 +
			// 19 = 101.
			int objectLenIndex = msgLength;
			msgLength += 4;
			
			// Append receipt number
			if (receiptNumber != null && receiptNumber.length() > 0) {
				objectLength += 12;
				
				sendBuffer[msgLength    ] = 0x43;	//'C'
				sendBuffer[msgLength + 1] = 0x31;	//'1' Receipt number
				sendBuffer[msgLength + 2] = 0x30;	//'0' Length
				sendBuffer[msgLength + 3] = 0x38;	//'8' Length
				
				System.arraycopy(receiptNumber.getBytes(charset), 0, sendBuffer, msgLength + 4, 8);
				
				msgLength += 12;						
			}
		
			// Append ECR transaction id
			if (ecrTransactionId != null && ecrTransactionId.length() > 0) {
				objectLength += 7;
				
				sendBuffer[msgLength    ] = 0x43;	//'C'
				sendBuffer[msgLength + 1] = 0x32;	//'2' ECR transaction id
				sendBuffer[msgLength + 2] = 0x30;	//'0' Length
				sendBuffer[msgLength + 3] = 0x33;	//'3' Length
				System.arraycopy(ecrTransactionId.getBytes(charset), 0, sendBuffer, msgLength + 4, 3);
				msgLength += 7;
				ecrTransactionId = null;
			}
			
			// Append additional data
			if (additionalData != null && additionalData.length() > 0) {
				objectLength += additionalData.length() + 4;
				
				sendBuffer[msgLength    ] = 0x43;	//'C'
				sendBuffer[msgLength + 1] = 0x33;	//'3' Additional data
				// The additional data length is written as two hex digits; 20 characters give
				// "14".
				String hex = String.format("%02X", additionalData.length());
				sendBuffer[msgLength + 2] = (byte) hex.charAt(0);
				sendBuffer[msgLength + 3] = (byte) hex.charAt(1);
				byte[] addDataBytes = additionalData.getBytes(charset);
				System.arraycopy(addDataBytes, 0, sendBuffer, msgLength + 4, addDataBytes.length);
				msgLength += addDataBytes.length + 4;
	
			}
			
			// Update header values
			if (objectLength > 0) {
				String lenStr = Integer.toHexString(objectLength).toUpperCase();
				while (lenStr.length() < 4) {
					lenStr = "0" + lenStr;
				}
				
				Arrays.fill(sendBuffer, objectLenIndex, objectLenIndex + 4, (byte) '0');
				
				for (int i = 0; i < 4 && i < lenStr.length(); i++) {
					sendBuffer[objectLenIndex + 3 - i] = (byte) lenStr.charAt(3 - i);
				}

				msgLength = objectLenIndex + 4 + objectLength;

			} else {
				// With no objects the length field is left out and the message ends where it would
				// have started.
				msgLength = objectLenIndex;
			}

		}
		
		// Update header values
		if (this.protocolType != PROTOCOL_SOFIE) {
			// The total length, 101 in the example above, is written as "0101" at bytes 3 to 6.
			writeLength(sendBuffer, 3, msgLength);
		}
		
		// Clear old data after building messages
		if (transactionData != null && transactionData.length() > 0) {
			transactionData = null;		
		}
		
		if (additionalData != null && additionalData.length() > 0) {
			additionalData = null;		
		}

		// Zeroed so the closing message of this transaction does not trigger the admin-specific
		// handling.
		lastAdminCode = 0;
		
		// Send the message to the sender thread
		byte[] sendBuf = Arrays.copyOfRange(sendBuffer, 0, msgLength);
		
		enqueue(new OutgoingEvent(this, EVENT_TERMINAL_CMD, sendBuf));
		clearSendBuffer();
	}
	
	
	/**
	 * Starts an administrative command.
	 * 
	 * @param type Administration command type 
	 * @throws TerminalInBankModeException 
	 * @throws ComNotInitialisedException 
	 * @throws TerminalInLocalModeException 
	 */
	final void startAdministration(int type) throws TerminalInBankModeException, ComNotInitialisedException, TerminalInLocalModeException {

		if (!comInitialised) {
			clearAdminData();
			log(WRITE_LOG_ERROR, "Starting amdinistration, com not inited", null);
			throw new ComNotInitialisedException("Starting administration");
		}
		
		// Make sure paypoint is not busy
		if (bankMode) {
			clearAdminData();
			log(WRITE_LOG_ERROR, "Starting administration in bank mode", null);
			throw new TerminalInBankModeException("Start administration");
		}
		
		// The electronic journal request passes false to returnToLocal at its closing message.
		if (type == ADM_GET_ALL_EJOURNAL) {
			returnToLocal = false;
		}
		
		// Only these three commands wait for the host connection to end here; setBankMode may
		// still wait for others.
		if (type == 0x3935 || type == 0x3936 || type == 0x3937) {			
			waitForDisconnect(true);
		}
		
		buildAdministrative(type);
		
	}
	
	
	/**
	 * Sends terminal data built by the message builder.
	 * 
	 * @param destinationType Destination of the data
	 * @param messageData Data to send
	 * @param offset Offset in messageData
	 * @param length Length of data
	 * @throws ComNotInitialisedException 
	 */
	final void sendTerminalData(int destinationType, byte[] messageData, int offset, int length) throws ComNotInitialisedException {

		// Unlike the other senders, this does not check or change bankMode.
		if (!comInitialised) {
			log(WRITE_LOG_ERROR, "Starting terminal data sending, com not inited", null);
			throw new ComNotInitialisedException("Starting terminal data sending");
		}
		
		waitForDisconnect(false);
	    
		MessageBuilder builder = new MessageBuilder(sendBuffer);
		// MessageBuilder writes the frame into sendBuffer and returns its length, which decides
		// how much is copied out.
		int messageLength = builder.writeFrame(destinationType, messageData, offset, length);
		
		byte[] sendBuf = Arrays.copyOfRange(sendBuffer, 0, messageLength);
		
		enqueue(new OutgoingEvent(this, EVENT_TERMINAL_CMD, sendBuf));
		clearSendBuffer();

    }

		
	/**
	 * Starts com test by sending the version message.
	 * 
	 * @throws TerminalInBankModeException 
	 * @throws ComNotInitialisedException 
	 */
	final void startTestCom() throws TerminalInBankModeException, ComNotInitialisedException {

	    // Make sure paypoint is initialised 
	    if (!comInitialised) {
	    	log(WRITE_LOG_ERROR, "Starting test com, com not inited", null);
	    	throw new ComNotInitialisedException("Starting test com");
	    }	    
	    
	    // Make sure paypoint is not busy
	    if (bankMode) {
	    	log(WRITE_LOG_ERROR, "Starting test com in bank mode", null);
	    	throw new TerminalInBankModeException("Start test com");
	    }
		
		waitForDisconnect(false);

		log(WRITE_LOG_DEBUG, "Building test trans, bank mode", null);
		
		// Test com runs as a bank mode session; it ends through the closing message or a timeout
		// like any other.
		setBankMode(true);
	    
		buildVersionMessage(sendBuffer);
		
		byte[] sendBuf = Arrays.copyOfRange(sendBuffer, 0, 51);

		enqueue(new OutgoingEvent(this, EVENT_TERMINAL_CMD, sendBuf));
		clearSendBuffer();

	}

	
	/**
	 * Requests cancel of the ongoing transaction.
	 * 
	 * Waits up to about a second for a response on the previous request before sending.
	 * 
	 * @throws TerminalInLocalModeException 
	 */
	final void requestCancel() throws TerminalInLocalModeException {

	    // Cancel is quietly ignored when com is not initialised or a cancel is already pending.
	    if (!comInitialised) {
	    	clearAdminData();
	    	log(WRITE_LOG_WARN, "Cancelling, com not inited", null);
	    	return;
	    }
	    
	    if (cancelRequested) {
	    	clearAdminData();
	    	log(WRITE_LOG_WARN, "Cancel sent before", null);
	    	return;
	    }
	    
	    // Make sure paypoint is in bank mode
	    if (!bankMode) {
	    	clearAdminData();
	    	log(WRITE_LOG_ERROR, "Calling requestCancel in local mode", null);
	    	throw new TerminalInLocalModeException("Calling requestCancel in local mode");
	    }
	    
	    int waitCount = 0;		
	    // Waits up to 100 times 10 ms, about one second, for the reply to the previous request
	    // before giving up.
	    while (responsePending && waitCount < 100) {
	        waitCount++;
			TerminalComProtocol.sleep(10);
	    }

	    if (responsePending) {
	    	clearAdminData();
	    	log(WRITE_LOG_ERROR, "No response on previous request", null);
	    	return;
	    }
	    
	    // Set before the command is queued so run() can drop it if the session ends or print text
	    // arrives first.
	    cancelRequested = true;
	    buildAdministrative(ADM_CANCEL_WAIT);

	}
	
	
	/**
	 * Requests confirm of the ongoing transaction.
	 * 
	 * @throws TerminalInLocalModeException 
	 * @throws ComNotInitialisedException 
	 */
	final void requestConfirm() throws ComNotInitialisedException, TerminalInLocalModeException {

	    if (!comInitialised) {
	    	clearAdminData();
	    	log(WRITE_LOG_ERROR, "Confirm request, com not inited", null);
	    	throw new ComNotInitialisedException("Confirm request");
	    }
	    
	    if (confirmRequested) {
	    	clearAdminData();
	    	log(WRITE_LOG_WARN, "Confirm sent before", null);
	    	return;
	    }

	    // Make sure paypoint is in bank mode
	    if (!bankMode) {
	    	clearAdminData();
	    	log(WRITE_LOG_ERROR, "Calling confirmRequest in local mode", null);
	    	throw new TerminalInLocalModeException("Calling confirmRequest in local mode");
	    }

	    // Unlike cancel, confirm does not wait for a pending response.
	    confirmRequested = true;
	    buildAdministrative(ADM_GET_CONFIRMATION_WAIT);

	}
	
	
	final void resetCardData() throws ComNotInitialisedException, TerminalInBankModeException {
		
		
	    if (!comInitialised) {
	    	clearAdminData();
	    	log(WRITE_LOG_ERROR, "Resetting card data, com not inited", null);
	    	throw new ComNotInitialisedException("Resetting card data");
	    }
	
	    if (bankMode) {
	    	clearAdminData();
	    	log(WRITE_LOG_ERROR, "Calling resetCardData in bank mode", null);
	    	throw new TerminalInBankModeException("Calling resetCardData in bank mode");
	    }
		
		// Waits for the host connection to end, then starts the command, which enters bank mode.
		waitForDisconnect(false);

	    try {
			buildAdministrative(ADM_CLEAR_CARD_BLOCKED);			
			
		} catch (TerminalInLocalModeException e) {
			// Never thrown			
		}
		

	}

	
	/**
	 * Sends manually entered card data.
	 * 
	 * The data must be 1 to 29 characters, starting with ';' and ending with '?'.
	 * 
	 * @param info Card data
	 * @throws ComNotInitialisedException 
	 * @throws IllegalCardDataException 
	 */
	final void sendManualCardData(String info) throws ComNotInitialisedException, IllegalCardDataException {

		if (!comInitialised) {
			log(WRITE_LOG_ERROR, "Sending manual card data, com not inited", null);
			throw new ComNotInitialisedException("Sending manual card data");
		}
		
		// Verify length of information input data
		int dataLength = info.length(); // Length of input string
		int msgLength = 0; // Length of outgoing data
		
		// Length is checked on characters; ISO-8859-1 gives one byte each, so at most 29 bytes
		// follow the 'R' '@' prefix, and ";123?" yields a 7-byte message.
		if (dataLength > 29 || dataLength == 0) { // Check input string length
			log(WRITE_LOG_ERROR, "Illegal length of card data (max is 29 bytes): " + info.length(), null);
			throw new IllegalCardDataException("Illegal length of card data: " + info.length());
		}
		
		byte[] infoBytes = info.getBytes(charset);
		
		// Verify that string begins with ';' and ends with '?'
		if (infoBytes[0] != (byte) ';' || infoBytes[infoBytes.length - 1] != (byte) '?') { 
			log(WRITE_LOG_ERROR, "Start or end sentinel missing (start: " + infoBytes[0] + ", end: " + infoBytes[infoBytes.length - 1] + ")", null);
			throw new IllegalCardDataException("Start or end sentinel missing");			
		}
		
		waitForDisconnect(false);

		log(WRITE_LOG_DEBUG, "Sending manual card data", null);

		clearSendBuffer();

		// Continue building message		
		sendBuffer[0] = 0x52;		// 'R'
		sendBuffer[1] = 0x40;		// '@'
		System.arraycopy(infoBytes, 0, sendBuffer, 2, infoBytes.length);
		msgLength = (infoBytes.length + 2);
				
		// Recorded so a bank mode session started within 1.5 seconds sleeps for the remaining
		// time.
		lastCardDataTime = System.currentTimeMillis();
		
		byte[] sendBuf = Arrays.copyOfRange(sendBuffer, 0, msgLength);
		
		enqueue(new OutgoingEvent(this, EVENT_TERMINAL_CMD, sendBuf));
		
		clearSendBuffer();
		
	}

	
	final void sendEncryptedPaymentData(String ticketId, byte[] ticketData) throws ComNotInitialisedException, IllegalEncryptedDataException {
		
		byte[] ticketIdByte;
		
		if (!comInitialised) {
			log(WRITE_LOG_ERROR, "Sending encrypted payment data, com not inited", null);
			throw new ComNotInitialisedException("Sending encrypted payment data");
		}
		
		// The wait for disconnect comes before the parameter checks, so invalid input is rejected
		// only after it.
		waitForDisconnect(false);
		
		ticketIdByte = ticketId.getBytes(charset);
		
		if (ticketIdByte.length == 0 || ticketData.length == 0) {
			log(WRITE_LOG_ERROR, "sendEncryptedPaymentData: Illegal length of parameter. Ticket length: " + ticketIdByte.length + " EncryptedData length: " + ticketData.length, null);
			throw new IllegalEncryptedDataException("Illegal length of parameter. Ticket length: " + ticketIdByte.length + " EncryptedData length: " + ticketData.length);
		}
		
		// Ticket id and data together may be at most 800 bytes, so each length fits in at most
		// three BER bytes.
		if (ticketIdByte.length + ticketData.length > 800) {
			log(WRITE_LOG_ERROR, "Total length of parameters exceeds maximum: " + (ticketIdByte.length + ticketData.length) + "(max is 800 bytes", null);
			throw new IllegalEncryptedDataException("Total length of parameters exceeds maximum: " + (ticketIdByte.length + ticketData.length));
		}
		
		clearSendBuffer();
		
		int messageLen = 0;
		// Layout: 'R' 'A', then tag 0xC1 with BER length and ticket id, then tag 0xC2 with BER
		// length and ticket data. A 5-byte id and 300-byte data give C1 05, the id, C2 82 01 2C
		// and the data.
		sendBuffer[messageLen++] = 82; // 'R'
		sendBuffer[messageLen++] = 65; // 'A'
		
		// Add ticket id with tag 0xC1
		sendBuffer[messageLen++] = (byte) 0xC1; 
		messageLen += writeBerLength(ticketIdByte.length, sendBuffer, messageLen);
		System.arraycopy(ticketIdByte, 0, sendBuffer, messageLen, ticketIdByte.length);
		messageLen += ticketIdByte.length;

		// Add ticket data with tag 0xC2
		sendBuffer[messageLen++] = (byte) 0xC2; 
		messageLen += writeBerLength(ticketData.length, sendBuffer, messageLen);
		System.arraycopy(ticketData, 0, sendBuffer, messageLen, ticketData.length);
		messageLen += ticketData.length;
		
		byte[] sendBuf = Arrays.copyOfRange(sendBuffer, 0, messageLen);
		
		enqueue(new OutgoingEvent(this, EVENT_TERMINAL_CMD, sendBuf));
		clearSendBuffer();
		
	}
		

	// Write BER-TLV length bytes. Returns number of bytes written
	private int writeBerLength(int length, byte[] output, int offset) {

		// Counts how many bytes the length needs: one for below 128, otherwise a count byte plus
		// up to four value bytes.
		int lenBits = 0;
		
		if (length < 128) {
			lenBits = 1;	
		} else if (length < 256) {
			lenBits = 2;	
		} else if (length < 256 * 256) {
			lenBits = 3;	
		} else if (length < 256 * 256 * 256) {
			lenBits = 4;	
		} else {
			lenBits = 5;	
		}

		if (lenBits == 1) {
			output[offset  ] = (byte) length; 

		} else {
			// Long form: 0x80 OR the number of value bytes, then the value big-endian; 200 becomes
			// 0x81 0xC8 and 300 becomes 0x82 0x01 0x2C.
			output[offset++] = (byte) (0x80 | (lenBits - 1));  
			
			for (int i = 0; i < (lenBits - 1); i++) {
				output[offset + i] = (byte) (length >>> ((lenBits - 1 - i - 1) * 8));				
			}
			
		}
		
		return lenBits;
		
	}

	
	final void setEcrId(String value) throws ComNotInitialisedException, TerminalInBankModeException {

	    if (!comInitialised) {
	    	log(WRITE_LOG_ERROR, "Setting Ecr id, com not inited", null);
	    	throw new ComNotInitialisedException("Setting Ecr id");
	    }
	
	    if (bankMode) {
	    	log(WRITE_LOG_ERROR, "Setting Ecr id in bank mode", null);
	    	throw new TerminalInBankModeException("Setting Ecr id");
	    }
	    
	    // Null means all zeros; shorter values are left-padded with '0', so "12" becomes "0012",
	    // and longer values contribute only their first four characters.
	    if (value == null) {
	    	value = "0000";
	    }
	
	    while (value.length() < 4) {
	      value = "0" + value;
	    }
	    
	    byte[] tempBuffer = value.getBytes(charset);

	    int offset = tempBuffer.length >= 4 ? 0 : 4 - tempBuffer.length;
	    clearEcrId();
	    System.arraycopy(tempBuffer, 0, ecrId, offset, 4);

	}

	
	final void setCashierId(String value) throws ComNotInitialisedException, TerminalInBankModeException {

        if (!comInitialised) {
        	log(WRITE_LOG_ERROR, "Setting Cashier id, com not inited", null);
		    	throw new ComNotInitialisedException("Setting Cashier id");
        }
		
        if (bankMode) {
        	log(WRITE_LOG_ERROR, "Setting Cashier id in bank mode", null);
		    	throw new TerminalInBankModeException("Setting Cashier id");
        }
        
        // Same rule as setEcrId with six digits: "42" becomes "000042".
        if (value == null) {
        	value = "000000";
        }
        
        while (value.length() < 6) {
        	value = "0" + value;
        }
        
	    byte[] tempBuffer = value.getBytes(charset);

	    int offset = tempBuffer.length >= 6 ? 0 : 6 - tempBuffer.length;
	    clearCashierId();
	    System.arraycopy(tempBuffer, 0, cashierId, offset, 6);

	}

	
	final void setReceiptNumber(String value) throws ComNotInitialisedException, TerminalInBankModeException, IllegalInputFormatException  {

		if (!comInitialised) {
			log(WRITE_LOG_ERROR, "Setting Receipt number, com not inited", null);
	    	throw new ComNotInitialisedException("Setting Receipt number");
	    }
		
		if (bankMode) {
        	log(WRITE_LOG_ERROR, "Setting Receipt number in bank mode", null);
	    	throw new TerminalInBankModeException("Setting Receipt number");
        }
		
		if (value == null) {
        	log(WRITE_LOG_ERROR, "Receipt number is null", null);
        	throw new IllegalInputFormatException("Receipt number is null");
        }

		// At most eight characters, left-padded with '0' and then checked to be digits; "1234" is
		// stored as "00001234".
		if (value.length() > 8) {
        	log(WRITE_LOG_ERROR, "Receipt number too long: " + value.length(), null);
        	throw new IllegalInputFormatException("Receipt number too long: " + value.length());
        }

		while (value.length() < 8) {
			value = "0" + value;
		}
		
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isDigit(value.charAt(i))) {
		        	log(WRITE_LOG_ERROR, "Erroneous receipt number: " + value, null);
		        	throw new IllegalInputFormatException("Erroneous receipt number: " + value);
		        }
		}

		this.receiptNumber = value;

	}

	
	final void setEcrTransactionId(int value) throws ComNotInitialisedException, TerminalInBankModeException, IllegalInputFormatException  {

		if (!comInitialised) {
			log(WRITE_LOG_ERROR, "Setting transaction id, com not inited", null);
	    	throw new ComNotInitialisedException("Setting transaction id");
	    }
		
		if (bankMode) {
        	log(WRITE_LOG_ERROR, "Setting Receipt number in bank mode", null);
	    	throw new TerminalInBankModeException("Setting Receipt number");
        }
		
		// Accepts 0 to 255 and stores three digits, so 7 becomes "007".
		if (value < 0 || value > 255) {
	        	log(WRITE_LOG_ERROR, "Erroneous ECR transaction id: " + value, null);
	        	throw new IllegalInputFormatException("Erroneous ECR transaction id: " + value);
	        }

		this.ecrTransactionId = Integer.toString(value);
		while (this.ecrTransactionId.length() < 3) {
			this.ecrTransactionId = "0" + this.ecrTransactionId;			
		}

	}

	
	final void setLanguage(int value) throws ComNotInitialisedException, TerminalInBankModeException {

	    if (!comInitialised) {
	    	log(WRITE_LOG_ERROR, "Setting language, com not inited", null);
	    	throw new ComNotInitialisedException("Setting language");
	    }
	
	    if (bankMode) {
	    	log(WRITE_LOG_ERROR, "Setting language in bank mode", null);
	    	throw new TerminalInBankModeException("Setting language");
	    }
	    
	    // Values outside 0 to 5 leave the language unchanged without an error.
	    if (value >= 0 && value <= 5) {
	    	language = value;
	    }
	}

	
	final void setTransactionData(String value, int type) throws ComNotInitialisedException, TerminalInBankModeException, IllegalInputFormatException  {

	    if (!comInitialised) {
	    	log(WRITE_LOG_ERROR, "Setting transaction data, com not inited", null);
	    	throw new ComNotInitialisedException("Setting transaction data");
	    }
		
	    if (bankMode) {
	    	log(WRITE_LOG_ERROR, "Setting transaction data in bank mode", null);
	    	throw new TerminalInBankModeException("Setting transaction data");
	    }
	    
		// Type 0x32 sets additional data, other types set transaction data. Data ends at the first 0 character.
		if (type == TRANSDATATYPE_ADDITIONAL_INFO) {
		    int i;

	    	for (i = 0; i < value.length(); i++) {
		        int c = value.charAt(i) & 255;
		        
	    		if (c == 0) {
	    			break;
	    		} else if (c < 32 || c > 127) {
	    			clearTransactionData();
	    			log(WRITE_LOG_ERROR, "Illegal additional transaction data", null);
	    			throw new IllegalInputFormatException("Illegal additional transaction data");
	    		}
	    	}

	    	if (i > 0) {
		    	additionalData = value.substring(0, i);
		    	log(WRITE_LOG_DEBUG, "TransData: " + additionalData, null);
	    	}
	    	
		} else {
			int i;
	    	for (i = 0; i < value.length(); i++) {
		        int c = value.charAt(i) & 255;
		        
	    		if (c == 0) {
	    			break;
	    		} else if (c < 32 || c > 127) {
	    			clearTransactionData();
	    			log(WRITE_LOG_ERROR, "Illegal additional transaction data", null);
	    			throw new IllegalInputFormatException("Illegal additional transaction data");
	    		}
	    	}

	    	if (i > 0) {
		    	transactionData = value.substring(0, i);
		    	log(WRITE_LOG_DEBUG, "TransData: " + transactionData, null);
	    	}

		}
	    

	}

	
	final void setAdminData(String value, int type) throws ComNotInitialisedException, TerminalInBankModeException, IllegalInputFormatException {

		if (!comInitialised) {
			log(WRITE_LOG_ERROR, "Setting admin data, com not inited", null);
			throw new ComNotInitialisedException("Setting admin data");	
		}
		
	    if (bankMode) {
	    	log(WRITE_LOG_ERROR, "Setting admin data in bank mode", null);
	    	throw new TerminalInBankModeException("Setting admin data");
	    }
	    
	    switch (type) {
	    	case ADM_DATA_TOKEN:
	    		log(WRITE_LOG_DEBUG, "ADM_DATA_TOKEN: " + value, null);
				try {
					encoder.reset();
					// Encodes the String into a ByteBuffer
					tokenData = encoder.encode(CharBuffer.wrap(value.toCharArray())).array(); 
				
				} catch (UnmappableCharacterException e) {
        			log(WRITE_LOG_ERROR, "Unable to encode token data. Exception: " + e.getMessage() + " Data: " + value, null);
        			throw  new IllegalInputFormatException("Unable to encode token data: " + e.getMessage());
				
				} catch (CharacterCodingException e) {
	    			log(WRITE_LOG_ERROR, "Unable to encode token data. Exception: " + e.getMessage() + " Data: " + value, null);
	    			throw  new IllegalInputFormatException("Unable to encode token data: " + e.getMessage());

				}
	    		break;

	    	case ADM_DATA_PRINT:
	    		if (value == null || value.length() == 0 || value.length() > 1500) {
	    			log(WRITE_LOG_ERROR, "Print data not present or too long", null);
	    			throw new IllegalInputFormatException("Print data not present or too long");
	    		}
	    		log(WRITE_LOG_DEBUG, "ADM_DATA_PRINT: " + value, null);

	    		// Print text must be 1 to 1500 characters and gets a trailing form feed if it has
	    		// none.
	    		if (value.charAt(value.length() - 1) != '\f') {
	    			value = value + "\f"; 
	    		}
	    		
	    		try {
		    		// Encodes the String into a ByteBuffer
		    		encoder.reset();
	    			printData = encoder.encode(CharBuffer.wrap(value.toCharArray())).array();
	    			
				} catch (UnmappableCharacterException e) {
	    			log(WRITE_LOG_ERROR, "Unable to encode print data: " + e.getMessage() + " Data: " + value, null);
	    			throw  new IllegalInputFormatException("Unable to encode print data: " + e.getMessage());
				
	    		} catch (CharacterCodingException e) {
	    			log(WRITE_LOG_ERROR, "Unable to encode print data " + e.getMessage() + " Data: " + value, null);
	    			throw  new IllegalInputFormatException("Unable to encode print data: " + e.getMessage());
				}
	    		break;	
	    	case ADM_DATA_VAS:
	    		log(WRITE_LOG_DEBUG, "ADM_DATA_VAS: " + value, null);
				try {
					encoder.reset();
					// Encodes the String into a ByteBuffer
					vasData = encoder.encode(CharBuffer.wrap(value.toCharArray())).array(); 
				
				} catch (UnmappableCharacterException e) {
        			log(WRITE_LOG_ERROR, "Unable to encode token data. Exception: " + e.getMessage() + " Data: " + value, null);
        			throw  new IllegalInputFormatException("Unable to encode token data: " + e.getMessage());
				
				} catch (CharacterCodingException e) {
	    			log(WRITE_LOG_ERROR, "Unable to encode token data. Exception: " + e.getMessage() + " Data: " + value, null);
	    			throw  new IllegalInputFormatException("Unable to encode token data: " + e.getMessage());

				}
	    		break;	
	    	default:
		    	log(WRITE_LOG_ERROR, "Unknown additional admin data type", null);
		    	throw new IllegalInputFormatException("Unknown additional admin data type");	    			
	    }
		
	}

	
	private void setBankMode(boolean value) {

		long now = System.currentTimeMillis();
		// Ending bank mode only records the time; entering it may sleep the calling thread for
		// several seconds to space sessions apart.
		bankMode = value;

		if (!value) {
			lastBankModeEndTime = now;
			
		} else {
			now = System.currentTimeMillis();
			long localTime = now - lastBankModeEndTime;
			long statusTime = now - lastStatusTime;
			long cardDataTime = now - lastCardDataTime;

			// Wait after recent card info or manual card data
			if (statusTime < 500) {
				log(WRITE_LOG_DEBUG, "Sleep after card info", null);
				TerminalComProtocol.sleep(400);
				
			} else if (cardDataTime < 1500) {
				log(WRITE_LOG_DEBUG, "Sleep after setManualCardInfo", null);
				TerminalComProtocol.sleep(1500 - cardDataTime);
			}
			
			// Wait for offline sending to complete
			if (localTime < 2000 && offlineState == OFFLINE_STATE_SENDING && listener != null && protocolType != PROTOCOL_ETHERNET) {
				log(WRITE_LOG_DEBUG, "Waiting for offline sending", null);
				int i = 0;
				
				while (offlineState == OFFLINE_STATE_SENDING && i < 400) {
					TerminalComProtocol.sleep(10);
					i++;
				}
				
				TerminalComProtocol.sleep(50);
				
				log(WRITE_LOG_DEBUG, "After waiting for offline sending: " + i, null);
				
				waitForDisconnect(true);
				log(WRITE_LOG_DEBUG, "End sleep before bankmode", null);
				
			} else {
			
				// Keep a minimum time between bank mode sessions
				int count = 400;
				
				if (offlineState == OFFLINE_STATE_CLOSING) {
					count = 700;					
				} 

				if (localTime < count || sendState == STATE_MSG_SENT) {

					if (sendState == STATE_MSG_SENT) {

						// Wait for ack, keep sleeping
						log(WRITE_LOG_DEBUG, "Waiting for ACK, keep sleeping", null);

						int i = 0;
						while (sendState == STATE_MSG_SENT && i < 400) {
							TerminalComProtocol.sleep(10);
							i++;
						}
						TerminalComProtocol.sleep(10);
						
					}

					
					log(WRITE_LOG_DEBUG, "Sleep before bankmode: " + count, null);

					TerminalComProtocol.sleep(count);
					
					waitForDisconnect(true);
					log(WRITE_LOG_DEBUG, "End sleep before bankmode", null);

				}
				
				
			}
			
			offlineState = 0;
			
		}
		
		// Marks a response as pending for every new session; handleReceivedMessage clears it.
		if (bankMode) {
			responsePending = true;

		}
	

	}
	
	
	final boolean isBankMode() {
		return bankMode;
	}
	
	
	final boolean isComInitialised() {
		return comInitialised;		
	}
	
	
	final int getProtocolType() {
		return this.protocolType;
	}
	
	final void setTimeoutSeconds(int timeout) {
		// Clamps to 1 to 10 seconds, so 0 becomes 1 and 30 becomes 10.
		if (timeout <= 0) {
			timeout = 1;
		} else if (timeout > 10) {
			timeout = 10;
		}
		this.timeoutSeconds = timeout;
	}
	
	private int getTimeoutSeconds() {
		// Falls back to the one-second default if the field is out of range.
		if ((timeoutSeconds < 0) || (timeoutSeconds > 10)) {
			this.timeoutSeconds = TerminalComProtocol.EVENT_TIMEOUT_SEC;
		}
		return this.timeoutSeconds;
	}
	
	final void setConnectAttempts(int attempts) {
		// At least one reopen attempt is made.
		this.connectAttempts = (attempts <= 0) ? 1 : attempts;
	}
	
	final void setWaitRequested(boolean waitrequest) {
		this.waitRequested = waitrequest;
	}
	
	private void resignal() {
		// The deferred event goes to the back of the queue, behind events already waiting.
		if (deferredEvent != null) {
			enqueue(deferredEvent);
			deferredEvent = null;
			log(WRITE_LOG_INFO, "Resignaling", null);

		}
	}
	
	
	/**
	 * Check if sending the outgoing event is OK. If a message is waiting for acknowledge, the event is deferred.
	 */
	private boolean canSend(OutgoingEvent event) {
		
		// Retries bypass both checks so they are not deferred behind themselves or refused as
		// busy.
		if (!resending) {
			
			if (sendState == STATE_MSG_SENT) {
				deferredEvent = event;
				log(WRITE_LOG_INFO, "Set resignaling", null);
				return false;
			}
			
			// On the serial types, a send while the host is connected is refused unless a cancel
			// or confirm is pending; in bank mode it also ends the session as busy.
			if (protocolType != PROTOCOL_ETHERNET) {
				if (listener != null && listener.isConnected() && !cancelRequested && !confirmRequested) {
					if (bankMode) {
						reportError(ERROR_TERMINAL_BUSY);
					}
					log(WRITE_LOG_ERROR, "Send while connected", null);
					return false;
				}
			}
		}
		
		
		return true;
		
	}
	
	/**
	 * Main message loop. 
	 */
	@Override
	public final void run() {

		threadRunning = true;
		
		while (threadRunning) {
			
			// Blocks until an event is queued; every event is handled on this thread.
			OutgoingEvent event = takeEvent();
			int readCount;
			
			switch(event.getType()) {
			case EVENT_EXIT_THREAD:			
				log(WRITE_LOG_DEBUG, "Exit thread event", null);

				threadRunning = false;
				break;
				
			case EVENT_DATA_RECEIVED:
				
				log(WRITE_LOG_DEBUG, "Read event", null);
				
				// Reads as much as the buffer holds; the count is copied to the field for
				// parseReceivedBytes.
				readCount = this.portHandler.read(rawReceiveBuffer, 0, rawReceiveBuffer.length);
				this.readCount = readCount;

				if (readCount > 0) {
					
					// Split detection only logs; the parser keeps its state across reads anyway.
					boolean splitMsg = false;
					
					// Handle split message
					if (readCount > 0) {
						if ((readCount == 1) && ((this.protocolType == PROTOCOL_PAYPOINT && rawReceiveBuffer[0] == STX) || (this.protocolType == PROTOCOL_SOFIE && rawReceiveBuffer[0] == DLE)))
							splitMsg = true;
						else if (readCount > 1) { 
							
							if ((this.protocolType == PROTOCOL_PAYPOINT && rawReceiveBuffer[readCount - 1] != ETX) || (this.protocolType == PROTOCOL_SOFIE && rawReceiveBuffer[readCount - 2] != ETX))
								splitMsg = true;
						
						}
						
						if (splitMsg)
							log(WRITE_LOG_DEBUG, "Split msg: " + this.readCount, null);
					}
					
					parseReceivedBytes();
				}
				
				break;

			case EVENT_TERMINAL_CMD:
				// Outgoing message
				
				log(WRITE_LOG_DEBUG, (resending ? "Send event (resend)" : "Send event"), null);

				if (canSend(event)) {
					
					byte[] message = event.getData();
					
					if (message == null) {
						log(WRITE_LOG_ERROR, "Send event without data", null);
						continue;
					}
					
					// A pending cancel or confirm is dropped once the session has ended or print
					// text has arrived, and the request flag is cleared.
					if (cancelRequested || confirmRequested) {
						if (!bankMode || printText != null) {
							if (cancelRequested) {
								cancelRequested = false;
								if (!bankMode) {
									log(WRITE_LOG_INFO, "Cancel in localmode", null);
								} else {
									log(WRITE_LOG_INFO, "Cancel after print received", null);
								}
							}
							if (confirmRequested) {
								confirmRequested = false;
								if (!bankMode) {
									log(WRITE_LOG_INFO, "Confirm in localmode", null);
								} else {
									log(WRITE_LOG_INFO, "Confirm after print received", null);
								}
							}
							continue;
						}
					}
					
					// Retries skip canSend, so this check still applies to them: a pending cancel
					// or confirm is dropped, and anything else ends the session as busy.
					if (listener != null && listener.isConnected() && protocolType != PROTOCOL_ETHERNET) {
						if (cancelRequested || confirmRequested) {
							if (cancelRequested) {
								cancelRequested = false;
								log(WRITE_LOG_INFO, "Cancel ignored", null);
							}
							if (confirmRequested) {
								confirmRequested = false;
								log(WRITE_LOG_INFO, "Confirm ignored", null);
							}
							continue;
						}
						reportError(ERROR_TERMINAL_BUSY);
						continue;
					}
			
					lastSentMessage = message;
					startMessageSend(message, message.length, true);

					// The first ack timeout is the configured time plus one second, 2 s by
					// default; the message sent event then restarts it at the configured time.
					if (sendState == STATE_MSG_SENT) {
						startTimer(TIMER_ACKNOWLEDGE, getTimeoutSeconds() * 1000 + 1000); 
					}
				
				}
				
			break;
				
			case EVENT_HOST_RESPONSE:
				log(WRITE_LOG_DEBUG, "Host response event", null);
			
				byte[] message = event.getData();

				// Ethernet packet: bytes 1 and 2 hold a big-endian length including four extra
				// bytes, the data starts at byte 6 and one trailing byte is left out. A 20-byte
				// packet with length 17 gives 13 data bytes and a message length of 13.
				if(this.protocolType == PROTOCOL_ETHERNET){
					resending = false;
					lastSentMessage = null;
					replyExpected = false;
					
					log(WRITE_LOG_DEBUG, "Received msg via eth (" + message.length + ")", null);
					logMessage(message, message.length);
					
					if (message.length >= 7) {

						int dataLength = message.length - 7;
						int headerLength = (message[1] << 8 & 0xff00) + (message[2] & 0xff) - 4;

						// A length field larger than the data, zero or less, or data that would
						// not fit the buffer, is logged and dropped.
						if (dataLength > receiveBuffer.length || headerLength <= 0 || headerLength > dataLength) {
							log(WRITE_LOG_ERROR, "Invalid msg length via eth (header: " + headerLength + ", data: " + dataLength + ")", null);

						} else {
							System.arraycopy(message, 6, receiveBuffer, 0, dataLength);
							msgLength = headerLength;
							
							handleReceivedMessage();
						}
					
					}
					msgLength = 0;
					
				} else {
					// On the serial types the host data is forwarded to the terminal with init
					// false, so a failed write is not reported locally.
					log(WRITE_LOG_DEBUG, "Message to terminal", null);
	
					lastSentMessage = message;
					startMessageSend(message, message.length, false);
					
				}
			break;
				
			case EVENT_HOST_ERROR_RESPONSE:
				
				log(WRITE_LOG_DEBUG, "Host error reponse event", null);
			
				message = event.getData();

				// On ethernet a host error ends an open session with ERROR_SEND_TIMEOUT; on the
				// serial types the data is forwarded to the terminal.
				if (this.protocolType == PROTOCOL_ETHERNET) {
					
					resending = false;
					lastSentMessage = null;
					
					if (bankMode) {
						reportError(ERROR_SEND_TIMEOUT);
					}

				} else {				
					log(WRITE_LOG_DEBUG, "Error message to terminal", null);
	
					lastSentMessage = message;
					startMessageSend(message, message.length, false);

				}
			break;
			
			case EVENT_MESSAGE_SENT:
				// Send done, start ack timer
				log(WRITE_LOG_DEBUG, "Message sent event", null);

				// Restarts the acknowledge timer once writing completes; for Sofie awaiting EOT,
				// the timer is two seconds.
				if (sendState == STATE_MSG_SENT) {
					startTimer(TIMER_ACKNOWLEDGE, (getTimeoutSeconds() * 1000));
				} else if (sendState == STATE_END_FOUND) {
					startTimer(TIMER_ACKNOWLEDGE, (2 * 1000));					
				}
			break;
				
			case EVENT_NO_ACTIVITY_TIMEOUT:
				log(WRITE_LOG_DEBUG, "No activity timeout event", null);

				// Sixty seconds without traffic in a session ends it with ERROR_SEND_FAILED,
				// logging any partly received message first.
				if (this.bankMode) {
					
					if (msgLength != 0) {
						log(WRITE_LOG_WARN, "Partly received msg (" + msgLength + "): " + formatForLog(receiveBuffer, msgLength), null);
					}
					
					reportError(ERROR_SEND_FAILED);	

				} else {
					
					log(WRITE_LOG_WARN, "Not in bankmode", null);
				}
				
			break;
				
			case EVENT_TIMEOUT:
				log(WRITE_LOG_DEBUG, "Timeout event", null);		

				// An acknowledge timeout retries like a NACK, up to MAX_RETRY times, and restarts
				// the activity timer first so the session does not expire during the retries.
				if (sendState == STATE_MSG_SENT) {
					
					cancelTimer(TIMER_NO_ACTIVITY);					
					if (bankMode) {
						startTimer(TIMER_NO_ACTIVITY, 60000);
					}
	
					if (retryCount < MAX_RETRY) {
						retryCount++;

						if (listener != null && listener.isConnected()) {
							enqueue(new OutgoingEvent(this, EVENT_HOST_RESPONSE, lastSentMessage));
							
						} else {
							resending = true;
							enqueue(new OutgoingEvent(this, EVENT_TERMINAL_CMD, lastSentMessage));
						}
						log(WRITE_LOG_INFO, "Send retry (" + retryCount + ")", null);
						
					} else {
						log(WRITE_LOG_ERROR, "Send failed", null);
						if (replyRequired) {
							reportError(ERROR_SEND_TIMEOUT);
						}
	
						sendState = STATE_CLOSED;
						retryCount = 0;
						
						resending = false;
						lastSentMessage = null;
						
						resignal();
					}
				
				} else if (sendState == STATE_END_FOUND) {
					// There should have been an EOT
					log(WRITE_LOG_WARN, "Timeout while waiting for EOT", null);

					sendState = STATE_CLOSED;
					handleReceivedMessage();
					resetParser();
					
				}
				
			break;

			// A removed port can end the session with a cable error if reopening fails; an added
			// port only tries to reopen.
			case EVENT_SERIAL_REMOVED:
				log(WRITE_LOG_DEBUG, "Serial removed event", null);
				
				reconnect(false);
				
				break;
			
			case EVENT_SERIAL_ADDED:
				log(WRITE_LOG_DEBUG, "Serial added event", null);
				
				reconnect(true);
				break;			
			}

		}

		// Leaving the loop marks com as not initialised, so the start methods refuse until init
		// runs again.
		this.comInitialised = false;
		
	}

	
	/**
	 * Attempt reconnect to serial port
	 * 
	 * @param added True if the serial port was added
	 */
	private void reconnect(boolean added) {
		
		if (reopenPort(serialPortConfig, connectAttempts)) {
			showStatus("PAYPOINT COM OK");
			comInitialised = true;
		} else {
			showStatus("PAYPOINT COM FAILED");
			
			// A cable error is reported only when the port was removed during a session.
			if (!added && bankMode) {
				reportError(ERROR_CABLE);				
			}
			comInitialised = false;
		}
		
	}


	private void logMessage(byte[] data, int length) {
		
		// Clean message for logging of sensitive data.
		int cmd = data[0] & 0xFF;
		
		// Host requests and card info are logged only by kind, never by content.
		if (cmd == 0x71 || (cmd == 0x49 && (data[1] & 0xFF) == 0x33 && (data[2] & 0xFF) == 0x30)) {

			if (cmd == 0x71) {
				log(WRITE_LOG_DEBUG, "Host request", null);
				
			} else {
				log(WRITE_LOG_DEBUG, "Card info", null);
				
			}

		} else {
			log(WRITE_LOG_DEBUG, "Msg: " + formatForLog(data, length), null);
		}

		
	}	


	private boolean reopenPort(SerialPortConfig serialPortConfig, int connectAttempts) {
		
		boolean result = false;
		
		// The port is closed and the driver reloaded before any reopen attempt.
		portHandler.close();
	
		showStatus("RELOADING DRIVER");
		
		portHandler.reload();
		
    	if (serialPortConfig != null) {
    		
			log(WRITE_LOG_ERROR, "Reinit starts", null);
    		int j = 0;
        	// Attempts are spaced 0, 300, 600 ms and so on; the default six attempts wait 4.5
        	// seconds in total. An exception in one attempt is logged and the next attempt runs.
        	while(!result && j < connectAttempts) {
        		
        		TerminalComProtocol.sleep(j * 300);
        		
        		try {
	        		showStatus("REOPENING COM " + (j + 1));
    				if (portHandler.open(serialPortConfig)) {
    					// A successful reopen stops any wait for acknowledge left from before the
    					// port was lost.
    					this.sendState = STATE_CLOSED;
    					result = true;
    					log(WRITE_LOG_INFO, "Reinit of com successful", null);
						
					}	else {
		    			log(WRITE_LOG_ERROR, "Reinit of com failed" + (j + 1), null);
						
					}
	        	} catch (Exception e) {
	    			log(WRITE_LOG_ERROR, "Reinit of com failed " + (j + 1), e);
	    		}
        		
		        j++;
			}

    	}
		
		return result;
		
	}
	
	
	/**
	 * Enables the ECR flag in the version message.
	 * 
	 * @param enableEcrFlag Ignored, the flag is always enabled
	 */
	public final void enableEcrFlag(boolean enableEcrFlag) {
		// The flag stays set for the life of the object, since resetSession does not clear it.
		this.ecrFlagB = true;
	}

	
	/**
	 * Sets the Bax number.
	 * The baxNumber must be exactly 6 characters. 
	 * 
	 * @param b A String which is exactly 6 symbols
	 */
	public final void setBaxNumber(String b) {
		// Only a six-character value is accepted; startTransaction uses it once if
		// enableUseBaxNumber has been called, and resetSession or a rejected transaction clears
		// it.
		if (b.length() != 6) {
			throw new IllegalArgumentException("The baxNumber must be exactly 6 characters");
		}
		baxNumber = b;
	}

	
	/**
	 * Enables use of the Bax number. The baxNumber is included in the next transaction if it is set,
	 * and removed after that transaction is built.
	 * 
	 * @param b Ignored, the Bax number is always enabled
	 */
	public final void enableUseBaxNumber(boolean b) {
		useBaxNumber = true;
	}

	
	/**
	 * Initiate VAS dialog.
	 * 
	 * @param vasId
	 * @param vasName
	 * @param vasCommand
	 * @param vasFlags
	 * @param vasDataType
	 * @param vasPayload
	 * @throws ComNotInitialisedException
	 * @throws TerminalInBankModeException
	 * @throws IllegalInputFormatException 
	 */
	public final void startVasDialog(String vasId, String vasName, int vasCommand, int vasFlags, int vasDataType, byte[] vasPayload) throws ComNotInitialisedException, TerminalInBankModeException, IllegalInputFormatException {
		
		if (!comInitialised) {
			log(WRITE_LOG_ERROR, "Starting VAS dialog, com not inited", null);
	    	throw new ComNotInitialisedException("Starting VAS dialog");
	    }
		
		if (bankMode) {
	    	log(WRITE_LOG_ERROR, "Starting test com in bank mode", null);
	    	throw new TerminalInBankModeException("Starting VAS dialog");
		}

		// Neither vasId nor vasName can be empty, and payload is required when a data type is given
		if (vasId == null || vasId.length() == 0 || vasName == null || vasName.length() == 0 || (vasDataType != 0 && (vasPayload == null || vasPayload.length == 0))) {
			log(WRITE_LOG_ERROR, "startVAS parameter empty or missing", null);
	    	throw new IllegalInputFormatException("startVAS parameter empty or missing");			
		}

		// Length limits are counted in characters, which equal bytes in ISO-8859-1; they match the
		// ranges buildAdministrative accepts.
		if (vasId.length() > 36 || vasName.length() > 16 ||(vasDataType != 0 && vasPayload.length > 3800)) {
			log(WRITE_LOG_ERROR, "startVAS parameter too long", null);
	    	throw new IllegalInputFormatException("startVAS parameter too long");			
		}

		waitForDisconnect(false);

	    log(WRITE_LOG_DEBUG, "startVAS(vasId=" + vasId + ", vasName=" + vasName + ", vasCmd=0x" + Integer.toHexString(vasCommand) + ", vasFlags=0x" + Integer.toHexString(vasFlags)
	    			+ ", vasDataType=0x" + Integer.toHexString(vasDataType) + ", vasData" + (vasPayload != null ? (" length=" + vasPayload.length) : "=null") + ")", null);
	    
	    try {
	    	// Encodes the Strings into byte arrays
	    	encoder.reset();
	    	this.vasId = encoder.encode(CharBuffer.wrap(vasId.toCharArray())).array();
	    	this.vasName = encoder.encode(CharBuffer.wrap(vasName.toCharArray())).array();
	    	this.vasCommand = vasCommand;
	    	this.vasFlags = vasFlags;
	    	this.vasDataType = vasDataType;
	    	// The payload is stored only when a data type is given, so without one no payload
	    	// object is added.
	    	if (vasDataType != 0) {
	    		this.vasPayload = vasPayload;
	    	}
	    }	catch (UnmappableCharacterException e) {
	    	log(WRITE_LOG_ERROR, "Unable to encode vas parameters: " + e.getMessage(), null);
	    	throw  new IllegalInputFormatException("Unable to encode vas parameters: " + e.getMessage());
		}	catch (CharacterCodingException e) {
	    	log(WRITE_LOG_ERROR, "Unable to encode vas parameters: " + e.getMessage(), null);
	    	throw  new IllegalInputFormatException("Unable to encode vas parameters: " + e.getMessage());
		}
	    

		try {
			// buildAdministrative starts bank mode for this command, so the dialog runs as a
			// session.
			buildAdministrative(ADM_VAS_BASE);			

		} catch (TerminalInLocalModeException e) {
			// Never thrown
		}
		
	}

	
}
