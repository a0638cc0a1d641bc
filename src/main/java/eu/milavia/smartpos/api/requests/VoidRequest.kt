/*
 * Builds the explicit Android intent that asks the payment app to void a transaction. The intent
 * is built once, when the object is created, and intent() hands back that same instance each time.
 * Its bundle carries the void model's DTO under REQUEST_KEY, a fixed version string and
 * ecrVersion, and requestCode() returns the VOID code.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.VoidRequestModel
import eu.milavia.smartpos.api.model.VoidResponseModel
import eu.milavia.smartpos.api.responses.VoidResponse

class VoidRequest(
    private val voidModel: VoidRequestModel,
    private val log: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
): EFTRequest<VoidResponseModel, VoidResponse> {

    /**
     * Built at construction, so voidModel.createDto() is called a single time, and edits a caller
     * makes to the returned intent persist for later calls.
     */
    private val intent = Intent().apply {
        action = POS_ACTION
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (log.isDebugEnabled()) { log.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION") }
        val bundle = Bundle().apply {
            putSerializable(REQUEST_KEY, voidModel.createDto())
            putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
            if (log.isDebugEnabled()) { log.onDebug("Created bundle with request key $REQUEST_KEY and void request model $voidModel") }
        }
        putExtra("INTENT_BUNDLE", bundle)
        type = "application/octet-stream"
        if (log.isDebugEnabled()) { log.onDebug("Set intent type to $type") }
        // The bundle is already attached to the intent here, so ecrVersion has to be added within
        // this block, before the intent is handed out.
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun intent(): Intent = intent

    override fun requestCode(): Int = EFTRequestCode.VOID.code

    private companion object {
        @Deprecated("")
        const val POS_ACTION = "eu.milavia.smartpos.external.START_VOID"
        @Deprecated("")
        const val REQUEST_KEY = "VOID_REQUEST_KEY_SERIALIZABLE"
    }
}
