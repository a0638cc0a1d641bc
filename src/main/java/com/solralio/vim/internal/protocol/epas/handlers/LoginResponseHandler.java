/*
 * Converts a terminal's reply to a login request into a LoginResult or LoginFailureResult for the
 * ECR's LoginResultListener. onResponse first checks the shared RequestState for a registered
 * listener. On Success it copies header ids, system time, software, environment, capabilities,
 * serial number, printer line length, global status and proxy software into a LoginResult builder,
 * mapping each protocol enum to its API counterpart, then stores the reported capabilities in the
 * TerminalContext. The session's enabled flag is set to false on Success and to true otherwise.
 * notifyNotAllowed reports a refusal without any terminal reply, and listener calls run on new
 * threads.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.common.ProxySoftwareInformation;
import com.solralio.vim.api.common.TerminalCapabilitiesType;
import com.solralio.vim.api.common.TerminalEnvironmentType;
import com.solralio.vim.api.common.TerminalGlobalStatusType;
import com.solralio.vim.api.listeners.LoginResultListener;
import com.solralio.vim.api.parameters.LoginParameters;
import com.solralio.vim.api.results.LoginFailureResult;
import com.solralio.vim.api.results.LoginResult;
import com.solralio.vim.internal.util.ErrorConditionMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.TerminalContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TerminalEnvironment;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common._vf_POIProxySoftware;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info._vf_DeviceInfo;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login.LoginRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.GlobalStatus;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.LoginResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.POICapabilities;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.POISoftware;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.POITerminalData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Login Response Handler.
 *
 */
public class LoginResponseHandler {

    private final static Logger logger =
            LoggerFactory.getLogger(LoginResponseHandler.class);

    /**
     * Shared request state; it supplies the login listener and receives the enabled flag set by
     * each outcome of onResponse.
     */
    private final RequestState session;
    /**
     * Receives the terminal's raw POICapabilities array after a successful login.
     */
    private final TerminalContext capabilityRegistry;

    /**
     * Creates {@link LoginResponseHandler}.
     * @param session request state.
     * @param capabilityRegistry capability registry.
     */
    public LoginResponseHandler(RequestState session,
            TerminalContext capabilityRegistry) {
        this.session = session;
        this.capabilityRegistry = capabilityRegistry;
    }

