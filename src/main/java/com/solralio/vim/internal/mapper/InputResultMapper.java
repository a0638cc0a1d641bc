package com.solralio.vim.internal.mapper;

import com.solralio.vim.api.common.Barcode;
import com.solralio.vim.api.common.DeviceType;
import com.solralio.vim.api.common.Input;
import com.solralio.vim.api.common.InputType;
import com.solralio.vim.api.results.InputFailureResult;
import com.solralio.vim.api.results.InputResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.Device;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode.BarcodeType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode.OutputBarcode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputCommand;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.input.InputResponse;
import com.solralio.vim.internal.util.ErrorConditionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps {@link MessageHeader} and {@link InputResponse} instances into
 * an {@link InputResult} instance.
 *
 * @see InputRequest
 * @see InputResponse
 * @see InputResult
 */
public class InputResultMapper {
    private static final Logger logger = LoggerFactory.getLogger(InputResultMapper.class);

    /**
     * Map an ePAS protocol {@link InputResponse} and associated {@link MessageHeader}
     * instance to a {@link InputResult} instance.
     *
     * @param header an ePAS protocol {@link MessageHeader} instance; must be non-{@code null}
     * @param response an ePAS protocol {@link InputResponse} instance containing the response
     *                 from the backend; must be non-{@code null}
     * @return a instance populated from the {@link MessageHeader} and {@link InputResponse}
     */
    public static InputResult toInputResult(final MessageHeader header,
                                                        final InputResponse response) {
        // Header ids are copied before the body is looked at, so the header must be non-null even
        // when the response has no InputResult.
        final InputResult.Builder builder = new InputResult.Builder()
                .ercId(header.SaleID)
                .terminalId(header.POIID);

        // Stays null when InputResult or its Device is absent, or when the device is not one of
        // the three mapped below. The builder then receives null rather than the call failing.
        DeviceType deviceType = null;
        if(null != response.InputResult) {
            final Device device =  response.InputResult.Device;
            if(null != device) {
                switch (device) {
                    case CashierInput:
                        deviceType = DeviceType.CashierInput;
                        break;
                    case CustomerInput:
                        deviceType = DeviceType.CustomerInput;
                        break;
                    case BarcodeScanner:
                        deviceType = DeviceType.BarcodeScanner;
                        break;
                    // Reached for any other Device constant. The error is logged and the result
                    // carries a null device instead of an exception.
                    default:
                        logger.error("TerminalId:{} EcrId:{} Unknown Device:{}",
                                header.POIID, header.SaleID, response.InputResult.Device);
                        break;
                }
            }
        }
        builder.device(deviceType);

        Input input = null;
        // Input is built only when both InputResult and its Input are present. Inside it, the
        // input type and the barcode can each still be null.
        if(null != response.InputResult && null != response.InputResult.Input) {
            input =  new Input.Builder()
                    .inputType(toInputType(response.InputResult.Input.InputCommand))
                    .barcode(toBarcode(response.InputResult.Input.OutputBarcode, header))
                    .build();
        }
        return builder.input(input).build();
    }

    /**
     * Map an ePAS protocol {@link InputResponse} and associated {@link MessageHeader} instance
     * to a {@link InputFailureResult} instance to be used for Input failures.
     *
     * @param request the ePAS protocol {@link InputRequest} instance that was sent; must be non-{@code null}
     * @param header an ePAS protocol {@link MessageHeader} instance; must be non-{@code null}
     * @param response an ePAS protocol {@link InputResponse} instance containing the response
     *                 from the backend; must be non-{@code null}
     * @return a instance populated from the {@link InputRequest}, {@link MessageHeader} and {@link InputResponse}
     */
    public static InputFailureResult toInputFailureResult(final InputRequest request,
                                                          final MessageHeader header,
                                                          final InputResponse response) {
        // Unlike toInputResult, this reads response.InputResult.Response with no null checks, so a
        // failure response must carry both. The input type comes from the sent request, not from
        // the response.
        return new InputFailureResult.Builder()
                .ecrId(header.SaleID)
                .terminalId(header.POIID)
                .error(ErrorConditionMapper.toFailureErrorType(response.InputResult.Response.ErrorCondition, header))
                .additionalReason(response.InputResult.Response.AdditionalResponse)
                .inputType(toInputType(request.InputData.InputCommand))
                .build();
    }

    private static InputType toInputType(final InputCommand inputCommand) {
        InputType inputType = null;

        // Switching on a null enum throws NullPointerException, so null is returned before the
        // switch.
        if(null == inputCommand) {
            return null;
        }

        // Only Barcode is mapped. Any other command leaves the type null.
        switch (inputCommand) {
            case Barcode:
                inputType = InputType.Barcode;
                break;
        }
        return inputType;
    }

    /**
     * The header is used only for log context. Logger arguments are evaluated eagerly, though, so
     * the header must be non-null whenever the type is missing or unmapped.
     */
    public static Barcode toBarcode(final OutputBarcode outputBarcode, final MessageHeader header) {
        if(null == outputBarcode) {
            return null;
        }

        final Barcode.Builder builder = new Barcode.Builder();
        final BarcodeType inputBarcodeType = outputBarcode.BarcodeType;
        final com.solralio.vim.api.common.BarcodeType barcodeType;
        // A missing type is logged at info level and becomes Unknown. An unrecognised type is
        // logged as an error in mapBarcodeType.
        if (inputBarcodeType == null) {
            barcodeType = com.solralio.vim.api.common.BarcodeType.Unknown;
            logger.info("TerminalId:{} EcrId:{} No barcode type received, using default: {}",
                header.POIID, header.SaleID, barcodeType);
        } else {
            barcodeType = mapBarcodeType(inputBarcodeType, header);
        }
        builder.barcodeType(barcodeType);
        // The value is passed through unchanged and is not checked for null.
        return builder.barcodeValue(outputBarcode.BarcodeValue)
                .build();
    }

    private static com.solralio.vim.api.common.BarcodeType mapBarcodeType(BarcodeType inputBarcodeType,
                                                                          final MessageHeader header) {
        com.solralio.vim.api.common.BarcodeType barcodeType;

        // The argument is never null here, because toBarcode handles the null case before calling.
        switch (inputBarcodeType) {
            case EAN8:
                barcodeType = com.solralio.vim.api.common.BarcodeType.EAN8;
                break;
            case EAN13:
                barcodeType = com.solralio.vim.api.common.BarcodeType.EAN13;
                break;
            case UPCA:
                barcodeType = com.solralio.vim.api.common.BarcodeType.UPCA;
                break;
            case Code25:
                barcodeType = com.solralio.vim.api.common.BarcodeType.Code25;
                break;
            case Code128:
                barcodeType = com.solralio.vim.api.common.BarcodeType.Code128;
                break;
            case PDF417:
                barcodeType = com.solralio.vim.api.common.BarcodeType.PDF417;
                break;
            // Unrecognised protocol types map to Unknown rather than null, so a built Barcode
            // always has a type.
            default:
                logger.error("TerminalId:{} EcrId:{} Unknown barcode type:{}",
                        header.POIID, header.SaleID, inputBarcodeType);
                barcodeType = com.solralio.vim.api.common.BarcodeType.Unknown;
                break;

        }
        return barcodeType;
    }
}
