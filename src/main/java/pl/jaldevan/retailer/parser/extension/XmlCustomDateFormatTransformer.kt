/*
 * Adapts LocalDateTime to the Simple XML Transform interface, delegating both parsing and writing
 * to LocalDateTimeConverter.
 */
package pl.jaldevan.retailer.parser.extension

import org.simpleframework.xml.transform.Transform
import org.threeten.bp.LocalDateTime

class XmlCustomDateFormatTransformer : Transform<LocalDateTime> {

    override fun read(value: String) = LocalDateTimeConverter.read(value)

    override fun write(value: LocalDateTime) = LocalDateTimeConverter.write(value)
}
