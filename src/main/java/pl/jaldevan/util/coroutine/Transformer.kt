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

    interface TransformationContract

    companion object {
        infix fun <Type> Flow<Type>.bind(transformer: Transformer<Type>): Flow<Type> = flow {
            collect { input -> with(transformer) { transformation(input) } }
        }
    }
}
