/*
 * Turns terminal happenings such as display text, printing, transaction results, errors, raw
 * protocol data, socket state, JSON and barcode data into event-argument objects and delivers each
 * one to a single BaxiCtrlEventListener. Each fire_ method first writes a trace line through
 * fileAccessBaxiCtrl, then looks up the listener and, if there is one, builds the matching args
 * object and calls it synchronously on the caller's thread. Listeners live in the
 * EventListenerList handed to the constructor, which is stored by reference and so shared with
 * whoever else holds it. setFileAccessBaxiCtrl must be called before any fire_ method, because the
 * logging step runs before the listener check.
 */
package eu.quamera.baxi.client;

import eu.quamera.baxi.log.FileAccess;
import eu.quamera.baxi.log.enTraceLevel;
import eu.quamera.baxi.protocols.dfs13.TLDParser;
import eu.quamera.baxi.util.EventListenerList;

public class BaxiCtrlEventDispatcher {
    /**
     * Null until setFileAccessBaxiCtrl is called; every fire_ method dereferences it first.
     */
    protected FileAccess fileAccessBaxiCtrl;

    /**
     * Holds the caller's list itself, so registrations made elsewhere through the same list are
     * seen here.
     */
    private EventListenerList baxiEventListenerList;

    public BaxiCtrlEventDispatcher( EventListenerList listenerList ) {
        baxiEventListenerList = listenerList;
    }

    public void setFileAccessBaxiCtrl(FileAccess fileAccessBaxiCtrl) {
        this.fileAccessBaxiCtrl = fileAccessBaxiCtrl;
    }
    /**
     * Stores the listener under the BaxiCtrlEventListener.class key, which is the key getListener
     * scans for; registering a second listener does not add a second recipient.
     */
    void addBaxiCtrlEventListener(BaxiCtrlEventListener l) {
        baxiEventListenerList.add(BaxiCtrlEventListener.class,l);
    }

    void removeBaxiCtrlEventListener(BaxiCtrlEventListener l) {
        baxiEventListenerList.remove(BaxiCtrlEventListener.class, l);
    }

    /**
     * The trace line for row 2, column 5, text "PIN" reads "fire_OnDisplayText   :: (2,5) PIN".
     */
    protected void fire_OnDisplayText( int row, int column, String text ) {

        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE,
                "fire_OnDisplayText   ::" +
                        " ("+ Integer.toString( row ) +","+ Integer.toString( column ) +") "+
                        text);

