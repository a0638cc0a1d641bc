/*
 * Builds the Intent that asks the payment app to fiscalize. The Intent carries the DTO from
 * FiscalizeRequestModel as a Serializable inside a Bundle under INTENT_BUNDLE. The Intent and its
 * logging are done once, during construction, and intent() returns that one instance.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.FiscalizeRequestModel
import eu.milavia.smartpos.api.model.FiscalizeResponseModel
import eu.milavia.smartpos.api.responses.FiscalizeResponse

public class FiscalizeRequest(
    private val fiscalizeRequestModel: FiscalizeRequestModel,
    private val logger: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
) : EFTRequest<FiscalizeResponseModel, FiscalizeResponse> {

    /**
     * Building this in a property initializer means a failure in createDto() surfaces as an
     * exception from the constructor.
     */
    private val intent: Intent = Intent().apply {
        action = POS_ACTION
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (logger.isDebugEnabled()) logger.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION")
        val bundle = Bundle()
        bundle.putSerializable(REQUEST_KEY, fiscalizeRequestModel.createDto())
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
        // The model is put into the message through its toString(), and only when debug logging is
        // enabled.
        if (logger.isDebugEnabled()) logger.onDebug(
            "Created bundle with request key $REQUEST_KEY and fiscalize request model $fiscalizeRequestModel"
        )
        putExtra("INTENT_BUNDLE", bundle)
        // The receiving activity's intent filter has to declare this MIME type, or the intent will
        // not resolve.
        type = "application/octet-stream"
        if (logger.isDebugEnabled()) logger.onDebug("Set intent type to $type")
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    /**
     * Returns the same Intent on every call; nothing is rebuilt.
     */
    override fun intent(): Intent = intent

    override fun requestCode(): Int = EFTRequestCode.FISCALIZE.code

    private companion object {
        const val POS_ACTION = "eu.milavia.smartpos.external.FISCALIZE"
        const val REQUEST_KEY = "FISCALIZE_REQUEST_KEY_SERIALIZABLE"
    }
}
