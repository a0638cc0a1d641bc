/*
 * Enumerates retailer error kinds; BUSY is the only defined constant.
 */
package pl.jaldevan.transport.converter.utls

internal enum class RetailerErrorType  {
    BUSY
}
