/*
 * Copies an RTRAmountsReq's currency and seven optional amounts into a Kotlin data class, so
 * copies compare by value.
 */
package pl.jaldevan.protocol.converter.utls

import java.math.BigDecimal
import pl.jaldevan.nexo.retailerapi.RTRAmountsReq

data class RetailerAmountsReq(
  val currency: String,
  val requestedAmount: BigDecimal? = null,
  val cashBackAmount: BigDecimal? = null,
  val tipAmount: BigDecimal? = null,
  val paidAmount: BigDecimal? = null,
  val minimumAmountToDeliver: BigDecimal? = null,
  val maximumCashBackAmount: BigDecimal? = null,
  val minimumSplitAmount: BigDecimal? = null
) {
   companion object {
      fun fromRTRAmountsReq(from: RTRAmountsReq): RetailerAmountsReq {
         // Arguments are passed by position, so their order must match the constructor's; swapping
         // two BigDecimal arguments would still compile but put each amount in the wrong field.
         return RetailerAmountsReq(
           from.currency,
           from.requestedAmount,
           from.cashBackAmount,
           from.tipAmount,
           from.paidAmount,
           from.minimumAmountToDeliver,
           from.maximumCashBackAmount,
           from.minimumSplitAmount
         )
      }
   }
}
