/*
 * Reports a DomainMessage class with no header mapping, as an IllegalArgumentException naming the
 * class's simple name.
 */
package pl.jaldevan.transport.internal.wrapper.exception

import pl.jaldevan.util.domain.DomainMessage
import kotlin.reflect.KClass

class MessageTypeMappingNotFoundException(type: KClass<out DomainMessage>) : IllegalArgumentException("No type mapping found for ${type.simpleName}")
