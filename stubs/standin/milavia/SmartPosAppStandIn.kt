// Stand-in for the separate payment app "eu.milavia.smartpos" that the Milavia client API starts
// with startActivityForResult: it takes the request intent, keeps the day's operations and
// answers as that app's activity would (result code and result intent). A sale above CARD_LIMIT is
// declined, other card operations are approved for the amount asked; a void of an unknown or
// voided operation is refused. Closing a document accepts the operations it lists and voids the
// document's others (an empty list cancels the document).
package standin.milavia

import android.content.Intent
import android.os.Bundle
import eu.milavia.smartpos.api.dto.serializable.CloseDayRequestDto
import eu.milavia.smartpos.api.dto.serializable.CloseDayResponseDto
import eu.milavia.smartpos.api.dto.serializable.CloseDocumentRequestDto
import eu.milavia.smartpos.api.dto.serializable.CloseDocumentResponseDto
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.dto.serializable.GetDeviceInfoResponseDto
import eu.milavia.smartpos.api.dto.serializable.RefundRequestDto
import eu.milavia.smartpos.api.dto.serializable.RefundResponseDto
import eu.milavia.smartpos.api.dto.serializable.SaleRequestDto
import eu.milavia.smartpos.api.dto.serializable.SaleResponseDto
import eu.milavia.smartpos.api.dto.serializable.SetApplicationModeRequestDto
import eu.milavia.smartpos.api.dto.serializable.SetApplicationModeResponseDto
import eu.milavia.smartpos.api.dto.serializable.VoidRequestDto
import eu.milavia.smartpos.api.dto.serializable.VoidResponseDto
import java.io.Serializable

class SmartPosAppStandIn(private val serialNo: String = "STANDIN-0001") {
    companion object {
        /** Sales above this amount (cents) are declined by the issuer. */
        const val CARD_LIMIT = 50000L
    }

    class Answer(val resultCode: Int, val data: Intent)

    private class Operation(val id: String, val documentNr: String, val amount: Long, var voided: Boolean = false)

    private val operations = LinkedHashMap<String, Operation>()
    private var nextId = 1
    var applicationMode = "STANDALONE"
        private set

    fun answer(request: Intent): Answer {
        val bundle = request.getBundleExtra("INTENT_BUNDLE") ?: Bundle()
        return when (request.action?.substringAfterLast('.')) {
            "START_SALE" -> sale(bundle.getSerializable("SALE_REQUEST_KEY_SERIALIZABLE") as SaleRequestDto)
            "START_VOID" -> void(bundle.getSerializable("VOID_REQUEST_KEY_SERIALIZABLE") as VoidRequestDto)
            "START_REFUND" -> refund(bundle.getSerializable("REFUND_REQUEST_KEY_SERIALIZABLE") as RefundRequestDto)
            "START_CLOSE_DOCUMENT" -> closeDocument(bundle.getSerializable("CLOSE_DOCUMENT_REQUEST_KEY_SERIALIZABLE") as CloseDocumentRequestDto)
            "START_CLOSE_DAY" -> closeDay(bundle.getSerializable("CLOSE_DAY_REQUEST_KEY_SERIALIZABLE") as CloseDayRequestDto)
            "GET_DEVICE_INFO" -> ok("GET_DEVICE_INFO_RESPONSE", GetDeviceInfoResponseDto(
                "standin", applicationMode, serialNo, null, null, null, null, null, null, null,
                listOf("SALE", "VOID", "REFUND", "CLOSE_DOCUMENT", "CLOSE_DAY"), null))
            "SET_APPLICATION_MODE" -> setMode(bundle.getSerializable("SET_APPLICATION_MODE_REQUEST") as SetApplicationModeRequestDto)
            else -> error("NOT_SUPPORTED", "${request.action} is not supported")
        }
    }

