/*
 * Writes debug, warning and error entries to Android's log under one shared tag.
 */
package pl.jaldevan.util.logger

import android.util.Log

object Logger {
    private const val LOG_TAG = "APP2APP-SDK"

    fun d(data: Any): Int = Log.d(LOG_TAG, "$data")
    fun w(data: Any?): Int = Log.w(LOG_TAG, "$data")
    fun e(data: Throwable): Int = Log.e(LOG_TAG, data.message, data)
}
