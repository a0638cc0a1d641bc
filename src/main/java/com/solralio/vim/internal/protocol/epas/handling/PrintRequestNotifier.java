/*
 * Turns an EPAS PrintRequest from the terminal into a PrintRequestData and hands it, with the
 * PrintReceiver given at construction, to the registered PrintRequestListener on a new thread.
 * notifyPrintRequest first checks through the shared RequestState that a print listener is
 * registered. It then copies the sale and POI IDs from the header, maps the document qualifier and
 * output format onto API enums, converts text and predefined content through MessageContext, and
 * builds the result. A qualifier or format that has no mapping is logged and left null; the
 * request is still forwarded.
 */
package com.solralio.vim.internal.protocol.epas.handling;

import com.solralio.vim.api.common.DocumentType;
import com.solralio.vim.api.device_requests.print.PrintContent;
import com.solralio.vim.api.device_requests.print.PrintFormatType;
import com.solralio.vim.api.device_requests.print.PrintReceiver;
import com.solralio.vim.api.device_requests.print.PrintRequestData;
import com.solralio.vim.api.listeners.PrintRequestListener;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputContent;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.PrintOutput;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.PrintRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The PrintRequestNotifier asynchronously forwards incoming EPAS PrintRequest messages as
 * fully formatted event notifications to the registered  ECR {@link
 * com.solralio.vim.api.listeners.PrintRequestListener PrintRequestListener} implementations
 */
public class PrintRequestNotifier {
    private static final Logger logger = LoggerFactory.getLogger(PrintRequestNotifier.class);

    private final RequestState host;

    /**
     * Package-visible so PrintRequestNotifyTask can pass this receiver to the listener; every
     * request this notifier forwards shares the same receiver.
     */
    final PrintReceiver receiver;

    public PrintRequestNotifier(final PrintReceiver receiver, final RequestState host) {
        this.receiver = receiver;
        this.host = host;
    }

    final public void notifyPrintRequest(final PrintRequest printRequest, final MessageHeader message) {
        // With no print listener registered, the request is only logged and dropped: nothing is
        // built and no thread starts.
        if (!host.isPrintRequest()) {
            logger.error("TerminalId:{} EcrId:{} Unable to notify ECR about received PrintRequest. No " +
                    "PrintRequestListener available", message.POIID, message.SaleID);
            return;
        }

        final PrintRequestListener listener = host.getPrintRequestListener();
        final PrintOutput out = printRequest.PrintOutput;
        final PrintRequestData.Builder builder = new PrintRequestData.Builder();
        builder.ecrId(message.SaleID);
        builder.terminalId(message.POIID);

        DocumentType type = null;
        // Only the three qualifiers below map to a DocumentType; any other value is logged, and
        // type stays null and is still passed to the builder.
        switch (out.DocumentQualifier) {
            case Document:
                type = DocumentType.Document;
                break;
            case CustomerReceipt:
                type = DocumentType.CustomerReceipt;
                break;
            case CashierReceipt:
                type = DocumentType.CashierReceipt;
                break;
            default:
                logger.error("TerminalId:{} EcrId:{} Unsupported DocumentQualifier for PrintRequest:{}",
                        message.POIID,
                        message.SaleID,
                        out.DocumentQualifier);
                break;
        }
        builder.documentType(type);
        // A missing flag counts as false; for example, a null IntegratedPrintFlag gives
        // integratedPrint(false) instead of unboxing null.
        builder.integratedPrint(out.IntegratedPrintFlag != null ? out.IntegratedPrintFlag : false);
        builder.signatureRequired(out.RequiredSignatureFlag != null ? out.RequiredSignatureFlag : false);
        final OutputContent oc = out.OutputContent;

        final PrintContent.Builder ocBuilder = new PrintContent.Builder();

        PrintFormatType format = null;
        // Text maps to Text and MessageRef to Predefined. XHTML, BarCode and any other value are
        // logged and leave format null.
        switch (oc.OutputFormat) {
            case Text:
                format = PrintFormatType.Text;
                break;

            case MessageRef:
                format = PrintFormatType.Predefined;
                break;

            case XHTML:
            case BarCode:
                logger.error("TerminalId:{} EcrId:{} Unsupported OutputFormat for PrintRequest:{}",
                        message.POIID,
                        message.SaleID,
                        oc.OutputFormat);
                break;

            default:
                logger.error("TerminalId:{} EcrId:{} Illegal OutputFormat for PrintRequest:{}",
                        message.POIID,
                        message.SaleID,
                        oc.OutputFormat);
                break;
        }

        ocBuilder.format(format);
        // Text and predefined content are both converted and set whichever format was chosen.
        ocBuilder.text(MessageContext.toTextContent(oc.OutputText));
        ocBuilder.predefined(MessageContext.toPredefinedContent(oc.PredefinedContent));
        builder.content(ocBuilder.build());

        final PrintRequestData data = builder.build();
        logger.info("TerminalId:{} EcrId:{} PrintRequest: {}", data.getTerminalId(), data.getEcrId(), data);

        // One new thread per request lets notifyPrintRequest return without waiting for the
        // listener; unlike the input path, nothing here waits for the thread to start.
        new Thread(
                new PrintRequestNotifyTask(this,
                        listener,
                        data))
                .start();
    }
}
