/*
 * Turns client operations into domain messages and hands them to a message processing bus. Each
 * public send method builds the argument object for its request kind, asks the matching factory to
 * create the message and passes it to sendMessage. sendMessage is the only place that talks to the
 * bus. Heartbeats go out through a detached coroutine as a raw payload. Every other message is
 * sent in the caller's coroutine, which suspends until the bus call returns.
 */
package pl.jaldevan.client.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pl.jaldevan.client.core.messanger.MessageProcessingBus
import pl.jaldevan.client.sdk.extension.HeartBeatFunctionalityChecker
import pl.jaldevan.retailer.factory.RetailerMessageArguments.AdminRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.LoginRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.LogoutRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.PaymentRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.StatusRequestMessageArguments
import pl.jaldevan.retailer.message.payment.PaymentType
import pl.jaldevan.retailer.message.request.RetailerAdminRequest
import pl.jaldevan.retailer.message.request.RetailerLoginRequest
import pl.jaldevan.retailer.message.request.RetailerLogoutRequest
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest
import pl.jaldevan.retailer.message.request.RetailerTransactionStatusRequest
import pl.jaldevan.transport.converter.utls.RetailerAdminExtension
import pl.jaldevan.transport.shared.message.BypassDomainMessage
import pl.jaldevan.transport.shared.message.DomainMessage
import pl.jaldevan.transport.shared.message.factory.DomainRequestFactory
import pl.jaldevan.util.domain.payment.PaymentAmounts
import pl.jaldevan.util.domain.transactionStatus.MessageReference

/**
 * Each request kind has its own factory, typed by the request class and its argument class.
 * Subclasses reach the bus only through sendMessage.
 */
internal abstract class AbstractSendRequest(
	private val messageProcessingBus: MessageProcessingBus,
	private val loginRequestFactory: DomainRequestFactory<RetailerLoginRequest, LoginRequestMessageArguments>,
	private val paymentRequestFactory: DomainRequestFactory<RetailerPaymentRequest, PaymentRequestMessageArguments>,
	private val logoutRequestFactory: DomainRequestFactory<RetailerLogoutRequest, LogoutRequestMessageArguments>,
	private val transactionStatusRequestFactory: DomainRequestFactory<RetailerTransactionStatusRequest, StatusRequestMessageArguments>,
	private val adminRequestFactory: DomainRequestFactory<RetailerAdminRequest, AdminRequestMessageArguments>,
) : Client, HeartBeatFunctionalityChecker {

	override suspend fun sendAdminRequest(adminExtension: RetailerAdminExtension) {
		sendMessage(
			adminRequestFactory.create(
				messageArguments = AdminRequestMessageArguments(adminExtension)
			)
		)
	}

	/**
	 * The login arguments are a single object with no fields, so every login request is built from
	 * the same input.
	 */
	override suspend fun sendLoginRequest() {
		sendMessage(
			loginRequestFactory.create(
				messageArguments = LoginRequestMessageArguments
			)
		)
	}

	/**
	 * This path always marks the logout as not caused by a failed login.
	 */
	override suspend fun sendLogoutRequest() {
		sendMessage(
			logoutRequestFactory.create(
				LogoutRequestMessageArguments(isOnLoginFailure = false)
			)
		)
	}

	/**
	 * Protected so subclasses can route already-built messages, such as heartbeats, through the
	 * same branch.
	 */
	protected suspend fun sendMessage(message: DomainMessage) {
		when {
			// Heartbeats are sent on the IO dispatcher without waiting for completion
			isHeartBeat(message) -> {
				// A new scope is created on each call and is not tied to the caller. The method
				// returns before the heartbeat is sent, and any failure stays inside the launched
				// coroutine.
				CoroutineScope(Dispatchers.IO).launch {
					// This relies on isHeartBeat accepting only BypassDomainMessage instances. Any
					// other type would make this cast throw inside the coroutine.
					messageProcessingBus.sendHeartBeat((message as BypassDomainMessage).unknownRawMessage)
				}
			}

			else -> messageProcessingBus.sendMessage(message)
		}
	}

	override suspend fun sendPaymentRequest(
		saleReferenceId: String,
		transactionID: String,
		paymentAmounts: PaymentAmounts,
		paymentType: PaymentType,
	) {
		// paymentAmounts is passed by position between named arguments. Kotlin only allows this
		// while it stays third in the constructor.
		sendMessage(
			paymentRequestFactory.create(
				messageArguments = PaymentRequestMessageArguments(
					saleReferenceId = saleReferenceId,
					transactionID = transactionID,
					paymentAmounts,
					paymentType = paymentType,
				)
			)
		)
	}

	override suspend fun sendTransactionStatusRequest(messageReference: MessageReference) {
		sendMessage(
			transactionStatusRequestFactory.create(StatusRequestMessageArguments(messageReference))
		)
	}
}
