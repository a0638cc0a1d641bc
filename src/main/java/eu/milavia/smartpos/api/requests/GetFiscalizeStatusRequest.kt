/*
 * Builds the Intent that asks the payment app for the status of a fiscalization. The Intent
 * carries the DTO from GetFiscalizeStatusRequestModel in a Bundle under INTENT_BUNDLE. The Intent
 * is assembled once, during construction, so createDto() runs then and intent() keeps returning
 * that instance.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.GetFiscalizeStatusRequestModel
import eu.milavia.smartpos.api.model.GetFiscalizeStatusResponseModel
import eu.milavia.smartpos.api.responses.GetFiscalizeStatusResponse

public class GetFiscalizeStatusRequest(
    private val getFiscalizeStatusRequestModel: GetFiscalizeStatusRequestModel,
    private val logger: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
) : EFTRequest<GetFiscalizeStatusResponseModel, GetFiscalizeStatusResponse> {

    /**
     * Initialized eagerly, so creating the request already serializes the model and writes the
     * debug log lines.
     */
    private val intent: Intent = Intent().apply {
        action = POS_ACTION
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        if (logger.isDebugEnabled()) logger.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION")
        val bundle = Bundle()
        // The value is stored with putSerializable, so the DTO's class must be serializable and
        // known to the receiving app.
        bundle.putSerializable(REQUEST_KEY, getFiscalizeStatusRequestModel.createDto())
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
        if (logger.isDebugEnabled()) logger.onDebug(
            "Created bundle with request key $REQUEST_KEY and fiscalize request model $getFiscalizeStatusRequestModel"
        )
        putExtra("INTENT_BUNDLE", bundle)
        // Setting a type clears any data URI, and it requires the target's intent filter to list
        // this MIME type.
        type = "application/octet-stream"
        if (logger.isDebugEnabled()) logger.onDebug("Set intent type to $type")
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    /**
     * Always the instance from construction; build a new request to send different model contents.
     */
    override fun intent(): Intent = intent

    /**
     * Pairs this request with the GET_FISCALIZE_STATUS entry of EFTRequestCode.
     */
    override fun requestCode(): Int = EFTRequestCode.GET_FISCALIZE_STATUS.code

    private companion object {
        const val POS_ACTION = "eu.milavia.smartpos.external.GET_FISCALIZE_STATUS"
        const val REQUEST_KEY = "GET_FISCALIZE_STATUS_REQUEST_KEY_SERIALIZABLE"
    }
}
