/*
 * Builds the explicit intent that asks the payment app to change its application mode. The intent
 * is assembled once, at construction, and every intent() call returns that same object. Its bundle
 * carries the mode model's DTO under REQUEST_KEY, a fixed version string and ecrVersion, and
 * requestCode() returns SET_APPLICATION_MODE.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.GetTransactionStatusResponseModel
import eu.milavia.smartpos.api.model.SetApplicationModeRequestModel
import eu.milavia.smartpos.api.responses.GetTransactionStatusResponse

class SetApplicationModeRequest(
    private val model: SetApplicationModeRequestModel,
    private val log: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
): EFTRequest<GetTransactionStatusResponseModel, GetTransactionStatusResponse> {

    /**
     * Because this is a property initializer, model.createDto() runs once per instance rather than
     * once per intent() call.
     */
    private val intent = Intent().apply {
        action = POS_ACTION
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (log.isDebugEnabled()) { log.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION") }
        val bundle = Bundle().apply {
            putSerializable(REQUEST_KEY, model.createDto())
            putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
            if (log.isDebugEnabled()) { log.onDebug("Created bundle with request key $REQUEST_KEY and get transaction status request model $model") }
        }
        putExtra("INTENT_BUNDLE", bundle)
        // The MIME type is part of Android intent filter matching, so the receiving activity must
        // accept application/octet-stream.
        type = "application/octet-stream"
        if (log.isDebugEnabled()) { log.onDebug("Set intent type to $type") }
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun intent(): Intent = intent

    override fun requestCode(): Int = EFTRequestCode.SET_APPLICATION_MODE.code

    private companion object {
        @Deprecated("")
        const val POS_ACTION = "eu.milavia.smartpos.external.SET_APPLICATION_MODE"
        /**
         * This key has no _SERIALIZABLE suffix, unlike the other request keys here, so the
         * receiver must read the DTO under exactly this name.
         */
        @Deprecated("")
        const val REQUEST_KEY = "SET_APPLICATION_MODE_REQUEST"
    }
}