    /**
     * Notify the LoginResultListener
     * @param reqHeader request header
     * @param req the request
     * @param respHeader response header
     * @param response the response to be forwarded to the LoginResultListener
     */
    public final void onResponse(MessageHeader reqHeader, LoginRequest req,
           MessageHeader respHeader, LoginResponse response) {

        // notify the listener only if it was registered for this response
        if (!session.isLoginResult()) {
            logger.error("TerminalId:{} EcrId:{} Unable to notify ECR about" +
                " received LoginResponse. No LoginResultListener available",
                respHeader.POIID, respHeader.SaleID);
            return;
        }

        final LoginResultListener listener = session.getLoginResultListener();

        // Every branch sets the enabled flag: false on Success, true on Failure and on any other
        // result value.
        switch (response.Response.Result) {
            case Success:
                // Set before any mapping, so the flag is already false even if a later step throws
                // on a missing field of the reply.
                session.setEnabled(false);

                LoginResult.Builder builder = new LoginResult.Builder();

                // Ids come from the response header, not the request, and the timestamp is the
                // terminal's POISystemData.DateTime copied unchanged.
                builder.ecrId(respHeader.SaleID);
                builder.terminalId(respHeader.POIID);
                builder.timestamp(response.POISystemData.DateTime);

                // POISoftware
                final POISoftware poiSoft =
                        response.POISystemData.POISoftware;

                builder.terminalSoftwareManufacturer(
                        poiSoft.ManufacturerID);
                builder.terminalSoftwareName(
                        poiSoft.ApplicationName);
                builder.terminalSoftwareVersion(
                        poiSoft.SoftwareVersion);
                builder.terminalSoftwareCertificationCode(
                        poiSoft.CertificationCode);

                // POISystemData.POITerminalData
                POITerminalData poiTerminalData =
                        response.POISystemData.POITerminalData;

                // TerminalEnvironment
                TerminalEnvironmentType vimTerminalEnvironment = null;
                // The environment stays null when the reply omits TerminalEnvironment, so the
                // builder then receives null rather than a default value.
                TerminalEnvironment terminalEnvironment =
                        poiTerminalData.TerminalEnvironment;

                if (terminalEnvironment != null) {
                    switch(terminalEnvironment) {
                        case Attended:
                            vimTerminalEnvironment =
                                    TerminalEnvironmentType.Attended;
                            break;

                        case SemiAttended:
                            vimTerminalEnvironment =
                                    TerminalEnvironmentType.SemiAttended;
                            break;

                        case Unattended:
                            vimTerminalEnvironment =
                                    TerminalEnvironmentType.Unattended;
                            break;

                        // Reached only by protocol values without an API counterpart; they are
                        // logged with the terminal and ECR ids and the environment stays null.
                        default:
                            logger.error("TerminalId:{} EcrId:{} Unknown" +
                                    " TerminalEnvironment:{}", respHeader.POIID,
                                    respHeader.SaleID, terminalEnvironment);
                            break;
                    }
                }

                builder.terminalEnvironment(vimTerminalEnvironment);

                // POITerminalData.POICapabilities (Array)
                POICapabilities[] poiCapabilities =
                        poiTerminalData.POICapabilities;

                // A missing or empty capability array adds nothing to the builder; otherwise each
                // element is mapped to the TerminalCapabilitiesType of the same name and added in
                // the order the reply lists them.
                if (poiCapabilities != null) {
                    for (POICapabilities capability : poiCapabilities) {
                        TerminalCapabilitiesType vimCapability = null;

                        switch (capability) {
                            case CashierDisplay:
                                vimCapability =
                                        TerminalCapabilitiesType.CashierDisplay;
                                break;

                            case CashierError:
                                vimCapability =
                                        TerminalCapabilitiesType.CashierError;
                                break;

                            case CashierInput:
                                vimCapability =
                                        TerminalCapabilitiesType.CashierInput;
                                break;

                            case CustomerDisplay:
                                vimCapability =
                                        TerminalCapabilitiesType.
                                                CustomerDisplay;
                                break;

                            case CustomerError:
                                vimCapability =
                                        TerminalCapabilitiesType.CustomerError;
                                break;

                            case CustomerInput:
                                vimCapability =
                                        TerminalCapabilitiesType.CustomerInput;
                                break;

                            case PrinterReceipt:
                                vimCapability =
                                        TerminalCapabilitiesType.
                                                PrinterReceipt;
                                break;

                            case PrinterDocument:
                                vimCapability =
                                        TerminalCapabilitiesType.
                                                PrinterDocument;
                                break;

                            case PrinterVoucher:
                                vimCapability =
                                        TerminalCapabilitiesType.PrinterVoucher;
                                break;

                            case MagStripe:
                                vimCapability =
                                        TerminalCapabilitiesType.MagStripe;
                                break;

                            case ICC:
                                vimCapability =
                                        TerminalCapabilitiesType.ICC;
                                break;

                            case EMVContactless:
                                vimCapability =
                                        TerminalCapabilitiesType.EMVContactless;
                                break;

                            case CashHandling:
                                vimCapability =
                                        TerminalCapabilitiesType.CashHandling;
                                break;

                            case BarcodeScan:
                                vimCapability =
                                        TerminalCapabilitiesType.BarcodeScan;
                                break;

                            case ForceOffline:
                                vimCapability =
                                        TerminalCapabilitiesType.ForceOffline;
                                break;

                            case ChipDecisionOverwrite:
                                vimCapability = TerminalCapabilitiesType.
                                        ChipDecisionOverwrite;
                                break;

                            // Capability values without an API counterpart are logged with the
                            // terminal and ECR ids from the response header.
                            default:
                                logger.error("TerminalId:{} EcrId:{} Unknown" +
                                        " POICapabilities:{}", respHeader.POIID,
                                        respHeader.SaleID, capability);
                                break;
                        }

                        builder.addTerminalCapabilities(vimCapability);
                    }
                }

                // POITerminalData.POISerialNumber
                builder.terminalSerialNumber(
                        poiTerminalData.POISerialNumber);

                // POITerminalData._vf_DeviceInfo
                _vf_DeviceInfo deviceInfo = poiTerminalData._vf_DeviceInfo;

                int terminalPrinterLineLength = 0;// 0 for no lineLength defined

                // All three levels are optional: a Printer with LineLength 42 yields 42, while a
                // missing DeviceInfo, Printer or LineLength leaves 0; LineLength is unboxed only
                // after the null check, which avoids a NullPointerException.
                if((deviceInfo != null) && (deviceInfo.Printer != null) &&
                        (deviceInfo.Printer.LineLength != null)) {
                    terminalPrinterLineLength = deviceInfo.Printer.LineLength;
                }

                builder.terminalPrinterLineLength(terminalPrinterLineLength);

                // POISystemData.POIStatus
                TerminalGlobalStatusType vimPoiGlobalStatus = null;
                // POIStatus itself is dereferenced without a check; only GlobalStatus inside it
                // may be absent, in which case the status passed on stays null.
                GlobalStatus globalStatus =
                        response.POISystemData.POIStatus.GlobalStatus;

                if (globalStatus != null) {
                    switch (globalStatus) {
                        case OK:
                            vimPoiGlobalStatus =
                                    TerminalGlobalStatusType.OK;
                            break;

                        case Busy:
                            vimPoiGlobalStatus =
                                    TerminalGlobalStatusType.Busy;
                            break;

                        case Maintenance:
                            vimPoiGlobalStatus =
                                    TerminalGlobalStatusType.Maintenance;
                            break;

                        case Unreachable:
                            vimPoiGlobalStatus =
                                    TerminalGlobalStatusType.Unreachable;
                            break;

                        // Unknown global status values are logged and the status passed to the
                        // builder stays null.
                        default:
                            logger.error("TerminalId:{} EcrId:{} Unknown" +
                                    " GlobalStatus:{}", respHeader.POIID,
                                    respHeader.SaleID, globalStatus);
                            break;
                    }
                }

                builder.terminalGlobalStatus(vimPoiGlobalStatus);

                // POISystemData._vf_POIProxySoftware
                ProxySoftwareInformation vimPoiProxySoftware = null;

                _vf_POIProxySoftware poiProxySoftware =
                        response.POISystemData._vf_POIProxySoftware;

                if (poiProxySoftware != null) {
                    /*
                        * ApplicationName and SoftwareVersion are mandatory, if
                        * they are missing the data is ignored. A missing
                        * UpdateFlag is reported as false.
                        */
                    if (poiProxySoftware.ApplicationName != null
                            && poiProxySoftware.SoftwareVersion != null) {
                        vimPoiProxySoftware =
                                new ProxySoftwareInformation.Builder()
                                .applicationName(poiProxySoftware.ApplicationName)
                                .softwareVersion(poiProxySoftware.SoftwareVersion)
                                .updateFlag(poiProxySoftware.UpdateFlag == null
                                        ? false : poiProxySoftware.UpdateFlag)
                                .build();

                    }
                    else {
                        // The warning carries no terminal or ECR id, and the proxy information
                        // passed to the builder stays null.
                        logger.warn("Discarding invalid _vf_POIProxySoftware element.");
                    }
                }

                builder.proxySoftwareInformation(vimPoiProxySoftware);

                // Built only after every field above is set; the result is final so the
                // notification thread below can capture it.
                final LoginResult result = builder.build();

                logger.info("TerminalId:{} EcrId:{} Login success: {}",
                        result.getTerminalId(), result.getEcrId(), result);

                // get available terminal capabilities
                poiTerminalData = response.POISystemData.POITerminalData;

                // The raw protocol array is stored, not the mapped API values, and only after the
                // result was built and logged; Failure and unknown results leave the registry
                // unchanged.
                capabilityRegistry.setCapabilities(poiTerminalData.POICapabilities);

                // execute the listener in an external thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                }).start();

                break;

            case Failure:
                session.setEnabled(true);

                // The error type comes from ErrorConditionMapper using the reply's ErrorCondition
                // and header, and AdditionalResponse is passed through as the additional reason.
                LoginFailureResult failureResult =
                        new LoginFailureResult.Builder()
                    .ecrId(respHeader.SaleID)
                    .terminalId(respHeader.POIID)
                    .error(ErrorConditionMapper.toFailureErrorType(
                                response.Response.ErrorCondition, respHeader))
                    .additionalReason(response.Response.AdditionalResponse)
                    .build();


                logFailure(failureResult);
                dispatchFailure(listener, failureResult);

                break;

            default:
                // Unknown results re-enable the session like a failure, but the listener is not
                // called at all.
                session.setEnabled(true);
                logger.error("TerminalId:{} EcrId:{} Unhandled LoginResponse" +
                        " result:{}", respHeader.POIID, respHeader.SaleID,
                        response.Response.Result);
                break;
        }
    }

    /**
     * Builds a not allowed error.
     * @param loginParameters login parameters.
     * @param terminalId terminal id.
     * @param listener result listener.
     */
    public static void notifyNotAllowed(LoginParameters loginParameters,
            String terminalId, LoginResultListener listener) {

        final LoginResultListener finalListener = listener;

        // The failure carries only the ECR id from the parameters, the given terminal id and
        // NotAllowed, with no additional reason; the session state is not touched.
        final LoginFailureResult failureResult =
                new LoginFailureResult.Builder()
                .ecrId(loginParameters.getEcrId())
                .terminalId(terminalId)
                .error(FailureErrorType.NotAllowed)
                .build();

        logFailure(failureResult);
        dispatchFailure(finalListener, failureResult);
    }

    private static void logFailure(LoginFailureResult failureResult) {
        logger.info("TerminalId:{} EcrId:{} Login failure: {}",
                failureResult.getTerminalId(), failureResult.getEcrId(),
                failureResult);
    }

    /**
     * One new thread per failure, so onFailure runs after this method has returned.
     */
    private static void dispatchFailure(final LoginResultListener listener,
            final LoginFailureResult failureResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(failureResult);
            }
        }).start();
    }
}
