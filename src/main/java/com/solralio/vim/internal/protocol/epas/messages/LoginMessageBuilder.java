/*
 * Assembles the login request that opens a session with the payment terminal, copying
 * caller-supplied login parameters, the terminal's serial number and process-wide context into a
 * tree of JSON transport objects. The builder holds only the terminal information, and
 * buildLoginRequest reads it on every call; the private capability mapper is its one helper and
 * runs once per build. Besides the parameters, each build reads system information and logging
 * configuration from the VimContext singleton and draws a fresh id from the service-request
 * counter, so each call uses up one id. Optional sections such as device details, proxy software
 * and gateway credentials are set to null when their source is absent.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.common.EcrCapabilitiesType;
import com.solralio.vim.api.common.ProxySoftwareInformation;
import com.solralio.vim.api.common.credentials.Credentials;
import com.solralio.vim.api.common.credentials.UserPassCredentials;
import com.solralio.vim.api.parameters.LoginParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.context.VimContext;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleCapabilities;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleTerminalData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TerminalEnvironment;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common._vf_POIProxySoftware;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.credentials.CredentialsType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.credentials.PlaintextUserPass;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.credentials._vf_Credentials;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info.CommunicationSupport;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info.DeviceOS;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info.Memory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info.Printer;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info.ScreenResolution;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info._vf_DeviceInfo;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login.LoginRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login.SaleSoftware;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login.VimConfig;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login._vf_VIM;
import com.solralio.vim.internal.system_information_collector.SystemInformation;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginMessageBuilder {

    private static final Logger logger = LoggerFactory.getLogger(LoginMessageBuilder.class);
    /**
     * Source of the POI serial number, used both to address the header and as the request's
     * POISerialNumber field; it is read again on each build, not cached.
     */
    private final TerminalInformation terminalInformation;

    public LoginMessageBuilder(TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * Maps API capability values one-to-one onto protocol capability values, keeping list order;
     * TerminalReplication is the one entry whose protocol name differs (POIReplication). The list
     * must be non-null, because isEmpty is called on it directly.
     */
    private SaleCapabilities[] toSaleCapabilities(List<EcrCapabilitiesType> ecrCapabilitiesTypes) {
        // An empty list yields null rather than a zero-length array, so the SaleCapabilities field
        // is left unset instead of being sent empty.
        if (ecrCapabilitiesTypes.isEmpty()) {
            return null;
        }
        SaleCapabilities[] ret = new SaleCapabilities[ecrCapabilitiesTypes.size()];
        int idx = 0;
        for (EcrCapabilitiesType type : ecrCapabilitiesTypes) {
            SaleCapabilities capability;
            switch (type) {
                case PrinterDocument:
                    capability = SaleCapabilities.PrinterDocument;
                    break;
                case PrinterReceipt:
                    capability = SaleCapabilities.PrinterReceipt;
                    break;
                case CustomerDisplay:
                    capability = SaleCapabilities.CustomerDisplay;
                    break;
                case CustomerInput:
                    capability = SaleCapabilities.CustomerInput;
                    break;
                case CashierError:
                    capability = SaleCapabilities.CashierError;
                    break;
                case CustomerError:
                    capability = SaleCapabilities.CustomerError;
                    break;
                case CashierDisplay:
                    capability = SaleCapabilities.CashierDisplay;
                    break;
                case CashierInput:
                    capability = SaleCapabilities.CashierInput;
                    break;
                case CashierStatus:
                    capability = SaleCapabilities.CashierStatus;
                    break;
                case SignatureCapture:
                    capability = SaleCapabilities.SignatureCapture;
                    break;
                case SignatureVerification:
                    capability = SaleCapabilities.SignatureVerification;
                    break;
                case TerminalReplication:
                    capability = SaleCapabilities.POIReplication;
                    break;
                // An unmapped value is logged but not skipped: its slot stays null, so the array
                // keeps the input's length. For example, three inputs with one unknown give a
                // three-element array holding one null entry.
                default:
                    capability = null;
                    logger.error("Unknown sale capability:{}", type);
                    break;
            }
            ret[idx++] = capability;
        }
        return ret;
    }

    /**
     * Builds the complete login message in one pass; each call allocates a new message, and the
     * builder keeps no reference to it. The parameters must supply a non-null ECR language and
     * capability list, since both are dereferenced without checks.
     */
    public final SaleToPOIRequest buildLoginRequest(LoginParameters loginParameters) {
        // Drawing the id from the SERVICE_REQUEST counter advances that shared counter, so
        // building a request that is never sent still uses up an id.
        String messageId = MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);
        SaleToPOIRequest message = new com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest();
        message.MessageHeader =
                MessageContext.createServiceRequestHeader(
                        terminalInformation.getSerialNumber(),
                        loginParameters.getEcrId(),
                        messageId,
                        MessageCategory.Login);
        // The version is set after the shared header factory returns, so login headers carry 2.0
        // whatever value that factory put there, if any.
        message.MessageHeader.ProtocolVersion = "2.0";
        message.LoginRequest = new LoginRequest();
        // Stamped with the local clock when the message is built, not when it is sent.
        message.LoginRequest.DateTime = new Date();
        message.LoginRequest.SaleSoftware = new SaleSoftware();
        message.LoginRequest.SaleSoftware.ManufacturerID = loginParameters.getSoftwareManufacturer();
        message.LoginRequest.SaleSoftware.ApplicationName = loginParameters.getSoftwareName();
        message.LoginRequest.SaleSoftware.SoftwareVersion = loginParameters.getSoftwareVersion();
        message.LoginRequest.SaleSoftware.CertificationCode = loginParameters.getSoftwareCertification();
        // Sent as the two-letter ISO 639-1 code taken from the ECR language.
        message.LoginRequest.OperatorLanguage = loginParameters.getEcrLanguage().getISO639_1_Language();
        message.LoginRequest.POISerialNumber = terminalInformation.getSerialNumber();

        message.LoginRequest.SaleTerminalData = new SaleTerminalData();
        // The environment is fixed to Attended for every login; no parameter changes it.
        message.LoginRequest.SaleTerminalData.TerminalEnvironment = TerminalEnvironment.Attended;
        message.LoginRequest.SaleTerminalData.SaleCapabilities = toSaleCapabilities(
                loginParameters.getEcrCapabilities());

        // System information may be null in the context; in that case the whole device-info block
        // is sent as null rather than partly filled.
        SystemInformation systemInformation = VimContext.getInstance().getSystemInformation();

        _vf_DeviceInfo deviceInfo = null;
        if (systemInformation != null) {
            deviceInfo = new _vf_DeviceInfo();
            deviceInfo.DeviceManufacturer = systemInformation.getDeviceManufacturer();
            deviceInfo.DeviceModel = systemInformation.getDeviceModel();

            deviceInfo.DeviceOS = new DeviceOS();
            deviceInfo.DeviceOS.OSName = systemInformation.getOsName();
            deviceInfo.DeviceOS.OSVersion = systemInformation.getOsVersion();

            deviceInfo.Memory = new Memory();
            deviceInfo.Memory.TotalMemory = systemInformation.getTotalMemory();
            deviceInfo.Memory.FreeMemory = systemInformation.getFreeMemory();

            deviceInfo.ScreenResolution = new ScreenResolution();
            deviceInfo.ScreenResolution.ScreenWidth = systemInformation.getScreenSizeWidth();
            deviceInfo.ScreenResolution.ScreenHeight = systemInformation.getScreenSizeHeight();

            deviceInfo.CommunicationSupport = new CommunicationSupport();
            deviceInfo.CommunicationSupport.BluetoothSupport = systemInformation.getBluetoothSupport();

            // A printer line length of zero means no Printer object is sent; any other value, for
            // example 42, creates a Printer with LineLength 42. Because this sits inside the
            // system-information check, the line length is dropped whenever system information is
            // missing.
            deviceInfo.Printer = (0 == loginParameters.getEcrPrinterLineLength())
                                 ? null
                                 : new Printer();
            if (null != deviceInfo.Printer) {
                deviceInfo.Printer.LineLength = loginParameters.getEcrPrinterLineLength();
            }
        }

        message.LoginRequest.SaleTerminalData._vf_DeviceInfo = deviceInfo;

        message.LoginRequest.SaleTerminalData._vf_SaleTerminalSerialNumber = loginParameters.getEcrSerial();

        _vf_VIM vim = new _vf_VIM();
        // Type and version are fixed strings written into every login, not read from
        // configuration.
        vim.VimType = "vim-android";
        vim.VimVersion = "1.0.17";

		/* -- VIM configuration */
        VimConfig vimConfig = new VimConfig();
        {
            // The context's config must be non-null and must return a log level, since both are
            // dereferenced directly.
            com.solralio.vim.api.configuration.VimConfig impl_config = VimContext.getInstance().getConfig();

            // This local shadows the static slf4j logger for the rest of the block, which is why
            // the static one is reached below through the class name.
            com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login.Logger logger =
                    new com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login.Logger();
            logger.LogLevel = impl_config.getLogLevel().name();
            logger.LogLocation = impl_config.getLogLocation();
            // Reports the runtime class of the bound slf4j logger implementation as the framework
            // name; Class.toString gives the word "class" followed by the fully qualified name.
            logger.LogFramework = LoginMessageBuilder.logger.getClass().toString();

            vimConfig.Logger = logger;
        }
        vim.VimConfig = vimConfig;

        message.LoginRequest._vf_VIM = vim;
        {
            _vf_POIProxySoftware software;

            // Proxy software information is optional; without it the field is set to null and left
            // out of the request.
            ProxySoftwareInformation psi = loginParameters.getProxySoftwareInformation();
            if (null == psi) {
                software = null;
            } else {
                software = new _vf_POIProxySoftware();
                software.ApplicationName = psi.getApplicationName();
                software.SoftwareVersion = psi.getSoftwareVersion();
            }

            message.LoginRequest._vf_POIProxySoftware = software;
        }
        {
            // Gateway credentials are optional, and only the user/password kind is translated. Any
            // other Credentials subtype is logged and leaves the field null, so the login goes out
            // without credentials instead of failing.
            _vf_Credentials _credentials = null;

            Credentials credentials = loginParameters.getGatewayLoginCredentials();
            if (null != credentials) {
                if (credentials instanceof UserPassCredentials) {
                    UserPassCredentials createdCredentials = (UserPassCredentials) credentials;

                    _credentials = new _vf_Credentials();
                    _credentials.CredentialsType = CredentialsType.PlaintextUserPass;
                    _credentials.PlaintextUserPass = new PlaintextUserPass();
                    _credentials.PlaintextUserPass.UserID = createdCredentials.getUserId();
                    // User id and password are copied as they are into the plaintext credential
                    // structure; this builder does no encoding or hashing.
                    _credentials.PlaintextUserPass.PlaintextPassword = createdCredentials.getPassword();
                } else {
                    logger.error("Unknown credentials type: {}", credentials);
                }
            }

            message.LoginRequest._vf_GatewayLoginCredentials = _credentials;
        }
        return message;
    }
}
