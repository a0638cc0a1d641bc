/*
 * Accepts any non-empty scan built only from characters at or above code 32, except double quote
 * and backslash, and passes it on as a QrScanned app event rather than as user input. The template
 * stays off unless its own config record turns it on. Even after a match, canProcess refuses the
 * scan when the QrLogger config exists and FeatureOn is not true.
 */
package com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanCodeUi;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanState;

/**
 * Fallback template type to accept any printable string
 */
public class AnyStringTemplate extends ScanCodeTemplate {
    @Override
    public boolean match(String scannedCode) {
        // match any non-empty string not containing any not-printable characters (<32) and not containing quotes or backslashes
        if (!scannedCode.isEmpty()) {
            char[] simbols = scannedCode.toCharArray();
            for (char simbol: simbols
            ) {
                if (simbol < 32 || simbol == '"' || simbol == '\\'){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void enqueueEvent(ECROClient ecroClient, String scannedCode)
    {
        ServiceManager.onAppEvent(new QrScannerEvent(this, scannedCode, "QrScanned")); }

    @Override
    public void onMatch(String scannedCode) {
        ScanCodeUi.getInstance().onScan(scannedCode);
    }

    @Override
    public boolean canProcess(String scannedCode) {
        // If there is no QrLogger config, the scan goes ahead unchecked. If the config exists but
        // has no FeatureOn value, that counts as off: UnableToProcessFeatureDisabled is reported
        // to the scan UI and processing stops.
        SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess("QrLogger", true);
        if (configAccess != null) {
            if (!configAccess.getConfigBooleanValue("FeatureOn", false)) {
                ScanCodeUi.getInstance().onError(scannedCode, ScanState.Error.ScanCodeUiError.UnableToProcessFeatureDisabled);
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean getEnabledByDefault() {
        return false;
    }
}
