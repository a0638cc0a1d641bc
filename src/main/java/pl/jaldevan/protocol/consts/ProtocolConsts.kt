package pl.jaldevan.protocol.consts

/**
 * A shared fallback, so changing it affects every message without its own service id.
 */
object ProtocolConsts {
    /**
     * ServiceId used if message does not contain it or protocol does not support it
     */
    const val DEFAULT_SERVICE_ID = "0"
}
