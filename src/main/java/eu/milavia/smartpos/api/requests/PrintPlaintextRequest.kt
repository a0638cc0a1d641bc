/*
 * Builds the intent that asks the point-of-sale app to print plain text described by a
 * PrintPlaintextRequestModel. init serializes the model's DTO into a bundle, attaches it under
 * INTENT_BUNDLE, and sets action, package, MIME type and flags. intent() then returns that one
 * cached Intent, and the response model type is Unit.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle

import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.PrintPlaintextRequestModel
import eu.milavia.smartpos.api.responses.PrintPlaintextResponse

class PrintPlaintextRequest(
        private val printModel: PrintPlaintextRequestModel,
        private val log: SmartPosLogger,
        private val isDebug: Boolean = false,
        private val ecrVersion: String
): EFTRequest<Unit, PrintPlaintextResponse> {

    /**
     * This is shared by every intent() call, so a caller that edits the returned Intent changes it
     * for later callers too.
     */
    private val intent = Intent()

    init {
        intent.action = POS_ACTION
        intent.setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")

        if (log.isDebugEnabled()) {
            log.onDebug("Created intent for application eu.milavia.smartpos with action " + POS_ACTION)
        }

        val bundle = Bundle()
        bundle.putSerializable(REQUEST_KEY, printModel.createDto())
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")

        if (log.isDebugEnabled()) {
            log.onDebug("Created bundle with request key $REQUEST_KEY" +
                    " and print request model $printModel")
        }

        intent.putExtra("INTENT_BUNDLE", bundle)
        intent.type = "application/octet-stream"

        if (log.isDebugEnabled()) {
            log.onDebug("Set intent type to ${intent.type}")
        }

        // The ECR version is added after the bundle was attached to the intent, through the same
        // object reference.
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun intent(): Intent {
        return intent
    }

    override fun requestCode(): Int {
        return EFTRequestCode.PRINT_PLAINTEXT.code
    }

    private companion object {
        @Deprecated("Do not use")
        const val REQUEST_KEY = "PRINT_PLAINTEXT_REQUEST_KEY_SERIALIZABLE"
        @Deprecated("Do not use")
        const val POS_ACTION = "eu.milavia.smartpos.external.START_PRINT_PLAINTEXT"
    }
}
