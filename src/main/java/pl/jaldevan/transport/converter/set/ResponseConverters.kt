/*
 * Gathers the response-side converters into one singleton set, built once when first accessed and
 * handed to `AbstractConvertersSet`. It has no display or abort entries, so those message kinds
 * get no converter here.
 */
package pl.jaldevan.transport.converter.set

import pl.jaldevan.transport.converter.acquisition.AcquisitionResponseConverter
import pl.jaldevan.transport.converter.admin.AdminResponseConverter
import pl.jaldevan.transport.converter.diagnosis.DiagnosisResponseConverter
import pl.jaldevan.transport.converter.event.EventNotificationConverter
import pl.jaldevan.transport.converter.login.LoginResponseConverter
import pl.jaldevan.transport.converter.logout.LogoutResponseConverter
import pl.jaldevan.transport.converter.payment.PaymentResponseConverter
import pl.jaldevan.transport.converter.reconciliation.ReconciliationResponseConverter
import pl.jaldevan.transport.converter.reversal.ReversalResponseConverter
import pl.jaldevan.transport.converter.transactionstatus.TransactionStatusResponseConverter

/**
 * This `EventNotificationConverter` is a separate instance from the one in `RequestConverters`.
 * The list order is kept as the set's iteration order.
 */
object ResponseConverters : AbstractConvertersSet(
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
                TransactionStatusResponseConverter())
)
