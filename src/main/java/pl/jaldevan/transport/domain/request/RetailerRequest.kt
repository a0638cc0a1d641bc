/*
 * Sealed marker type for retailer requests, each also a DomainMessage.
 */
package pl.jaldevan.transport.domain.request

import pl.jaldevan.util.domain.DomainMessage

sealed interface RetailerRequest : DomainMessage
