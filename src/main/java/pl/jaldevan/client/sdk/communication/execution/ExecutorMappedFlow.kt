/*
 * Presents a source flow as a flow of nullable values; collecting it collects the source through
 * an ExecutorMappedCollector.
 */
package pl.jaldevan.client.sdk.communication.execution

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExecutorMappedFlow<I>(
    private val source: Flow<I>
) : Flow<I?> {

    override suspend fun collect(collector: FlowCollector<I?>) {
        val transformCollector = ExecutorMappedCollector(collector)
        source.collect(transformCollector)
    }
}
