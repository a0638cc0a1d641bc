package eu.milavia.smartpos.api

import android.content.Intent
import android.os.Parcel
import eu.milavia.smartpos.api.dto.serializable.FiscalizeRequestDto
import eu.milavia.smartpos.api.model.CloseDocumentRequestModel
import eu.milavia.smartpos.api.model.FiscalizeRequestModel
import eu.milavia.smartpos.api.model.SaleRequestModel
import eu.milavia.smartpos.api.model.SetApplicationModeRequestModel
import eu.milavia.smartpos.api.model.VoidRequestModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.milavia.SmartPosAppStandIn

/** Requests go out as intents to the payment app and its results come back parsed. */
@RunWith(RobolectricTestRunner::class)
class MilaviaRequestResponseTest {
    private val app = SmartPosAppStandIn()
    private val factory = EFTRequestFactory(ecrVersion = "test-ecr")

    /** Both ways cross a process boundary on a device, so each intent goes through a Parcel. */
    private fun viaParcel(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    private fun send(request: EFTRequest<*, *>): SmartPosAppStandIn.Answer {
        val answer = app.answer(viaParcel(request.intent()))
        return SmartPosAppStandIn.Answer(answer.resultCode, viaParcel(answer.data))
    }

    @Test
    fun saleVoidAndCloseDocumentComeBackParsed() {
        val saleRequest = factory.getSaleRequest(SaleRequestModel(1250, "EUR", "D-1"))
        assertEquals("eu.milavia.smartpos", saleRequest.intent().`package`)
        assertEquals(EFTRequestCode.SALE, EFTRequestCode.get(saleRequest.requestCode()))
        val saleAnswer = send(saleRequest)
        val sale = EFTResponseFactory.getSaleResponse(saleAnswer.resultCode, saleAnswer.data) as Response.Success
        assertEquals(1250L, sale.data.amountAuthorized)

        val voidAnswer = send(factory.getVoidRequest(VoidRequestModel(sale.data.operationId)))
        val void = EFTResponseFactory.getVoidResponse(voidAnswer.resultCode, voidAnswer.data) as Response.Success
        assertEquals(sale.data.operationId, void.data.operationId)

        val docAnswer = send(factory.getCloseDocRequest(CloseDocumentRequestModel("D-1", listOf(sale.data.operationId))))
        val doc = EFTResponseFactory.getCloseDocResponse(docAnswer.resultCode, docAnswer.data) as Response.Success
        assertEquals(1, doc.data.receiptTextList.size)
    }

    @Test
    fun deviceInfoAndApplicationMode() {
        val modeAnswer = send(factory.getSetApplicationModeRequest(SetApplicationModeRequestModel("ECR", "key")))
        val mode = EFTResponseFactory.getSetApplicationModeResponse(modeAnswer.resultCode, modeAnswer.data) as Response.Success
        assertEquals("ECR", mode.data.mode)
        val infoAnswer = send(factory.getGetDeviceInfoRequest())
        val info = EFTResponseFactory.getGetDeviceInfoResponse(infoAnswer.resultCode, infoAnswer.data) as Response.Success
        assertEquals("ECR", info.data.applicationMode)
    }

    @Test
    fun fiscalizeWithoutItemsSendsAnEmptyItemList() {
        val bundle = factory.getFiscalizeRequest(FiscalizeRequestModel("D-1", "SALE", null, null))
            .intent().getBundleExtra("INTENT_BUNDLE")!!
        val dto = bundle.getSerializable("FISCALIZE_REQUEST_KEY_SERIALIZABLE") as FiscalizeRequestDto
        assertEquals(0, dto.items.size)
    }

    @Test
    fun errorResultBecomesResponseErrorAndOtherCodesNull() {
        val answer = send(factory.getVoidRequest(VoidRequestModel("999999")))
        assertEquals(EFTResponse.RESPONSE_CODE_ERROR, answer.resultCode)
        val error = EFTResponseFactory.getVoidResponse(answer.resultCode, answer.data) as Response.Error
        assertEquals("OPERATION_NOT_FOUND", error.errorCode)
        // Cancelled by the user (RESULT_CANCELED) or a result without its payload: no response.
        assertNull(EFTResponseFactory.getVoidResponse(0, answer.data))
        assertNull(EFTResponseFactory.getSaleResponse(-1, Intent()))
        assertNull(EFTResponseFactory.getVoidResponse(-1, answer.data))
    }
}
