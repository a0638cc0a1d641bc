/*
 * Coroutine exception handler meant to be placed in a coroutine context. A
 * TimeoutCancellationException runs the onTimedOut callback so the owner can tear down the stalled
 * attempt. Any other exception is only logged.
 */
package pl.jaldevan.client.core.ipc.manager.exception

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.TimeoutCancellationException
import pl.jaldevan.util.logger.Logger

internal class IPCBindingExceptionHandler(
    private val onTimedOut: () -> Unit,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler) , CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (exception) {
            is TimeoutCancellationException -> {
                Logger.w("[IPC] Connection timed out")
                onTimedOut.invoke()
            }

            else -> Logger.w("[IPC] Error occurred: ${exception.message}")
        }
    }
}
