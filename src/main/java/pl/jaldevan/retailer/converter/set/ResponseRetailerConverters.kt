/*
 * Declares one shared set of converters for retailer response messages: twelve converters,
 * including the event notification converter that the request set also lists. It reports its
 * supported domain and raw classes through the same RetailerConvertersSet methods as the request
 * set.
 */
package pl.jaldevan.retailer.converter.set

import pl.jaldevan.retailer.converter.acquisition.AcquisitionResponseConverter
import pl.jaldevan.retailer.converter.admin.AdminResponseConverter
import pl.jaldevan.retailer.converter.balance.BalanceInquiryResponseConverter
import pl.jaldevan.retailer.converter.diagnosis.DiagnosisResponseConverter
import pl.jaldevan.retailer.converter.event.EventNotificationConverter
import pl.jaldevan.retailer.converter.login.LoginResponseConverter
import pl.jaldevan.retailer.converter.logout.LogoutResponseConverter
import pl.jaldevan.retailer.converter.payment.PaymentResponseConverter
import pl.jaldevan.retailer.converter.reconciliation.ReconciliationResponseConverter
import pl.jaldevan.retailer.converter.reversal.ReversalResponseConverter
import pl.jaldevan.retailer.converter.storedvalue.StoredValueResponseConverter
import pl.jaldevan.retailer.converter.transactionstatus.TransactionStatusResponseConverter

/**
 * Unlike the request set, this set has no abort, display or bypass converter, and
 * AdminResponseConverter takes no parser. Merging the two sets with plus keeps every converter
 * that is not equal to one already present.
 */
object ResponseRetailerConverters : RetailerConvertersSet(
    setOf(
        EventNotificationConverter(),
        LoginResponseConverter(),
        PaymentResponseConverter(),
        LogoutResponseConverter(),
        AcquisitionResponseConverter(),
        AdminResponseConverter(),
        DiagnosisResponseConverter(),
        ReconciliationResponseConverter(),
        ReversalResponseConverter(),
        TransactionStatusResponseConverter(),
        BalanceInquiryResponseConverter(),
        StoredValueResponseConverter()
    )
)
