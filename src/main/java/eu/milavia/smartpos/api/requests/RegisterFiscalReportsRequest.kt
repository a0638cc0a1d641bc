/*
 * Builds the explicit intent that asks the payment app to register fiscal reports. Unlike the
 * other requests here, it sends no model: the bundle holds only the fixed version string and
 * ecrVersion, and no MIME type is set. intent() builds a new Intent on each call, and
 * requestCode() returns the REGISTER_FISCAL_REPORTS code.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.responses.RegisterFiscalReportsResponse

class RegisterFiscalReportsRequest(
    private val logger: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
): EFTRequest<Unit, RegisterFiscalReportsResponse> {


    override fun intent(): Intent = Intent().apply {
        action = POS_ACTION
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (logger.isDebugEnabled()) { logger.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION") }
        val bundle = Bundle().apply {
            putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
        }
        putExtra("INTENT_BUNDLE", bundle)
        // The bundle is already attached at this point, so the version entry must be added here,
        // before apply returns the intent.
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun requestCode(): Int = EFTRequestCode.REGISTER_FISCAL_REPORTS.code

    private companion object {
        @Deprecated("")
        const val POS_ACTION = "eu.milavia.smartpos.external.REGISTER_FISCAL_REPORTS"
    }
}
