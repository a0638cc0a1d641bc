/*
 * Sorts a scan into one of three shapes and handles each differently: a lowercase UUID, a run of
 * semicolon-terminated digit groups, or a letter-and-digit token. match stores the shape in
 * qrPattern, and canProcess and enqueueEvent branch on that field. They must therefore follow
 * match for the same string on the same instance. Digit groups become separate BARCODE_SCAN
 * events, and the other shapes become QrScanned app events gated by the QrLogger setting.
 */
package com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.BarcodeScannerEvent;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanCodeUi;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanState;

/**
 * QR template enqueues listener event.
 * In case of PLU QR code, it splits scanned string by ';' and sends multiple barcode events.
 */
public class QrTemplate extends ScanCodeTemplate {
    /**
     * Every match call writes this field, and canProcess and enqueueEvent read it. It stays null
     * until the first match call.
     */
    QrPattern qrPattern;
    private final String UUID_PATTERN = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
    /**
     * Needs at least two groups of one to thirteen digits, each ending in ';'. So "12;345;"
     * matches, while "12;345" and "7;" do not.
     */
    private final String PLUs_PATTERN = "([0-9]{1,13};){2,}";
    /**
     * The lookahead requires at least one letter, so a pure digit string such as "12345" never
     * counts as ALPHANUMERIC.
     */
    private final String ALPHANUMERIC_PATTERN = "^(?=.*[A-Za-z])[A-Za-z0-9]+$";
    private enum QrPattern {
        NONE,
        UUID,
        PLUs,
        ALPHANUMERIC
    }

    @Override
    public boolean match(String scannedCode) {
        // PLUs: 1;2;33;...9;
        // uuid e3a956b0-9dfa-44da-bd9c-e73df256d96b
        qrPattern = QrPattern.NONE;
        if (scannedCode.matches(UUID_PATTERN)) {
            qrPattern = QrPattern.UUID;
            return true;
        } else if (scannedCode.matches(PLUs_PATTERN)) {
            qrPattern = QrPattern.PLUs;
            return true;
        } else if (scannedCode.matches(ALPHANUMERIC_PATTERN)) {
            qrPattern = QrPattern.ALPHANUMERIC;
            return true;
        }
        return false;
    }

    @Override
    public void enqueueEvent(ECROClient ecroClient, String scannedCode)
    {
        // NONE has no case here, so a call without a successful match enqueues nothing.
        switch (qrPattern) {
            case PLUs:
                parseAndEnqueue(ecroClient, scannedCode);
                break;
            case UUID:
            case ALPHANUMERIC:
                ServiceManager.onAppEvent(new QrScannerEvent(this, scannedCode, "QrScanned"));
                break;
        }
    }

    @Override
    public void onMatch(String scannedCode) {
        ScanCodeUi.getInstance().onScan(scannedCode);
    }

    @Override
    public boolean canProcess(String scannedCode) {
        // Only UUID and ALPHANUMERIC scans are checked against the QrLogger setting. PLUs and NONE
        // fall through to true.
        switch (qrPattern) {
            case UUID:
            case ALPHANUMERIC:
                SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess("QrLogger", true);
                if (configAccess != null) {
                    if (!configAccess.getConfigBooleanValue("FeatureOn", false)) {
                        ScanCodeUi.getInstance().onError(scannedCode, ScanState.Error.ScanCodeUiError.UnableToProcessFeatureDisabled);
                        return false;
                    }
                }
        }
        return true;
    }

    private void parseAndEnqueue(ECROClient ecroClient, String scannedCode) {
        // split drops the empty piece after the final ';', so "12;345;" yields two events, for
        // "12" and "345".
        String[] parsed = scannedCode.split(";");
        for (String single_plu : parsed) {
            BarcodeScannerEvent barcodeScannerEvent = new BarcodeScannerEvent("BARCODE_SCAN", single_plu, "");
            ecroClient.getService().getUserInputStream().EnqueueEvent(barcodeScannerEvent);
        }
    }
}
