/*
 * Builds the Intent that asks the payment app to close the business day. The Intent carries the
 * DTO from CloseDayRequestModel in a Bundle under INTENT_BUNDLE. The Intent is built once, while
 * the object is constructed, so createDto() and the debug logging run at that moment.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.CloseDayRequestModel
import eu.milavia.smartpos.api.model.CloseDayResponseModel
import eu.milavia.smartpos.api.responses.CloseDayResponse

/**
 * This request is used to close a business day for the acceptor device.
 */
public class CloseDayRequest(
    private val closeDayModel: CloseDayRequestModel,
    private val log: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
) : EFTRequest<CloseDayResponseModel, CloseDayResponse> {

    /**
     * isDebug has a default value but the later ecrVersion does not. Callers therefore have to
     * pass ecrVersion by name, or give isDebug as a positional argument.
     */
    private val intent: Intent = Intent().apply {
        action = POS_ACTION
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (log.isDebugEnabled())
            log.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION")

        val bundle = Bundle()
        // The DTO is stored as a Serializable, so the receiving app needs the same class on its
        // side to read it back.
        bundle.putSerializable(REQUEST_KEY, closeDayModel.createDto())
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
        if (log.isDebugEnabled())
            log.onDebug("Created bundle with request key $REQUEST_KEY and close day request model $closeDayModel")

        putExtra("INTENT_BUNDLE", bundle)
        // Once a MIME type is set, the target activity's intent filter must declare a matching
        // type for the intent to resolve.
        type = "application/octet-stream"
        if (log.isDebugEnabled())
            log.onDebug("Set intent type to $type")

        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    /**
     * Returns the instance built at construction, so repeated calls hand out the same mutable
     * Intent.
     */
    override fun intent(): Intent = intent

    override fun requestCode(): Int = EFTRequestCode.CLOSE_DAY.code

    private companion object {
        const val POS_ACTION = "eu.milavia.smartpos.external.START_CLOSE_DAY"
        const val REQUEST_KEY = "CLOSE_DAY_REQUEST_KEY_SERIALIZABLE"
    }
}
