/*
 * Logging callbacks for debug, warning and exception events, plus a debug-enabled check.
 */
package eu.milavia.smartpos.api

interface SmartPosLogger {
    fun isDebugEnabled(): Boolean
    fun onDebug(message: String)
    fun onWarning(message: String)
    fun onException(exception: Exception)
}
