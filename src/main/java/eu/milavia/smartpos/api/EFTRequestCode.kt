/*
 * Gives each request kind a fixed code from 42600 upward; 42602 is skipped, so the codes are not
 * contiguous.
 */
package eu.milavia.smartpos.api

enum class EFTRequestCode(val code: Int) {
    SALE(42600),
    VOID(42601),
    CLOSE_DAY(42603),
    PRINT_TOTALS(42604),
    GET_TRANSACTION_STATUS(42605),
    IS_READY_FOR_PAYMENT_REQUEST(42606),
    CLOSE_DOC(42607),
    REFUND(42608),
    INSTALLMENT(42609),
    PRINT_RECEIPT_COPY(42610),
    PRINT_PLAINTEXT(42611),
    SET_APPLICATION_MODE(42612),
    GET_DEVICE_INFO(42613),
    BALANCE_INQUIRY(42614),
    FISCALIZE(42615),
    GET_FISCALIZE_STATUS(42616),
    CLOSE_FISCAL_REPORT(42617),
    REGISTER_FISCAL_REPORTS(42618);

    companion object {
        /**
         * Scans every value in order and returns null for any unlisted code, for example 42602 or
         * 42700.
         */
        fun get(requestCode: Int): EFTRequestCode? {
            return values().firstOrNull { it.code == requestCode }
        }
    }
}
