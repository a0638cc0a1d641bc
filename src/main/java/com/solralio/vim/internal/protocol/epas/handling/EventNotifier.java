/*
 * Routes each EventNotification from the terminal, by its EventToNotify value, to a listener call,
 * a sleep callback, an input-abort notification or just a log line. Maintenance, card, rejection,
 * barcode and account-search events are first built into API event objects from the message header
 * (SaleID as ECR id, POIID as terminal id) and the notification's timestamp and details. Each
 * listener call then runs on its own new thread, so dispatch does not wait for listener code. The
 * request state is passed on only for Abort, and the sleep callbacks are used only for BeginSleep
 * and EndSleep.
 */
package com.solralio.vim.internal.protocol.epas.handling;

import com.solralio.vim.api.common.account.AccountSearchCriteria;
import com.solralio.vim.api.common.account.AccountStatusType;
import com.solralio.vim.api.events.AccountSearchEvent;
import com.solralio.vim.api.events.BarcodeScanEvent;
import com.solralio.vim.api.events.CardEvent;
import com.solralio.vim.api.events.CardEventType;
import com.solralio.vim.api.events.CommunicationErrorEvent;
import com.solralio.vim.api.events.CommunicationErrorType;
import com.solralio.vim.api.events.MaintenanceEvent;
import com.solralio.vim.api.events.MaintenanceEventType;
import com.solralio.vim.api.listeners.VimApiListener;
import com.solralio.vim.internal.util.TextCodec;
import com.solralio.vim.internal.util.ByteArrayUtils;
import com.solralio.vim.internal.mapper.InputResultMapper;
import com.solralio.vim.internal.protocol.epas.EpasCallbacks;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event.EventNotification;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event.EventToNotify;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event._vf_EventData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides dispatching logic for notifying the proper listener depending on
 * received {@link EventNotification}.
 */
public class EventNotifier {
	
    private static final Logger logger = LoggerFactory.getLogger(EventNotifier.class);

    private final RequestState context;
    /**
     * Callbacks for sleep events: BeginSleep calls onComplete and EndSleep calls onError.
     */
    private final EpasCallbacks sleepHandler;
    /**
     * Package-private listener that receives every event built here.
     */
    final VimApiListener listener;

    public EventNotifier(RequestState requestState, EpasCallbacks sleepHandler, VimApiListener listener) {
        this.context = requestState;
        this.sleepHandler = sleepHandler;
        this.listener = listener;
    }