    private fun sale(req: SaleRequestDto): Answer {
        if (req.amount > CARD_LIMIT) {
            // the issuer declines: the operation is not kept
            return ok("SALE_RESPONSE_KEY_SERIALIZABLE", SaleResponseDto(
                "", "", req.documentNr, 0, null, null, null, null, "CARD", "DECLINED", arrayListOf(),
                "SALE\nDECLINED", "116", "", "", arrayListOf(), "", "CHIP", "", req.ecrData ?: "", "Declined by issuer"))
        }
        val op = add(req.documentNr, req.amount)
        return ok("SALE_RESPONSE_KEY_SERIALIZABLE", SaleResponseDto(
            op.id, "", req.documentNr, req.amount, req.cashbackAmount, authCode(op), op.id, op.id, "CARD",
            "APPROVED", arrayListOf(), receipt("SALE", op), "000", "", "", arrayListOf(), "", "CHIP", "", req.ecrData ?: "", ""))
    }

    private fun void(req: VoidRequestDto): Answer {
        val op = operations[req.operationId]
        if (op == null || op.voided) {
            return error("OPERATION_NOT_FOUND", "no operation ${req.operationId} to void")
        }
        op.voided = true
        return ok("VOID_RESPONSE_KEY_SERIALIZABLE", VoidResponseDto(
            op.id, "", op.documentNr, op.amount, null, authCode(op), op.id, op.id, "CARD", "APPROVED", receipt("VOID", op)))
    }

    private fun refund(req: RefundRequestDto): Answer {
        val op = add(req.documentNr, -req.refundAmount)
        return ok("REFUND_RESPONSE_KEY_SERIALIZABLE", RefundResponseDto(
            op.id, "", req.documentNr, req.refundAmount, null, authCode(op), op.id, op.id, "CARD", "APPROVED",
            receipt("REFUND", op), "000", "CHIP", "", req.ecrData ?: "", ""))
    }

    private fun closeDocument(req: CloseDocumentRequestDto): Answer {
        val unknown = req.operationIdList.filter { it !in operations }
        if (unknown.isNotEmpty()) {
            return error("OPERATION_NOT_FOUND", "unknown operations $unknown")
        }
        // the operations of the document that the list leaves out are not accepted: they are voided
        operations.values.filter { it.documentNr == req.documentNr && it.id !in req.operationIdList }.forEach { it.voided = true }
        val receipts = req.operationIdList.map { receipt("DOCUMENT ${req.documentNr}", operations.getValue(it)) }
        return ok("CLOSE_DOCUMENT_RESPONSE_KEY_SERIALIZABLE", CloseDocumentResponseDto(ArrayList(receipts)))
    }

    private fun closeDay(req: CloseDayRequestDto): Answer {
        val live = operations.values.filter { !it.voided }
        val text = "CLOSE DAY ${req.operatorName ?: ""}\nOPERATIONS ${live.size}\nTOTAL ${live.sumOf { it.amount }}"
        operations.clear()
        return ok("CLOSE_DAY_RESPONSE_KEY_SERIALIZABLE", CloseDayResponseDto(arrayListOf(text)))
    }

    private fun setMode(req: SetApplicationModeRequestDto): Answer {
        if (req.mode == "ECR" && req.apiKey.isEmpty()) {
            return error("INVALID_API_KEY", "ECR mode needs an API key")
        }
        applicationMode = req.mode
        return ok("SET_APPLICATION_MODE_RESPONSE", SetApplicationModeResponseDto(applicationMode))
    }

    private fun add(documentNr: String, amount: Long): Operation {
        val op = Operation((nextId++).toString().padStart(6, '0'), documentNr, amount)
        operations[op.id] = op
        return op
    }

    private fun authCode(op: Operation) = "A" + op.id

    private fun receipt(kind: String, op: Operation) = "$kind\nOPERATION ${op.id}\nAMOUNT ${op.amount}"

    private fun ok(key: String, dto: Serializable) = Answer(-1, result(key, dto))

    private fun error(code: String, message: String) =
        Answer(666, result("ERROR_RESPONSE_KEY_SERIALIZABLE", ErrorResponseDto(code, message)))

    private fun result(key: String, dto: Serializable): Intent {
        val bundle = Bundle()
        bundle.putSerializable(key, dto)
        return Intent().putExtra("INTENT_BUNDLE", bundle)
    }
}
