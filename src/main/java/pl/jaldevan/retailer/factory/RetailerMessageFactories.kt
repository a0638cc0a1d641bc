/*
 * Groups the five retailer request factories into one holder and exposes each through the shared
 * DomainRequestFactory interface, typed by its request message and argument class. Callers pick
 * the property for the request kind they need and never depend on the concrete factory class. The
 * constructor takes the concrete factories and assigns each to a property typed as the interface.
 */
package pl.jaldevan.retailer.factory

import pl.jaldevan.retailer.factory.RetailerMessageArguments.AdminRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.LoginRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.LogoutRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.PaymentRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.StatusRequestMessageArguments
import pl.jaldevan.retailer.factory.admin.AdminRequestFactory
import pl.jaldevan.retailer.factory.login.LoginRequestFactory
import pl.jaldevan.retailer.factory.logout.LogoutRequestFactory
import pl.jaldevan.retailer.factory.payment.PaymentRequestFactory
import pl.jaldevan.retailer.factory.status.TransactionStatusRequestFactory
import pl.jaldevan.retailer.message.request.RetailerAdminRequest
import pl.jaldevan.retailer.message.request.RetailerLoginRequest
import pl.jaldevan.retailer.message.request.RetailerLogoutRequest
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest
import pl.jaldevan.retailer.message.request.RetailerTransactionStatusRequest
import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory

/**
 * The constructor parameters are not properties, so from outside only the interface-typed
 * properties below are reachable.
 */
internal class RetailerMessageFactories(
    loginRequestFactory: LoginRequestFactory,
    paymentRequestFactory: PaymentRequestFactory,
    logoutRequestFactory: LogoutRequestFactory,
    transactionStatusRequestFactory: TransactionStatusRequestFactory,
    adminRequestFactory: AdminRequestFactory,
) {
    /**
     * This assignment compiles only while LoginRequestFactory implements DomainRequestFactory with
     * exactly these type arguments, so a change to either generic here must match the factory
     * class; the same holds for the four properties below.
     */
    val loginRequestFactory: DomainRequestFactory<RetailerLoginRequest, LoginRequestMessageArguments> = loginRequestFactory
    val paymentRequestFactory: DomainRequestFactory<RetailerPaymentRequest, PaymentRequestMessageArguments> = paymentRequestFactory
    val logoutRequestFactory: DomainRequestFactory<RetailerLogoutRequest, LogoutRequestMessageArguments> = logoutRequestFactory
    val transactionStatusRequestFactory: DomainRequestFactory<RetailerTransactionStatusRequest, StatusRequestMessageArguments> = transactionStatusRequestFactory
    val adminRequestFactory: DomainRequestFactory<RetailerAdminRequest, AdminRequestMessageArguments> = adminRequestFactory
}
