package pl.jaldevan.protocol.base64

/** Standard Base64 (RFC 4648) of protocol extension data. */
object Base64 {
    fun encode(data: ByteArray): String = java.util.Base64.getEncoder().encodeToString(data)

    fun decode(data: String): ByteArray = java.util.Base64.getDecoder().decode(data.trim())
}
