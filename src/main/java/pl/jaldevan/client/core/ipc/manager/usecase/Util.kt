/*
 * Provides a blocking call with a timeout and per-call single-thread dispatchers for the connect
 * use case.
 */
package pl.jaldevan.client.core.ipc.manager.usecase

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

internal object Util {
    fun <ReturnType> doWithTimeout(
        coroutineContext: CoroutineContext,
        exceptionHandler: CoroutineExceptionHandler,
        timeoutMillis: Long,
        block: suspend () -> ReturnType
    ): ReturnType? {
        return runBlocking(coroutineContext) {
            withContext(exceptionHandler) {
                try {
                    withTimeout(timeoutMillis) {
                        block()
                    }
                } catch (e: Throwable) {
                    exceptionHandler.handleException(this.coroutineContext, e)
                    null
                }
            }
        }
    }

    /**
     * Each call starts a new executor thread, so the caller must close the dispatcher to release
     * it.
     */
    fun singleThreadContext(): ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
}
