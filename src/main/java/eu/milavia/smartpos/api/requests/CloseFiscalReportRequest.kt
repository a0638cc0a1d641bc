/*
 * Builds the Intent that asks the payment app to close the fiscal report. It takes no input model:
 * the Bundle carries only the two version strings. Each call to intent() builds a new Intent, so
 * nothing is shared between calls.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.responses.CloseFiscalReportResponse

/**
 * Requests closing of the fiscal report.
 */
public class CloseFiscalReportRequest(
    private val logger: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
) : EFTRequest<Unit, CloseFiscalReportResponse> {

    override fun intent(): Intent = Intent().apply {
        action = POS_ACTION
        // When isDebug is true, the debug package is chosen instead of the release one.
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (logger.isDebugEnabled()) logger.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION")
        val bundle = Bundle()
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
        putExtra("INTENT_BUNDLE", bundle)
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // No transition animation is shown when the target activity appears.
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun requestCode(): Int = EFTRequestCode.CLOSE_FISCAL_REPORT.code

    private companion object {
    const val POS_ACTION = "eu.milavia.smartpos.external.CLOSE_FISCAL_REPORT"
    }
}