        // The listener is looked up on every event, so adding or removing one takes effect on the
        // next fire.
        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            l.OnDisplayText( new DisplayTextEventArgs( this,  row, column, text ) );
        }
    }
    protected void fire_OnTerminalReady() {

        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE,
                "fire_OnTerminalReady :: " );

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            l.OnTerminalReady( new TerminalReadyEventArgs( this ) );
        }
    }
    protected void fire_OnPrintText( String text ) {

        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE,
                "fire_OnPrintText :: "+ text );

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            l.OnPrintText( new PrintTextEventArgs( this, text ) );
        }
    }
    /**
     * Only resultData is logged; the args object is built only when a listener exists, and then
     * every parameter is copied onto LocalModeEventArgs through its setter.
     */
    protected void fire_OnLocalMode(
            String resultData, int result, int accumulatorUpdate, int issuerId, String truncatedPan, String timestamp,
            int verificationMethod, String sessionNumber, String stanAuth, String sequenceNumber,
            int totalAmount, int rejectionSource, String rejectionReason, int tipAmount, int surchargeAmount, String terminalId,
            String acquirerMerchantId, String cardIssuerName, String responseCode, String tcc,
             String aid, String tvr, String tsi, String atc,
             String aed, String iac, String organisationNumber, String bankAgent, String encryptedPan, String accountType,
             String optionalData, String xzCounter, String transactionType) {

        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE, "Fire_OnLocalMode     :: "+ resultData );

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            LocalModeEventArgs args = new LocalModeEventArgs( this);
            args.setResultData( resultData );
            args.setResult(result);
            args.setAccumulatorUpdate(accumulatorUpdate);
            args.setIssuerId(issuerId);
            args.setTruncatedPan(truncatedPan);
            args.setTimestamp(timestamp);
            args.setVerificationMethod(verificationMethod);
            args.setSessionNumber(sessionNumber);
            args.setStanAuth(stanAuth);
            args.setSequenceNumber(sequenceNumber);
            args.setTotalAmount(totalAmount);
            args.setRejectionSource(rejectionSource);
            args.setRejectionReason(rejectionReason);
            args.setTipAmount(tipAmount);
            args.setSurchargeAmount(surchargeAmount);
            args.setTerminalID(terminalId);
            args.setAcquirerMerchantID(acquirerMerchantId);
            args.setCardIssuerName(cardIssuerName);
            args.setResponseCode(responseCode);
            args.setTCC(tcc);
            args.setAID(aid);
            args.setTVR(tvr);
            args.setTSI(tsi);
            args.setATC(atc);
            args.setAED(aed);
            args.setIAC(iac);
            args.setOrganisationNumber(organisationNumber);
            args.setBankAgent(bankAgent);
            args.setEncryptedPAN(encryptedPan);
            args.setAccountType(accountType);
            args.setOptionalData(optionalData);
            args.setXZCounter(xzCounter);
            // A null or empty transactionType skips the setter, leaving whatever value
            // LocalModeEventArgs already holds for that field.
            if ((transactionType!=null)&&(transactionType.length()>0))
            {
                args.setTransactionType(transactionType);
            }
            l.OnLocalMode(args);
        }
    }
    /**
     * Carries the same fields as fire_OnLocalMode except xzCounter, and delivers them to
     * OnLastFinancialResult.
     */
    protected void fire_OnLastFinancialResult(
            String resultData, int result, int accumulatorUpdate, int issuerId, String truncatedPan, String timestamp,
            int verificationMethod, String sessionNumber, String stanAuth, String sequenceNumber,
            int totalAmount, int rejectionSource, String rejectionReason, int tipAmount, int surchargeAmount, String terminalId,
            String acquirerMerchantId, String cardIssuerName, String responseCode, String tcc,
            String aid, String tvr, String tsi, String atc,
             String aed, String iac, String organisationNumber, String bankAgent, String encryptedPan, String accountType,
            String optionalData, String transactionType) {

        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE, "Fire_OnLastFinancialResult     :: "+ resultData );

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            LastFinancialResultEventArgs args = new LastFinancialResultEventArgs( this);
            args.setResultData( resultData );
            args.setResult(result);
            args.setAccumulatorUpdate(accumulatorUpdate);
            args.setIssuerId(issuerId);
            args.setTruncatedPan(truncatedPan);
            args.setTimestamp(timestamp);
            args.setVerificationMethod(verificationMethod);
            args.setSessionNumber(sessionNumber);
            args.setStanAuth(stanAuth);
            args.setSequenceNumber(sequenceNumber);
            args.setTotalAmount(totalAmount);
            args.setRejectionSource(rejectionSource);
            args.setRejectionReason(rejectionReason);
            args.setTipAmount(tipAmount);
            args.setSurchargeAmount(surchargeAmount);
            args.setTerminalID(terminalId);
            args.setAcquirerMerchantID(acquirerMerchantId);
            args.setCardIssuerName(cardIssuerName);
            args.setResponseCode(responseCode);
            args.setTCC(tcc);
            args.setAID(aid);
            args.setTVR(tvr);
            args.setTSI(tsi);
            args.setATC(atc);
            args.setAED(aed);
            args.setIAC(iac);
            args.setOrganisationNumber(organisationNumber);
            args.setBankAgent(bankAgent);
            args.setEncryptedPAN(encryptedPan);
            args.setAccountType(accountType);
            args.setOptionalData(optionalData);
            // As in fire_OnLocalMode, a null or empty transactionType leaves the args field
            // untouched.
            if ((transactionType!=null)&&(transactionType.length()>0))
            {
                args.setTransactionType(transactionType);
            }

            l.OnLastFinancialResult(args);
        }
    }

    protected void fire_OnError( int errorCode, String errorDescr ) {

        // For errorCode 3 and description "Timeout" the trace reads "Fire_OnError         ::
        // errorCode = 3 Timeout".
        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE,
                "Fire_OnError         :: "+
                        "errorCode = "+ Integer.toString( errorCode ) +
                        " " + errorDescr );

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            l.OnBaxiError( new BaxiErrorEventArgs( this,  errorCode, errorDescr ) );
        }
    }

    protected void fire_OnStdRsp( String respContent ) {

        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE,
                "Fire_OnStdRsp        :: "+
                        "respContent = "+ respContent );

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            l.OnStdRspReceived( new StdRspReceivedEventArgs( this,  respContent ) );
        }
    }

    protected void fire_OnTLDReceived( String sourceOfTLD, byte[] tld  ) {

        // The log gets the readable rendering from TLDParser, while the listener receives the same
        // byte array reference, not a copy made here.
        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE,
                "Fire_OnTLDReceived   :: " + " \n"+ TLDParser.getTLDReadable(tld));

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            l.OnTLDReceived( new TLDReceivedEventArgs( this,  sourceOfTLD,tld) );
        }
    }
    protected void fire_OnSocketConnected() {

        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE,
                "Fire_OnSocketConnected   ::  " );

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            // Connection events carry no args object, since OnConnected and OnDisconnected take no
            // parameters.
            l.OnConnected();
        }
    }
    protected void fire_OnSocketDisconnected() {

        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE,
                "Fire_OnSocketDisconnected   ::  " );

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            l.OnDisconnected();
        }
    }

    protected void fire_OnJsonReceived( String jsonData  ) {

        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE,
                "Fire_OnJsonReceived   ::  " + jsonData);

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            l.OnJsonReceived( new JsonReceivedEventArgs( this,  jsonData) );
        }
    }

    protected void fire_OnBarcodeReader( String barcodeData  ) {

        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE,
                "Fire_OnBarcodeReader   ::  " + barcodeData);

        BaxiCtrlEventListener l = getListener();
        if( l != null ) {
            // Unlike the other events, BarcodeReaderEventArgs is built without the dispatcher as
            // its source.
            l.OnBarcodeReader( new BarcodeReaderEventArgs( barcodeData) );
        }
    }
    /**
     * Returns the first listener whose pair key is BaxiCtrlEventListener.class, skipping pairs
     * registered under other classes, or null when none is found; because of this, each event
     * reaches at most one listener.
     */
    protected BaxiCtrlEventListener getListener(){
        Object[] listeners = baxiEventListenerList.getListenerList();
        // Entries are stored as (class, listener) pairs
        for( int i=0; i < listeners.length; i+=2 ) {
            if( listeners[ i ] == BaxiCtrlEventListener.class ) {
                return (BaxiCtrlEventListener)listeners[ i+1 ];
            }
        }
        return null;
    }
}
