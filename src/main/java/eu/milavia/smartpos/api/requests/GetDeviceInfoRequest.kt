/*
 * Builds the Intent that asks the payment app for the current state of the payment device. The
 * result type it declares is IsReadyForPaymentResponse. No input is sent beyond the version
 * strings in the Bundle, and intent() builds a fresh Intent each time.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.responses.IsReadyForPaymentResponse

/**
 * Use this request to receive information about the current state of the payment device.
 */
public class GetDeviceInfoRequest(
    private val log: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
) : EFTRequest<Unit, IsReadyForPaymentResponse> {
    override fun intent(): Intent = Intent().apply {
        action = POS_ACTION
        // Selects the debug or release package from isDebug, so the intent can only resolve inside
        // that one app.
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (log.isDebugEnabled()) log.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION")
        val bundle = Bundle()
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
        // The Bundle travels as the single extra INTENT_BUNDLE, and the ECR version is put into
        // this same Bundle instance on the next line.
        putExtra("INTENT_BUNDLE", bundle)
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun requestCode(): Int = EFTRequestCode.GET_DEVICE_INFO.code

    private companion object {
        const val POS_ACTION = "eu.milavia.smartpos.external.GET_DEVICE_INFO"
    }
}
