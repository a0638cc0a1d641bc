/*
 * Builds the Android Intent that asks the payment app to start a balance inquiry. The Intent is
 * addressed by action and package, and its Bundle holds only version strings. A new Intent is
 * created on every call to intent(), and requestCode() returns the BALANCE_INQUIRY code.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.responses.BalanceInquiryResponse

/**
 * This request is used to start the acceptor requesting for the card balance. The request has no
 * input.
 */
public class BalanceInquiryRequest(
    private val log: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
) : EFTRequest<Unit, BalanceInquiryResponse> {

    override fun intent(): Intent = Intent().apply {
        action = POS_ACTION
        // When isDebug is true, the intent is sent to the debug build's package, so only that
        // installed variant can receive it.
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (log.isDebugEnabled())
            log.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION")

        val bundle = Bundle()
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
        putExtra("INTENT_BUNDLE", bundle)
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        // If the target activity is already running in the task, it is brought forward instead of
        // a second instance being started.
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun requestCode(): Int = EFTRequestCode.BALANCE_INQUIRY.code

    private companion object {
        const val POS_ACTION = "eu.milavia.smartpos.external.START_BALANCE_INQUIRY"
    }
}
