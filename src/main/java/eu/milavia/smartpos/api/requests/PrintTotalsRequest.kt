/*
 * Builds the intent that asks the point-of-sale app to print totals, as set out by a
 * PrintTotalsRequestModel. Construction does all the work: the DTO is serialized into a bundle
 * under the totals request key, and the version strings and ECR version are added. The result is
 * kept in one Intent that intent() returns unchanged, alongside the PRINT_TOTALS request code.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle

import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.PrintTotalsRequestModel
import eu.milavia.smartpos.api.responses.PrintTotalsResponse

/**
 * ecrVersion has no default, so it is required, and it must be passed by name when relying on
 * isDebug's default of false.
 */
class PrintTotalsRequest(
        private val printTotalsModel: PrintTotalsRequestModel,
        private val log: SmartPosLogger,
        private val isDebug: Boolean = false,
        private val ecrVersion: String
): EFTRequest<Unit, PrintTotalsResponse> {

    private val intent = Intent()

    init {
        intent.action = POS_ACTION
        intent.setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")

        if (log.isDebugEnabled()) {
            log.onDebug("Created intent for application eu.milavia.smartpos with action " + POS_ACTION)
        }

        val bundle = Bundle()
        bundle.putSerializable(REQUEST_KEY, printTotalsModel.createDto())
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")

        if (log.isDebugEnabled()) {
            log.onDebug("Created bundle with request key $REQUEST_KEY" +
                    " and print totals request model $printTotalsModel")
        }

        intent.putExtra("INTENT_BUNDLE", bundle)
        intent.type = "application/octet-stream"

        if (log.isDebugEnabled()) {
            log.onDebug("Set intent type to ${intent.type}")
        }

        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        // REORDER_TO_FRONT reuses a running instance of the target activity by moving it to the
        // front, and NO_ANIMATION skips the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun intent(): Intent {
        return intent
    }

    override fun requestCode(): Int {
        return EFTRequestCode.PRINT_TOTALS.code
    }

    private companion object {
        @Deprecated("Do not use")
        const val REQUEST_KEY = "PRINT_TOTALS_REQUEST_KEY_SERIALIZABLE"
        @Deprecated("Do not use")
        const val POS_ACTION = "eu.milavia.smartpos.external.START_PRINT_TOTALS"
    }
}
