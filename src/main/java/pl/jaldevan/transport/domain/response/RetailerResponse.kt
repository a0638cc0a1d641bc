/*
 * Sealed marker for retailer responses; direct implementers must share this module and package.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.util.domain.DomainMessage

sealed interface RetailerResponse: DomainMessage
