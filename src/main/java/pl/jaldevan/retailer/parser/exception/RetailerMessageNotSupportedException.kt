/*
 * Signals that a converters set has no conversion for a message type, naming both classes by
 * simple name.
 */
package pl.jaldevan.retailer.parser.exception

import kotlin.reflect.KClass
import pl.jaldevan.retailer.converter.set.RetailerConvertersSet

class RetailerMessageNotSupportedException(
    clazz: KClass<out Any>,
    convertersSetClass: KClass<out RetailerConvertersSet>
) :
    IllegalArgumentException("Messages with type ${clazz.simpleName} are not currently supported by ${convertersSetClass.simpleName}")
