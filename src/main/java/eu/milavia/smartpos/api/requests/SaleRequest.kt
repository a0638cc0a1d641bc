/*
 * Builds the explicit Android intent that asks the payment app to start a sale. The intent is
 * built once, when the object is constructed, and every intent() call returns that same instance.
 * Its bundle carries the sale model's DTO under REQUEST_KEY, a fixed version string and
 * ecrVersion, and requestCode() returns the SALE code.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.SaleRequestModel
import eu.milavia.smartpos.api.model.SaleResponseModel
import eu.milavia.smartpos.api.responses.SaleResponse

class SaleRequest(
    private val saleModel: SaleRequestModel,
    private val log: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
): EFTRequest<SaleResponseModel, SaleResponse> {

    /**
     * This runs in the property initializer, so createDto() and the debug logging run once, at
     * construction. A caller that edits the returned intent changes it for every later intent()
     * call on this object.
     */
    private val intent = Intent().apply {
        action = POS_ACTION
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (log.isDebugEnabled()) { log.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION") }
        val bundle = Bundle().apply {
            putSerializable(REQUEST_KEY, saleModel.createDto())
            putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
            if (log.isDebugEnabled()) { log.onDebug("Created bundle with request key $REQUEST_KEY and sale request model $saleModel") }
        }
        putExtra("INTENT_BUNDLE", bundle)
        type = "application/octet-stream"
        if (log.isDebugEnabled()) { log.onDebug("Set intent type to $type") }
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        // REORDER_TO_FRONT brings an already running target activity forward instead of stacking
        // another copy, and NO_ANIMATION skips the transition.
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun intent(): Intent = intent

    override fun requestCode(): Int = EFTRequestCode.SALE.code

    private companion object {
        @Deprecated("")
        const val POS_ACTION = "eu.milavia.smartpos.external.START_SALE"
        @Deprecated("")
        const val REQUEST_KEY = "SALE_REQUEST_KEY_SERIALIZABLE"
    }


}
