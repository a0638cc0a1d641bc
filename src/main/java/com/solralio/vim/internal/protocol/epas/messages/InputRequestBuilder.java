package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.parameters.InputParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.Device;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.InfoQualify;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputCommand;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputRequest;

/**
 * A factory for creation of input requests.
 */
public final class InputRequestBuilder {
    private final TerminalInformation terminalInformation;

    /**
     * Create a new Input request builder.
     *
     * @param terminalInformation contains static information about the device.
     */
    public InputRequestBuilder(final TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * Create the new request.
     *
     * @param parameters parameters containing the ECR id and the timeout.
     * @return a new input request.
     */
    public final SaleToPOIRequest buildRequest(final InputParameters parameters) {
        final SaleToPOIRequest request = new SaleToPOIRequest();

        // Device requests draw ids from the DEVICE_REQUEST counter, separate from the SERVICE_REQUEST counter
        // used by service requests, and use the device request header.
        final String serviceId = MessageIdGenerator.nextId(CounterType.DEVICE_REQUEST);

        request.MessageHeader = MessageContext.createDeviceRequestHeader(
                this.terminalInformation.getSerialNumber(),
                parameters.getEcrId(),
                serviceId,
                MessageCategory.Input);

        final InputRequest inputRequest = new InputRequest();
        final InputData data = new InputData();
        inputRequest.InputData = data;

        // Every request built here is a barcode scan on the barcode scanner, with no display
        // output attached.
        data.Device = Device.BarcodeScanner;
        data.InfoQualify = InfoQualify.Input;
        data.InputCommand = InputCommand.Barcode;

        // The timeout is in seconds and is only set when positive. For example, 30 sends
        // MaxInputTime 30, while 0 or a negative value leaves MaxInputTime as InputData was
        // created.
        if (parameters.getTimeoutInSeconds() > 0) {
            inputRequest.InputData.MaxInputTime = parameters.getTimeoutInSeconds();
        }

        request.InputRequest = inputRequest;
        return request;
    }
}
