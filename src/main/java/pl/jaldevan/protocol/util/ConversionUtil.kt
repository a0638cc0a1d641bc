/*
 * Converts between currency alpha codes, numeric codes and fraction digits using
 * java.util.Currency, and between minor-unit Long amounts and BigDecimal amounts.
 */
package pl.jaldevan.protocol.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

object ConversionUtil {

    /**
     * Drops the decimal point from the plain toString text, so the result depends on scale: 12.50
     * gives "1250" but 12.5 gives "125".
     */
    val BigDecimal.amount: String
        get() = toString().replace(".", "")

    /**
     * For example, "EUR" gives "2". An unknown code throws instead of returning null.
     */
    fun getCurrencyFraction(alpha: String): String =
        findCurrencyByAlpha(alpha)?.defaultFractionDigits?.toString()
            ?: throw IllegalArgumentException("Unsupported currency $alpha")


    fun getCurrencyCode(alpha: String): String =
        findCurrencyByAlpha(alpha)?.numericCode?.toString()
            ?: throw IllegalArgumentException("Unsupported currency $alpha")

    /**
     * For example, 978 gives "EUR".
     */
    fun getCurrencyAlpha(numericCode: Int): String =
        findCurrencyByNumericCode(numericCode)?.currencyCode?.toString()
            ?: throw IllegalArgumentException("Unsupported currency code $numericCode")

    /**
     * Scans the full set of available currencies on every call, and the first exact,
     * case-sensitive match wins.
     */
    private fun findCurrencyByAlpha(alpha: String): Currency? =
        Currency.getAvailableCurrencies().filterNotNull().firstOrNull { it.currencyCode == alpha }

    private fun findCurrencyByNumericCode(numericCode: Int): Currency? =
        Currency.getAvailableCurrencies().filterNotNull().firstOrNull { it.numericCode == numericCode }


    fun formatAmount(rawAmount: Long, currencyCode: String): BigDecimal {
        // Currency.getInstance throws IllegalArgumentException for an unknown code. For example,
        // 1234 in EUR becomes 12.34.
        val fractionDigits = Currency.getInstance(currencyCode).defaultFractionDigits
        return BigDecimal(rawAmount).movePointLeft(fractionDigits)
    }

    fun toRawAmount(amountStr: String?, currencyCode: String?): Long {
        // Blank input returns 0; an amount that is no number or an unknown currency code throws
        // IllegalArgumentException. Example: "12.345" in EUR rounds to 1235.
        if (amountStr.isNullOrBlank() || currencyCode.isNullOrBlank()) return 0L
        return try {
            val fractionDigits = Currency.getInstance(currencyCode).defaultFractionDigits
            BigDecimal(amountStr)
                .movePointRight(fractionDigits)
                .setScale(0, RoundingMode.HALF_UP)
                .toLong()
        } catch (e: Exception) {
            // The original exception stays attached as the cause, covering both a malformed number
            // and an unknown currency.
            throw IllegalArgumentException("Unsupported amount $amountStr $currencyCode", e)
        }
    }
}
