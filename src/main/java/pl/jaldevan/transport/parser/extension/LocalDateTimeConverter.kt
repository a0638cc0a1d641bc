/*
 * Converts between timestamp text and LocalDateTime in the system default zone. read takes a full
 * ISO date-time, or falls back to a date with offset only; write attaches the system zone and
 * formats with dateFormatter.
 */
package pl.jaldevan.transport.parser.extension

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

internal object LocalDateTimeConverter {
    fun read(value: String): LocalDateTime =
        try {
            ZonedDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME)
        } catch (e: Exception) {
            // Date with offset only: use the current time in that zone
            val accessor = DateTimeFormatter.ISO_OFFSET_DATE.parse(value)
            val zoneId = ZoneId.from(accessor)
            ZonedDateTime.of(
                LocalDate.from(accessor),
                ZonedDateTime.now().withZoneSameInstant(zoneId).toLocalTime(),
                zoneId
            )
        }
            .withZoneSameInstant(ZoneId.systemDefault())
            .toLocalDateTime()

    fun write(value: LocalDateTime): String = ZonedDateTime.of(value, ZoneId.systemDefault())
        .run {
            dateFormatter.format(this)
        }
}
