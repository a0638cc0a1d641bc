/*
 * Builds the intent that asks the point-of-sale app to print a copy of a receipt from a
 * PrintReceiptCopyRequestModel. The model's DTO is serialized once in init under the receipt-copy
 * request key, and the bundle is attached under INTENT_BUNDLE. intent() returns that same prepared
 * Intent, and requestCode() gives the PRINT_RECEIPT_COPY code.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle

import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.PrintReceiptCopyRequestModel
import eu.milavia.smartpos.api.responses.PrintReceiptCopyResponse

class PrintReceiptCopyRequest(
        private val printModel: PrintReceiptCopyRequestModel,
        private val log: SmartPosLogger,
        private val isDebug: Boolean = false,
        private val ecrVersion: String
): EFTRequest<Unit, PrintReceiptCopyResponse> {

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

        // The guard means the model's toString is evaluated only when debug logging is on.
        if (log.isDebugEnabled()) {
            log.onDebug("Created bundle with request key $REQUEST_KEY" +
                    " and print request model $printModel")
        }

        intent.putExtra("INTENT_BUNDLE", bundle)
        // Besides action and package, the MIME type also takes part in how Android matches the
        // intent against an activity's intent filter.
        intent.type = "application/octet-stream"

        if (log.isDebugEnabled()) {
            log.onDebug("Set intent type to ${intent.type}")
        }

        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun intent(): Intent {
        return intent
    }

    override fun requestCode(): Int {
        return EFTRequestCode.PRINT_RECEIPT_COPY.code
    }

    private companion object {
        @Deprecated("Do not use")
        const val REQUEST_KEY = "PRINT_RECEIPT_COPY_REQUEST_KEY_SERIALIZABLE"
        @Deprecated("Do not use")
        const val POS_ACTION = "eu.milavia.smartpos.external.START_PRINT_RECEIPT_COPY"
    }
}
