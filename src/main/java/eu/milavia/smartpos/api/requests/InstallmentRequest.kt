/*
 * Builds the intent that starts an installment operation in the point-of-sale app, with the
 * installment model's DTO serialized into a bundle stored under INTENT_BUNDLE. The intent is
 * assembled once in init, and every intent() call returns that same instance, paired with the
 * INSTALLMENT request code.
 */
package eu.milavia.smartpos.api.requests

import android.content.Intent
import android.os.Bundle

import eu.milavia.smartpos.api.EFTRequest
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.InstallmentRequestModel
import eu.milavia.smartpos.api.model.InstallmentResponseModel
import eu.milavia.smartpos.api.responses.InstallmentResponse

class InstallmentRequest(
    private val installmentModel: InstallmentRequestModel,
    private val log: SmartPosLogger,
    private val isDebug: Boolean = false,
    private val ecrVersion: String
) : EFTRequest<InstallmentResponseModel, InstallmentResponse> {
    private val intent = Intent()

    init {
        intent.action = POS_ACTION
        intent.setPackage(if (isDebug) "eu.milavia.smartpos.debug" else "eu.milavia.smartpos")

        // The debug check keeps the message, including the model's toString, from being built when
        // debug logging is off.
        if (log.isDebugEnabled()) {
            log.onDebug("Created intent for application eu.milavia.smartpos with action " + POS_ACTION)
        }

        val bundle = Bundle()
        bundle.putSerializable(REQUEST_KEY, installmentModel.createDto())
        bundle.putString("VERSION_REQUEST_KEY", "1.10.2@512A4C23")

        if (log.isDebugEnabled()) {
            log.onDebug("Created bundle with request key $REQUEST_KEY and sale request model $installmentModel")
        }

        intent.putExtra("INTENT_BUNDLE", bundle)
        intent.type = "application/octet-stream"

        if (log.isDebugEnabled()) {
            log.onDebug("Set intent type to ${intent.type}")
        }

        bundle.putString("ECR_VERSION_KEY", ecrVersion)
        // REORDER_TO_FRONT brings an already running instance of the target activity to the front
        // of its task instead of starting a new one, and NO_ANIMATION suppresses the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun intent(): Intent {
        return intent
    }

    override fun requestCode(): Int {
        return EFTRequestCode.INSTALLMENT.code
    }

    private companion object {
        @Deprecated("Do not use")
        const val REQUEST_KEY = "INSTALLMENT_REQUEST_KEY_SERIALIZABLE"
        @Deprecated("Do not use")
        const val POS_ACTION = "eu.milavia.smartpos.external.START_INSTALLMENT"
    }

}
