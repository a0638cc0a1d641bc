package com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.ecroservice.ECROClient;

/**
 * Base template.
 */
public abstract class ScanCodeTemplate {
    /**
     * Template is disabled, if its individual configuration is set to OFF.
     * If no record in the config exist, template uses the 'EnabledByDefault' value
     */
    public boolean enabled() {
        // The config key is the subclass's simple name, e.g. "BarcodeTemplate", so renaming a
        // template class changes which config it reads.
        SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(this.getClass().getSimpleName(), false);
        if (configAccess != null)
            return configAccess.getConfigBooleanValue("FeatureOn", this.getEnabledByDefault());
        return this.getEnabledByDefault();
    }

    /**
     * Checks whether the scanned code fits this template
     * @param scannedCode the string to match against template
     * @return true if template logic recognise pattern
     */
    public abstract boolean match(String scannedCode);

    /**
     * Hook run when the template matches; no-op by default.
     */
    public void onMatch(String scannedCode) {
    }
    /**
     * Accepts by default. Overrides that return false report the reason themselves.
     */
    public boolean canProcess(String scannedCode) {
        return true;
    }

    /**
     * @param ecroClient the 'client' to use for enqueueing event
     * @param scannedCode the string to parse and enqueue
     */
    public abstract void enqueueEvent(ECROClient ecroClient, String scannedCode);

    /**
     * Subclasses return false to stay off until configured.
     */
    protected boolean getEnabledByDefault() { return true; }
}
