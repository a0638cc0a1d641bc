/*
 * Converts a list of API print elements into a device print request for the terminal's printer.
 * The first element alone decides whether the request carries text or a barcode. In text mode,
 * each leading text element becomes one formatted output line; in barcode mode, only that first
 * element becomes a single barcode and the rest are ignored. Formatting values that match the
 * printer default are sent as null so the field is omitted, and unknown values are logged and
 * dropped rather than failing the build. A private helper decides whether a QR value fits the
 * alphanumeric encoding mode.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.common.print.AztecCodePrintElement;
import com.solralio.vim.api.common.print.LinearBarcodePrintElement;
import com.solralio.vim.api.common.print.PrintElement;
import com.solralio.vim.api.common.print.QrCodePrintElement;
import com.solralio.vim.api.common.print.TextPrintElement;
import com.solralio.vim.api.common.text_formatting.TextAlignment;
import com.solralio.vim.api.common.text_formatting.TextHeight;
import com.solralio.vim.api.common.text_formatting.TextStyle;
import com.solralio.vim.api.common.text_formatting.TextWidth;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.Alignment;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode.BarcodeType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode.OutputBarcode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode.QRCodeEncodingMode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode.QRCodeErrorCorrection;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.CharacterHeight;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.CharacterStyle;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.CharacterWidth;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputContent;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputFormat;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputText;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.DocumentQualifier;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.PrintOutput;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.PrintRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.ResponseMode;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintMessageBuilder {
    private static final Logger logger = LoggerFactory.getLogger(PrintMessageBuilder.class);

    private final TerminalInformation terminalInformation;

    public PrintMessageBuilder(final TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * The element list must hold at least one element, since the first is read without a check; an
     * empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public final SaleToPOIRequest buildPrintRequest(final String ecrId, final List<PrintElement> printElements) {
        SaleToPOIRequest message = new SaleToPOIRequest();

        // Unlike login and logout, printing draws from the DEVICE_REQUEST counter and uses a
        // device request header.
        String messageId = MessageIdGenerator.nextId(CounterType.DEVICE_REQUEST);
        message.MessageHeader =
                MessageContext.createDeviceRequestHeader(terminalInformation.getSerialNumber(), ecrId, messageId,
                        MessageCategory.Print);

        message.PrintRequest = new PrintRequest();
        message.PrintRequest.PrintOutput = new PrintOutput();

        // Every request is qualified as Document with response mode PrintEnd; neither value
        // depends on the elements.
        message.PrintRequest.PrintOutput.DocumentQualifier = DocumentQualifier.Document;
        message.PrintRequest.PrintOutput.ResponseMode = ResponseMode.PrintEnd;
        message.PrintRequest.PrintOutput.OutputContent = new OutputContent();

        // Only this first element is inspected to pick the format, so a list that starts with text
        // and holds a barcode later stays in text mode.
        PrintElement lasElement = printElements.get(0);
        OutputFormat outputFormat;
        if (lasElement instanceof TextPrintElement) {
            outputFormat = OutputFormat.Text;
        } else if ((lasElement instanceof LinearBarcodePrintElement) ||
                (lasElement instanceof QrCodePrintElement) ||
                (lasElement instanceof AztecCodePrintElement)) {
            outputFormat = OutputFormat.BarCode;
        } else {
            // An unrecognised element class leaves the format null, so neither branch below runs
            // and the request goes out with empty content.
            outputFormat = null;
            logger.error("Unknown print element: {}", lasElement.getClass().getSimpleName());
        }

        message.PrintRequest.PrintOutput.OutputContent.OutputFormat = outputFormat;

        if (outputFormat == OutputFormat.Text) {
            List<OutputText> outputTextList = new ArrayList<>();
            // Each text element becomes one OutputText in list order; the first non-text element
            // stops the loop.
            for (PrintElement printElement : printElements) {
                if (printElement instanceof TextPrintElement) {
                    TextPrintElement textPrintElement = (TextPrintElement) printElement;
                    OutputText outputText = new OutputText();
                    outputText.Text = textPrintElement.getText();
                    TextStyle textStyle = textPrintElement.getTextStyle();
                    // Normal is the printer default, so both null and Normal leave CharacterStyle
                    // unset; only Bold is written.
                    if (textStyle == null) {
                        outputText.CharacterStyle = null;
                    } else {
                        switch (textStyle) {
                            case Normal:
                                outputText.CharacterStyle = null;
                                break;
                            case Bold:
                                outputText.CharacterStyle = CharacterStyle.Bold;
                                break;
                            default:
                                logger.warn("Discarding unknown TextStyle: {}", textStyle);
                                outputText.CharacterStyle = null;
                        }
                    }
                    // Height and width follow the same pattern as style: single size is the
                    // default and is omitted, and only double size is written.
                    TextHeight textHeight = textPrintElement.getTextHeight();
                    if (textHeight == null) {
                        outputText.CharacterHeight = null;
                    } else {
                        switch (textHeight) {
                            case SingleHeight:
                                outputText.CharacterHeight = null;
                                break;
                            case DoubleHeight:
                                outputText.CharacterHeight = CharacterHeight.DoubleHeight;
                                break;
                            default:
                                logger.warn("Discarding unknown TextHeight: {}", textHeight);
                                outputText.CharacterHeight = null;
                        }
                    }
                    TextWidth textWidth = textPrintElement.getTextWidth();
                    if (textWidth == null) {
                        outputText.CharacterWidth = null;
                    } else {
                        switch (textWidth) {
                            case SingleWidth:
                                outputText.CharacterWidth = null;
                                break;
                            case DoubleWidth:
                                outputText.CharacterWidth = CharacterWidth.DoubleWidth;
                                break;
                            default:
                                logger.warn("Discarding unknown TextWidth: {}", textWidth);
                                outputText.CharacterWidth = null;
                        }
                    }
                    // Centered maps to the protocol's Centred spelling; Right is the only other
                    // value sent explicitly.
                    TextAlignment textAlignment = textPrintElement.getTextAlignment();
                    if (textAlignment == null) {
                        outputText.Alignment = null;
                    } else {
                        switch (textAlignment) {
                            case Left:
                                // left alignment is not set explicitly
                                outputText.Alignment = null;
                                break;
                            case Right:
                                outputText.Alignment = Alignment.Right;
                                break;
                            case Centered:
                                outputText.Alignment = Alignment.Centred;
                                break;
                            default:
                                logger.warn("Discarding unknown TextAlignment: {}", textAlignment);
                                outputText.Alignment = null;
                                break;
                        }
                    }
                    // EndOfLineFlag is written only when false; a true flag leaves the field at
                    // its default, so true is never sent explicitly.
                    if (!textPrintElement.getEndOfLineFlag()) {
                        outputText.EndOfLineFlag = false;
                    }

                    outputTextList.add(outputText);
                } else {
                    logger.error("Trying to add print element of type '{}' to OutputText",
                            printElement.getClass().getSimpleName());
                    // The break also drops every element after the non-text one; for example,
                    // [text, text, QR, text] yields only two output lines.
                    break;
                }
            }
            message.PrintRequest.PrintOutput.OutputContent.OutputText = outputTextList.toArray(new OutputText[0]);
        } else if (outputFormat == OutputFormat.BarCode) {
            // In barcode mode only the first element is printed; further elements, barcode or
            // text, are ignored without a log entry.
            PrintElement printElement = printElements.get(0);
            OutputBarcode outputBarcode;
            if (printElement instanceof LinearBarcodePrintElement) {
                LinearBarcodePrintElement linearBarcodePrintElement = (LinearBarcodePrintElement) printElement;
                outputBarcode = new OutputBarcode();
                // Linear types map by identical names. An unmapped type logs an error and leaves
                // BarcodeType null, while value and size are still copied.
                switch (linearBarcodePrintElement.getType()) {
                    case EAN8:
                        outputBarcode.BarcodeType = BarcodeType.EAN8;
                        break;
                    case EAN13:
                        outputBarcode.BarcodeType = BarcodeType.EAN13;
                        break;
                    case UPCA:
                        outputBarcode.BarcodeType = BarcodeType.UPCA;
                        break;
                    case UPCE:
                        outputBarcode.BarcodeType = BarcodeType.UPCE;
                        break;
                    case Code25:
                        outputBarcode.BarcodeType = BarcodeType.Code25;
                        break;
                    case Code128:
                        outputBarcode.BarcodeType = BarcodeType.Code128;
                        break;
                    case PDF417:
                        outputBarcode.BarcodeType = BarcodeType.PDF417;
                        break;
                    default:
                        outputBarcode.BarcodeType = null;
                        logger.error("Unhandled barcode type: {}", linearBarcodePrintElement.getType());
                        break;
                }
                outputBarcode.BarcodeValue = linearBarcodePrintElement.getValue();
                // Height and width are passed through unchanged into the vendor-specific size
                // fields.
                outputBarcode._vf_BarcodeHeight = linearBarcodePrintElement.getHeight();
                outputBarcode._vf_BarcodeWidth = linearBarcodePrintElement.getWidth();
            } else if (printElement instanceof QrCodePrintElement) {
                QrCodePrintElement qrCodePrintElement = (QrCodePrintElement) printElement;
                outputBarcode = new OutputBarcode();
                outputBarcode.BarcodeType = BarcodeType.QRCode;
                // QR encoding is sent as Alphanumeric only when every character of the value
                // belongs to the alphanumeric QR set; otherwise the mode is left unset.
                if (isQrAlphanumeric(qrCodePrintElement.getValue())) {
                    outputBarcode.QRCodeEncodingMode = QRCodeEncodingMode.Alphanumeric;
                }
                outputBarcode.BarcodeValue = qrCodePrintElement.getValue();
                // The four API correction levels map to the single-letter QR levels L, M, Q and H,
                // in rising order of redundancy.
                switch (qrCodePrintElement.getErrorCorrection()) {
                    case Low:
                        outputBarcode.QRCodeErrorCorrection = QRCodeErrorCorrection.L;
                        break;
                    case Medium:
                        outputBarcode.QRCodeErrorCorrection = QRCodeErrorCorrection.M;
                        break;
                    case Quartile:
                        outputBarcode.QRCodeErrorCorrection = QRCodeErrorCorrection.Q;
                        break;
                    case High:
                        outputBarcode.QRCodeErrorCorrection = QRCodeErrorCorrection.H;
                        break;
                    default:
                        outputBarcode.QRCodeErrorCorrection = null;
                        logger.error("Unknown QR code error correction type: {}",
                                qrCodePrintElement.getErrorCorrection());
                        break;
                }
                outputBarcode._vf_BarcodeHeight = qrCodePrintElement.getHeight();
                outputBarcode._vf_BarcodeWidth = qrCodePrintElement.getWidth();
            } else if (printElement instanceof AztecCodePrintElement) {
                AztecCodePrintElement aztecCodePrintElement = (AztecCodePrintElement) printElement;
                outputBarcode = new OutputBarcode();
                // Aztec codes carry only value and size; no encoding mode or error correction is
                // set for them.
                outputBarcode.BarcodeType = BarcodeType.Aztec;
                outputBarcode.BarcodeValue = aztecCodePrintElement.getValue();
                outputBarcode._vf_BarcodeHeight = aztecCodePrintElement.getHeight();
                outputBarcode._vf_BarcodeWidth = aztecCodePrintElement.getWidth();
            } else {
                outputBarcode = null;
                logger.error("Unhandled barcode print element: {}", printElement.getClass().getSimpleName());
            }

            message.PrintRequest.PrintOutput.OutputContent.OutputBarcode = outputBarcode;
        }


        return message;
    }

    /**
     * Returns true when every character is in the 45-character QR alphanumeric set: the digits,
     * uppercase A to Z, and space $ % * + - . / :. For example, "ABC-123" passes, while "abc"
     * fails at its first character because lowercase letters are not in the set.
     */
    private static boolean isQrAlphanumeric(final String value) {
        // A null value counts as alphanumeric, so the caller then sets Alphanumeric mode together
        // with a null BarcodeValue.
        if (value == null) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // The indexOf check covers the nine symbols of the set; a character not found gives -1
            // and fails the test.
            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || " $%*+-./:".indexOf(c) >= 0)) {
                return false;
            }
        }
        return true;
    }
}
