package pl.jaldevan.util.domain.payment

import java.math.BigDecimal

data class PaymentAmounts(
    val currency: String,
    val amount: BigDecimal,
    val cashbackAmount: BigDecimal? = null,
    val tipAmount: BigDecimal? = null,
    val paidAmount: BigDecimal? = null,
)
