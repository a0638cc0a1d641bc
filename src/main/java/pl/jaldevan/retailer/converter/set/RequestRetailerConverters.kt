/*
 * Declares one shared set of converters for retailer request messages. Each entry pairs a domain
 * request class with its RTR class, and the set reports those classes through
 * RetailerConvertersSet. The entries are built once, when the object is first used, so every user
 * of RequestRetailerConverters shares the same converter instances.
 */
package pl.jaldevan.retailer.converter.set

import pl.jaldevan.retailer.converter.BypassRetailerMessageConverter
import pl.jaldevan.retailer.converter.abort.AbortRequestConverter
import pl.jaldevan.retailer.converter.acquisition.AcquisitionRequestConverter
import pl.jaldevan.retailer.converter.admin.AdminRequestConverter
import pl.jaldevan.retailer.converter.balance.BalanceInquiryRequestConverter
import pl.jaldevan.retailer.converter.diagnosis.DiagnosisRequestConverter
import pl.jaldevan.retailer.converter.display.DisplayRequestConverter
import pl.jaldevan.retailer.converter.event.EventNotificationConverter
import pl.jaldevan.retailer.converter.login.LoginRequestConverter
import pl.jaldevan.retailer.converter.logout.LogoutRequestConverter
import pl.jaldevan.retailer.converter.payment.PaymentRequestConverter
import pl.jaldevan.retailer.converter.reconciliation.ReconciliationRequestConverter
import pl.jaldevan.retailer.converter.reversal.ReversalRequestConverter
import pl.jaldevan.retailer.converter.storedvalue.StoredValueRequestConverter
import pl.jaldevan.retailer.converter.transactionstatus.TransactionStatusRequestConverter
import pl.jaldevan.retailer.parser.admin.AdminRequestExtensionParser

/**
 * Fifteen converters in all. EventNotificationConverter is also listed in
 * ResponseRetailerConverters, and BypassRetailerMessageConverter is not. A new request type is
 * only reported as supported once its converter is added to this list.
 */
object RequestRetailerConverters : RetailerConvertersSet(
    setOf(
        EventNotificationConverter(),
        DisplayRequestConverter(),
        LoginRequestConverter(),
        PaymentRequestConverter(),
        LogoutRequestConverter(),
        AbortRequestConverter(),
        AcquisitionRequestConverter(),
        AdminRequestConverter(
            AdminRequestExtensionParser()
        ),
        DiagnosisRequestConverter(),
        ReconciliationRequestConverter(),
        ReversalRequestConverter(),
        TransactionStatusRequestConverter(),
        BalanceInquiryRequestConverter(),
        StoredValueRequestConverter(),
        BypassRetailerMessageConverter()
    )
)
