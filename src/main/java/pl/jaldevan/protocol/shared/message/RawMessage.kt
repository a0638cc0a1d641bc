/*
 * Marker type whose three nested classes each wrap an untyped payload as plain raw, request or
 * response data.
 */
package pl.jaldevan.protocol.shared.message

interface RawMessage {
    open class Raw(open val data: Any) : RawMessage
    open class RawRequest(open val data: Any) : RawMessage
    open class RawResponse(open val data: Any) : RawMessage
}
