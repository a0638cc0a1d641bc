/*
 * Groups every converter that handles inbound request messages into one shared singleton, so
 * callers get a single fixed collection. Each converter is built once, when the object is first
 * accessed, and `AbstractConvertersSet` receives the whole set at that point. The same
 * `EventNotificationConverter` class also appears in the response set.
 */
package pl.jaldevan.transport.converter.set

import pl.jaldevan.transport.converter.abort.AbortRequestConverter
import pl.jaldevan.transport.converter.acquisition.AcquisitionRequestConverter
import pl.jaldevan.transport.converter.admin.AdminRequestConverter
import pl.jaldevan.transport.converter.diagnosis.DiagnosisRequestConverter
import pl.jaldevan.transport.converter.display.DisplayRequestConverter
import pl.jaldevan.transport.converter.event.EventNotificationConverter
import pl.jaldevan.transport.converter.login.LoginRequestConverter
import pl.jaldevan.transport.converter.logout.LogoutRequestConverter
import pl.jaldevan.transport.converter.payment.PaymentRequestConverter
import pl.jaldevan.transport.converter.reconciliation.ReconciliationRequestConverter
import pl.jaldevan.transport.converter.reversal.ReversalRequestConverter
import pl.jaldevan.transport.converter.transactionstatus.TransactionStatusRequestConverter
import pl.jaldevan.transport.parser.admin.AdminRequestExtensionParser

/**
 * `setOf` keeps insertion order, so the order written here is the set's iteration order. Only the
 * admin converter needs a collaborator, an `AdminRequestExtensionParser` made here. That parser is
 * not shared with any other converter.
 */
object RequestConverters : AbstractConvertersSet(
        setOf(
                EventNotificationConverter(),
                DisplayRequestConverter(),
                LoginRequestConverter(),
                PaymentRequestConverter(),
                LogoutRequestConverter(),
                AbortRequestConverter(),
                AcquisitionRequestConverter(),
                AdminRequestConverter(AdminRequestExtensionParser()),
                DiagnosisRequestConverter(),
                ReconciliationRequestConverter(),
                ReversalRequestConverter(),
                TransactionStatusRequestConverter())
)
