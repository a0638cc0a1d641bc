/*
 * Converts between ISO date-time text and LocalDateTime expressed in the system default zone. read
 * parses a zoned or offset date-time, or a date with only an offset, shifts it to the system zone
 * and drops the zone. write attaches the system zone and formats it with dateFormatter.
 */
package pl.jaldevan.retailer.parser.extension

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object LocalDateTimeConverter {

    /**
     * For example, with the system zone at UTC, 2020-01-01T10:00+02:00 reads as 2020-01-01T08:00.
     */
    fun read(value: String): LocalDateTime =
        try {
            ZonedDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME)
        } catch (e: Exception) {
            // Date with offset only: take the current time of day in that zone
            val tempAccessor =
                DateTimeFormatter.ISO_OFFSET_DATE.parse(value)
            val timeZoneOffset = ZoneId.from(tempAccessor)
            ZonedDateTime.of(
                LocalDate.from(tempAccessor),
                ZonedDateTime.now().withZoneSameInstant(timeZoneOffset).toLocalTime(),
                timeZoneOffset
            )
        }
            .withZoneSameInstant(ZoneId.systemDefault())
            .toLocalDateTime()


    fun write(value: LocalDateTime): String {
        val zonedDateTime = ZonedDateTime.of(
            value,
            ZoneId.systemDefault()
        )
        return dateFormatter.format(zonedDateTime)
    }
}
