/*
 * Builds the intent that asks the point-of-sale app whether it is ready to take a payment. It
 * carries no request model and sets no MIME type, only the two version strings in the nested
 * bundle, and intent() builds a new Intent and Bundle on every call instead of caching one.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle

import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.responses.IsReadyForPaymentResponse

class IsReadyForPaymentRequest(
    private val log: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
) : EFTRequest<Unit, IsReadyForPaymentResponse> {

    /**
     * Each call returns a fresh Intent, so changes a caller makes to one result do not carry over
     * to the next.
     */
    override fun intent(): Intent {
        val intent = Intent()
        intent.action = POS_ACTION
        intent.setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")

        if (log.isDebugEnabled()) {
            log.onDebug("Created intent for application eu.milavia.smartpos with action " + POS_ACTION)
        }

        val bundle = Bundle()
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")

        intent.putExtra("INTENT_BUNDLE", bundle)

        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        return intent
    }

    override fun requestCode(): Int {
        return EFTRequestCode.IS_READY_FOR_PAYMENT_REQUEST.code
    }

    private companion object {
        @Deprecated("Do not use")
        const val POS_ACTION = "eu.milavia.smartpos.external.START_IS_READY_FOR_PAYMENT"
    }

}
