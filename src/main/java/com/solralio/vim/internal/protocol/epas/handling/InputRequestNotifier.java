package com.solralio.vim.internal.protocol.epas.handling;

import com.solralio.vim.api.common.DeviceType;
import com.solralio.vim.api.device_requests.input.InputReceiver;
import com.solralio.vim.api.device_requests.input.InputRequestData;
import com.solralio.vim.api.device_requests.input.InputRequestType;
import com.solralio.vim.api.listeners.InputRequestListener;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputRequest;
import com.solralio.vim.internal.protocol.epas.messages.DisplayOutputMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.CountDownLatch;

/**
 * The InputRequestNotifier asynchronously forwards incoming EPAS InputRequest messages as
 * fully formatted event notifications to the registered  ECR {@link
 * com.solralio.vim.api.listeners.InputRequestListener InputRequestListener} implementations
 */
public class InputRequestNotifier {
    private static final Logger logger = LoggerFactory.getLogger(InputRequestNotifier.class);

    private final RequestState host;

    public InputRequestNotifier(final RequestState host) {
        this.host = host;
    }

    /**
     * Asynchronously notifies the {@link InputRequestListener} about the incoming request from the POI
     * terminal
     *
     * @param messageHeader - EPAS Message header
     * @param inputRequest  - EPAS request data
     * @param inputReceiver - an object to receive the input for the request
     */
    final public void notifyInputRequest(final MessageHeader messageHeader,
                                         final InputRequest inputRequest,
                                         final InputReceiver inputReceiver) {
        // Without a registered listener nobody can answer the terminal, so the request is only
        // logged and dropped, and no thread is started.
        if (!host.isInputRequest()) {
            logger.error("TerminalId:{} EcrId:{} Unable to notify ECR about received InputRequest. No " +
                    "InputRequestListener available", messageHeader.POIID, messageHeader.SaleID);
            return;
        }

        // The listener is read once and handed to the task, so the task calls this instance even
        // if the host's listener is replaced afterwards.
        final InputRequestListener listener = host.getInputRequestListener();

        // Only these input commands are forwarded to the ECR
        switch (inputRequest.InputData.InputCommand) {
            case TextString:
            case Password:
            case Email:
            case SignatureCapture:
            case GetConfirmation:
                break;
            // Every other command is logged and dropped here, so the ECR never sees it and nothing
            // is answered from this method.
            default:
                logger.error("TerminalId:{} EcrId:{} Unhandled input command:{}", messageHeader.POIID,
                        messageHeader.SaleID, inputRequest.InputData.InputCommand);
                return;
        }

        // Fields shared by all commands are set first; MaxInputTime is passed through unchanged as
        // the timeout in seconds.
        final InputRequestData.Builder requestBuilder = new InputRequestData.Builder()
                .displayOutput(DisplayOutputMapper.convert(inputRequest.DisplayOutput))
                .ecrId(messageHeader.SaleID)
                .terminalId(messageHeader.POIID)
                .timeoutInSeconds(inputRequest.InputData.MaxInputTime);

        // Maps the EPAS command to the API input type; a command without a mapping leaves
        // inputType null, and that null is still passed to the builder.
        final InputRequestType inputType;
        switch (inputRequest.InputData.InputCommand) {
            case GetAnyKey:
            case SiteManager:
            case DigitString:
            case DecimalString:
            case GetFunctionKey:
            case GetMenuEntry:
            case Barcode:
                inputType = null;
                logger.error("Unhandled input command:{}", inputRequest.InputData.InputCommand);
                break;
            case TextString:
                inputType = InputRequestType.Text;
                break;
            case Password:
                inputType = InputRequestType.Password;
                break;
            case Email:
                inputType = InputRequestType.Email;
                break;
            case SignatureCapture:
                inputType = InputRequestType.SignatureCapture;
                break;
            case GetConfirmation:
                inputType = InputRequestType.Confirmation;
                break;
            default:
                inputType = null;
                logger.error("Unknown input command:{}", inputRequest.InputData.InputCommand);
                break;

        }

        // Device is optional: an absent or unrecognised device leaves deviceType null instead of
        // stopping the request.
        DeviceType deviceType = null;
        if (inputRequest.InputData.Device != null) {
            switch (inputRequest.InputData.Device) {
                case CashierInput:
                    deviceType = DeviceType.CashierInput;
                    break;
                case CustomerInput:
                    deviceType = DeviceType.CustomerInput;
                    break;
                default:
                    logger.error("Illegal device for InputRequest:{}", inputRequest.InputData.Device);
                    break;
            }
        }

        // Min and max length and the default string are copied as received, with no range check
        // here.
        final InputRequestData builtRequest = requestBuilder.inputType(inputType)
                .deviceType(deviceType)
                .minLength(inputRequest.InputData.MinLength)
                .maxLength(inputRequest.InputData.MaxLength)
                .defaultInputString(inputRequest.InputData.DefaultInputString)
                .build();

        logger.info("TerminalId:{} EcrId:{} InputRequest: {}", builtRequest.getTerminalId(), builtRequest.getEcrId(),
                builtRequest);

        // Each request gets its own thread, so this call does not wait for the listener, which
        // answers later through inputReceiver.
        startInOrder(
                new InputRequestNotifyTask(this,
                        listener,
                        builtRequest,
                        inputReceiver));
    }

    /**
     * Notifies the VIM client application that this InputRequest has been aborted by the
     * POI terminal.
     *
     * @param ecrId ECR ID
     * @param poiId POI ID
     */
    final public void notifyInputAborted(final String ecrId,
                                         final String poiId) {
        // Same guard as for requests: with no listener the abort is only logged and not forwarded.
        if (!host.isInputRequest()) {
            logger.error("TerminalId:{} EcrId:{} Unable to notify ECR about received InputRequest abort " +
                    "event. No InputRequestListener available", poiId, ecrId);
            return;
        }

        logger.info("TerminalId:{} EcrId:{} Received abort event from terminal, notifying ecr... ", poiId, ecrId);
        final InputRequestListener listener = host.getInputRequestListener();
        // Requests and aborts reach this class from the one event loop thread, in the order the
        // terminal sent them, so the abort reaches the listener after onInputRequest is called.
        startInOrder(
                new AbortNotifyTask(this,
                        listener,
                        ecrId,
                        poiId));
    }

    /**
     * Starts the task on its own thread and returns once that thread runs, so notifications start
     * in the order they arrive.
     */
    private static void startInOrder(final Runnable task) {
        final CountDownLatch started = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                started.countDown();
                task.run();
            }
        }).start();
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
