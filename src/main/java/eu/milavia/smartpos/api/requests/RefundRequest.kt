/*
 * Builds the explicit Android intent that asks the payment app to start a refund. intent() creates
 * a fresh Intent on every call. The intent carries a bundle holding the refund model's DTO, a
 * fixed version string and the caller's ecrVersion. requestCode() supplies the REFUND code that
 * goes with it, and isDebug picks which package receives the intent.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.RefundRequestModel
import eu.milavia.smartpos.api.model.RefundResponseModel
import eu.milavia.smartpos.api.responses.RefundResponse

class RefundRequest(
    private val refundModel: RefundRequestModel,
    private val log: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
): EFTRequest<RefundResponseModel, RefundResponse> {


    override fun intent(): Intent = Intent().apply {
        action = POS_ACTION
        // setPackage makes the intent explicit: only the debug package can receive it when isDebug
        // is true, and only the release package otherwise.
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (log.isDebugEnabled()) { log.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION") }
        val bundle = Bundle().apply {
            putSerializable(REQUEST_KEY, refundModel.createDto())
            putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
            if (log.isDebugEnabled()) { log.onDebug("Created bundle with request key $REQUEST_KEY and sale request model $refundModel") }
        }
        putExtra("INTENT_BUNDLE", bundle)
        // The MIME type takes part in Android intent filter matching, so the target activity must
        // accept this type.
        type = "application/octet-stream"
        if (log.isDebugEnabled()) { log.onDebug("Set intent type to $type") }
        // ecrVersion is written into the bundle after the bundle is attached to the intent, so
        // this step has to stay inside this block, before the intent is returned.
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun requestCode(): Int = EFTRequestCode.REFUND.code

    private companion object {
        @Deprecated("")
        const val POS_ACTION = "eu.milavia.smartpos.external.START_REFUND"
        @Deprecated("")
        const val REQUEST_KEY = "REFUND_REQUEST_KEY_SERIALIZABLE"
    }


}
