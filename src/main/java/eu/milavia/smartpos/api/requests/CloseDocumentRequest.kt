/*
 * Builds the Intent that asks the payment app to close a document. The serialized DTO from
 * CloseDocumentRequestModel goes into a Bundle attached under INTENT_BUNDLE. Construction builds
 * the Intent once, and intent() then always returns that same object.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.CloseDocumentRequestModel
import eu.milavia.smartpos.api.model.CloseDocumentResponseModel
import eu.milavia.smartpos.api.responses.CloseDocumentResponse

public class CloseDocumentRequest(
    private val closeDocumentModel: CloseDocumentRequestModel,
    private val log: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
) : EFTRequest<CloseDocumentResponseModel, CloseDocumentResponse> {

    private val intent: Intent = Intent().apply {
        action = POS_ACTION
        setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")
        // Logging happens only when debug is enabled, so the message strings are not built
        // otherwise.
        if (log.isDebugEnabled()) log.onDebug("Created intent for application eu.milavia.smartpos with action $POS_ACTION")
        val bundle = Bundle()
        // createDto() runs once, here, so the Bundle holds whatever the model produced when the
        // request object was created.
        bundle.putSerializable(REQUEST_KEY, closeDocumentModel.createDto())
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")
        if (log.isDebugEnabled()) log.onDebug(
            "Created bundle with request key $REQUEST_KEY and close document request model $closeDocumentModel"
        )
        putExtra("INTENT_BUNDLE", bundle)
        // setType also clears any data URI on the Intent, and the target activity's filter must
        // accept this MIME type.
        type = "application/octet-stream"
        if (log.isDebugEnabled()) log.onDebug("Set intent type to $type")
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    /**
     * Callers that change the returned Intent change it for every later caller of this request
     * too.
     */
    override fun intent(): Intent = intent

    override fun requestCode(): Int = EFTRequestCode.CLOSE_DOC.code

    private companion object {
        const val POS_ACTION = "eu.milavia.smartpos.external.START_CLOSE_DOCUMENT"
        const val REQUEST_KEY = "CLOSE_DOCUMENT_REQUEST_KEY_SERIALIZABLE"
    }
}
