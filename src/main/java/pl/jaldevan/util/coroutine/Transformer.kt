package pl.jaldevan.util.coroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Per input, the transformer may emit any number of values, and inputs are handled one at a time,
 * in order.
 */
fun interface Transformer<Type> {
    suspend fun FlowCollector<Type>.transformation(input: Type)

    /** Runs once after the last input, so a transformer can emit what it still holds. */
    suspend fun FlowCollector<Type>.completion() {}

    interface TransformationContract

    companion object {
        infix fun <Type> Flow<Type>.bind(transformer: Transformer<Type>): Flow<Type> = flow {
            collect { input -> with(transformer) { transformation(input) } }
            with(transformer) { completion() }
        }
    }
}
