@file:JvmName("LocalDateTimeConverterKt")

package pl.jaldevan.retailer.parser.extension

import org.threeten.bp.format.DateTimeFormatter

/**
 * S prints one fraction digit (tenths); xxx prints the offset as +HH:MM, never Z.
 */
internal val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.Sxxx")