    /**
     * Each case ends by returning or breaking after at most one notification, so a single
     * notification never reaches two handlers.
     */
    public final void dispatchEvent(EventNotification rec, final MessageHeader msgHeader){
        logger.info("TerminalId:{} EcrId:{} Received event: {}",msgHeader.POIID, msgHeader.SaleID, rec.EventToNotify);
        switch (rec.EventToNotify){
            case BeginMaintenance:
            case EndMaintenance:
            case Shutdown:
            case Initialised:
            case OutOfOrder:
            case SecurityAlarm:
                    // Six event types share one builder, and only the type set below tells them
                    // apart.
                    MaintenanceEvent.Builder builder = new MaintenanceEvent.Builder()
                        .ecrId(msgHeader.SaleID).terminalId(msgHeader.POIID).timestamp(rec.TimeStamp).details(rec.EventDetails);

                    MaintenanceEventType type = null;
                    // Only the six outer cases above reach this switch, so each of them sets type
                    // and the default branch never runs here.
                    switch (rec.EventToNotify){
                        case BeginMaintenance: type = MaintenanceEventType.BeginMaintenance; break;
                        case EndMaintenance: type = MaintenanceEventType.EndMaintenance; break;
                        case Shutdown: type = MaintenanceEventType.Shutdown; break;
                        case Initialised: type = MaintenanceEventType.Initialised; break;
                        case OutOfOrder: type = MaintenanceEventType.OutOfOrder; break;
                        case SecurityAlarm: type = MaintenanceEventType.SecurityAlarm; break;
                        default: break;
                    }

                    final MaintenanceEvent maintenanceEvent = builder.type(type).build();

                    logger.info("TerminalId:{} EcrId:{} Maintenance event: {}", maintenanceEvent.getTerminalId(), maintenanceEvent.getEcrId(), maintenanceEvent);

                    // Runs the listener off the calling thread, and an exception from the listener
                    // stays on that new thread.
                    Thread notifyThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTerminalMaintenanceEvent(maintenanceEvent);
                        }
                    });
                    notifyThread.start();
                return;
            case Abort:
                // A new InputRequestNotifier is built for each Abort over the same request state,
                // and it gets the sale and POI ids from the header.
                final InputRequestNotifier notifier = new InputRequestNotifier(context);
                notifier.notifyInputAborted(msgHeader.SaleID, msgHeader.POIID);
                return;
            case CardInserted:
            case CardRemoved:
                // Only CardInserted and CardRemoved reach this case, so any value other than
                // CardInserted maps to CardRemoved.
                final CardEvent cardEvent = new CardEvent.Builder()
                        .ecrId(msgHeader.SaleID)
                        .terminalId(msgHeader.POIID)
                        .timestamp(rec.TimeStamp)
                        .type((rec.EventToNotify == EventToNotify.CardInserted) ? CardEventType.CardInserted : CardEventType.CardRemoved).build();

                logger.info("TerminalId:{} EcrId:{} Card event: {}", cardEvent.getTerminalId(), cardEvent.getEcrId(), cardEvent);

                Thread notifyThread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCardEvent(cardEvent);
                    }
                });
                notifyThread1.start();
                return;
            case Reject:
                String rejectedMessage = rec.RejectedMessage;
                // Starts empty so that a notification without a rejected message logs '' rather
                // than null.
                String converetedMessage = "";
                if (rejectedMessage != null) {
                    // The decoded text is used only in the log line below, and the event sent to
                    // the listener carries the event details but not the rejected message.
                    final byte[] messageBuffer = TextCodec.decode(rejectedMessage, 0);
                    converetedMessage = ByteArrayUtils.toUtf8String(messageBuffer);
                }
                logger.error("TerminalId:{} EcrId:{} Received message rejection event. Timestamp:{}, Details:{}. Rejected message:'{}'",
                		msgHeader.POIID, msgHeader.SaleID, rec.TimeStamp, rec.EventDetails,converetedMessage);

                // The error type is fixed because every Reject notification is reported as a
                // message the terminal refused.
                final CommunicationErrorEvent commEvent = new CommunicationErrorEvent.Builder()
                        .ecrId(msgHeader.SaleID)
                        .terminalId(msgHeader.POIID)
                        .timestamp(rec.TimeStamp)
                        .details(rec.EventDetails)
                        .type(CommunicationErrorType.MessageRejectedByTerminal)
                        .build();

                Thread notifyThread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCommunicationErrorEvent(commEvent);
                    }
                });
                notifyThread2.start();
                return;
            case BarcodeScanned:

                // The barcode is read from the _vf_EventData sub-object and mapped together with
                // the header.
                final BarcodeScanEvent barcodeScanEvent = new BarcodeScanEvent.Builder()
                        .ecrId(msgHeader.SaleID)
                        .terminalId(msgHeader.POIID)
                        .timestamp(rec.TimeStamp)
                        .barcode(InputResultMapper.toBarcode(rec._vf_EventData.OutputBarcode, msgHeader))
                        .build();

                logger.info("TerminalId:{} EcrId:{} Barcode scan event: {}", barcodeScanEvent.getTerminalId(), barcodeScanEvent.getEcrId(), barcodeScanEvent);

                Thread notifyThread3 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBarcodeScanEvent(barcodeScanEvent);
                    }
                });
                notifyThread3.start();
                return;
            case BeginSleep:
                // Entering sleep is reported as a successful completion to the sleep handler.
                sleepHandler.onComplete();
                return;
            case EndSleep:
                // Leaving sleep is reported through the error callback of the same handler.
                sleepHandler.onError();
                return;
            case StopAssistance:
                // Acknowledged by logging only, and no listener is called.
                logger.info("TerminalId:{} EcrId:{} Received StopAssistance event, but it's not necessary to handle",
                		msgHeader.POIID, msgHeader.SaleID);
                return;
            case Completed:
                // Logged only: the message finished before the abort reached the terminal, so
                // there is nothing to undo.
                logger.info("TerminalId:{} EcrId:{} Received Completed event. Message processing was complete before the terminal received AbortRequest",
                		msgHeader.POIID, msgHeader.SaleID);
                return;
            case SaleWakeUp:
                // The search criteria are null when the notification has no EventDetails (see
                // buildAccountSearchCriteria).
                final AccountSearchEvent accountSearchEvent = new AccountSearchEvent.Builder()
                    .ecrId(msgHeader.SaleID)
                    .terminalId(msgHeader.POIID)
                    .timestamp(rec.TimeStamp)
                    .accountSearchCriteria(buildAccountSearchCriteria(rec))
                    .build();

                logger.info("TerminalId:{} EcrId:{} Account search event: {}", accountSearchEvent.getTerminalId(), accountSearchEvent.getEcrId(), accountSearchEvent);

                Thread notifyThread4 = new Thread(new Runnable() {
                @Override
                    public void run() {
                    listener.onAccountSearchEvent(accountSearchEvent);
                    }
                });
                notifyThread4.start();
            // Ends the method just as the other cases' return statements do.
            break;
            // Any other event type is ignored without a log entry.
            default:
            break;
        }
    }
    /**
     * Builds an AccountSearchCriteria object from the event details of the given
     * EventNotification and the criteria nested in its _vf_EventData sub-object.
     * Returns null when the notification carries no event details.
     */
    private AccountSearchCriteria buildAccountSearchCriteria(EventNotification receipt) {
        // No EventDetails means no criteria, even if _vf_EventData carries operator and status
        // data.
        if (receipt.EventDetails == null) {
            return null;
        }
        AccountSearchCriteria.Builder builder = new AccountSearchCriteria.Builder();
        // associate the search string with the builder
        builder.accountIdSearchString(receipt.EventDetails);
        // if _vf_EventData not given, then we can skip over the whole block of inner criteria details and move back up
        _vf_EventData eventData = receipt._vf_EventData;
        // With only EventDetails present, the result holds just the search string, with no
        // operator id or statuses.
        if(eventData != null) {
            // if the should-be sub-object within _vf_EventData (already ensured not null) is null, skip over the block
            if (eventData.AccountSearchCriteria != null) {
                // associate the operator id within the sub-object with the search criteria builder
                builder.operatorId(eventData.AccountSearchCriteria.OperatorID);
                // now, if the account status array given to us is not null then we can move into the for-loop
                // to add each given status to the search criteria builder
                if (eventData.AccountSearchCriteria.AccountStatus != null) {
                    // addAccountStatus is called once for each array element, in array order,
                    // after mapping the internal enum to the API enum of the same name.
                    for (com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountStatus
                            internalStatus : eventData.AccountSearchCriteria.AccountStatus
                                ) {
                        AccountStatusType statusType = null;
                        switch (internalStatus) {
                            case Open:
                                statusType = AccountStatusType.Open;
                                break;
                            case Locked:
                                statusType = AccountStatusType.Locked;
                                break;
                            case Closed:
                                statusType = AccountStatusType.Closed;
                                break;
                        }
                        builder.addAccountStatus(statusType);
                    }
                }
            }
        }
        // return the built search criteria
        return builder.build();
    }
}
