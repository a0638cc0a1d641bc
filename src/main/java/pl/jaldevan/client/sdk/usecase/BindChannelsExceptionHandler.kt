package pl.jaldevan.client.sdk.usecase

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Reenvía las excepciones no capturadas de las corrutinas a [BindChannels.rebindFailedChannel].
 */
internal class BindChannelsExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val channels: BindChannels,
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    /**
     * The context and throwable go unchanged to rebindFailedChannel, and this handler does no
     * recovery of its own.
     */
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) = channels.rebindFailedChannel(context, exception)
}
