/*
 * Exception raised when a domain message class has no configured type mapping.
 */
package pl.jaldevan.retailer.wrapper.exception

import pl.jaldevan.protocol.shared.message.DomainMessage
import kotlin.reflect.KClass

class MessageTypeMappingNotFoundException(type: KClass<out DomainMessage>) : IllegalArgumentException("No type mapping found for ${type.simpleName}")
