/*
 * Converts a display output received in transport form into the public API's DisplayOutput. The
 * device and the output format are each mapped case by case through a switch. The predefined, text
 * and signature parts are each converted through MessageContext helpers and passed to the content
 * builder, whichever format was chosen.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.common.DeviceType;
import com.solralio.vim.api.device_requests.display.DisplayContent;
import com.solralio.vim.api.device_requests.display.DisplayFormatType;
import com.solralio.vim.api.device_requests.display.DisplayOutput;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputContent;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mapper to convert a ePas DisplayOutput to a DisplayOutput as used by the public API.
 */
public class DisplayOutputMapper {
    private static final Logger logger = LoggerFactory.getLogger(DisplayOutputMapper.class);

    /**
     * Converts a transport object DisplayOutput to an API object DisplayOutput.
     *
     * @param output ePas output.
     * @return converted output
     */
    public static DisplayOutput convert(
            final com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.DisplayOutput output) {
        // A null input yields null rather than an empty DisplayOutput.
        if (output == null) {
            return null;
        }
        final DisplayOutput.Builder displayOutputBuilder = new DisplayOutput.Builder();
        final DeviceType device;
        // Only the cashier and customer displays are mapped; any other device is logged and the
        // API device type is left null.
        switch (output.Device) {
            case CashierDisplay:
                device = DeviceType.CashierDisplay;
                break;
            case CustomerDisplay:
                device = DeviceType.CustomerDisplay;
                break;
            default:
                device = null;
                logger.error("Illegal device for DisplayOutput content:{}", output.Device);
        }
        displayOutputBuilder.deviceType(device);
        final OutputContent psOutputContent = output.OutputContent;
        final DisplayContent.Builder contentBuilder = new DisplayContent.Builder();
        DisplayFormatType format = null;
        // OutputContent must be non-null, since its format is read without a check, and the format
        // itself must be non-null for the switch.
        final OutputFormat psFormat = psOutputContent.OutputFormat;
        switch (psFormat) {
            case Text:
                format = DisplayFormatType.Text;
                break;
            case Signature:
                format = DisplayFormatType.Signature;
                break;
            // A MessageRef output is reported to API users as Predefined content.
            case MessageRef:
                format = DisplayFormatType.Predefined;
                break;
            default:
                logger.error("Unsupported OutputFormat for DisplayOutput content:{}", psFormat);
        }
        contentBuilder.format(format);
        // Each of the three content helpers is called whatever the format is, on whichever field
        // the transport object holds.
        contentBuilder.predefined(MessageContext.toPredefinedContent(psOutputContent.PredefinedContent));
        contentBuilder.text(MessageContext.toTextContent(psOutputContent.OutputText));
        contentBuilder.signature(MessageContext.toSignature(psOutputContent._vf_OutputSignature));
        displayOutputBuilder.content(contentBuilder.build());
        return displayOutputBuilder.build();
    }
}
