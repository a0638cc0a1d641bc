/*
 * Builds the Android intent that asks the point-of-sale app for a transaction's status, with the
 * request model's DTO serialized into a nested bundle under INTENT_BUNDLE. All setup runs once in
 * init, so intent() returns the same Intent object on every call, and requestCode() pairs it with
 * the GET_TRANSACTION_STATUS entry of EFTRequestCode.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle

import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.GetTransactionStatusRequestModel
import eu.milavia.smartpos.api.model.GetTransactionStatusResponseModel
import eu.milavia.smartpos.api.responses.GetTransactionStatusResponse

/**
 * isDebug has a default but ecrVersion after it does not, so a caller that leaves out isDebug must
 * pass ecrVersion by name.
 */
class GetTransactionStatusRequest(
        private val getTransactionStatusModel: GetTransactionStatusRequestModel,
        private val log: SmartPosLogger,
        private val isDebug: Boolean = false,
        private val ecrVersion: String
) : EFTRequest<GetTransactionStatusResponseModel, GetTransactionStatusResponse> {
    private val intent = Intent()

    init {
        intent.action = POS_ACTION
        // A true isDebug targets the debug package instead of the release one, and setPackage
        // limits resolution to that single package.
        intent.setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")

        if (log.isDebugEnabled()) {
            log.onDebug("Created intent for application eu.milavia.smartpos with action " + POS_ACTION)
        }

        val bundle = Bundle()
        // createDto() is called only once, here, and putSerializable accepts only a Serializable
        // value.
        bundle.putSerializable(REQUEST_KEY, getTransactionStatusModel.createDto())
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")

        if (log.isDebugEnabled()) {
            log.onDebug("Created bundle with request key $REQUEST_KEY" + " and get transaction status request model $getTransactionStatusModel")
        }

        intent.putExtra("INTENT_BUNDLE", bundle)
        intent.type = "application/octet-stream"

        if (log.isDebugEnabled()) {
            log.onDebug("Set intent type to ${intent.type}")
        }

        // This goes into the same bundle object that was attached to the intent above, after the
        // attach call.
        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun intent(): Intent {
        return intent
    }

    override fun requestCode(): Int {
        return EFTRequestCode.GET_TRANSACTION_STATUS.code
    }

    private companion object {
        @Deprecated("Do not use")
        const val REQUEST_KEY = "GET_TRANSACTION_STATUS_REQUEST_KEY_SERIALIZABLE"
        @Deprecated("Do not use")
        const val POS_ACTION = "eu.milavia.smartpos.external.START_GET_TRANSACTION_STATUS"
    }

}
