/*
 * Groups runs of supported flow values into one merged value and works as a stateful step that is
 * called once per element and once at completion. Each supported input is added to a shared
 * buffer, and then every contract is asked whether that buffer is complete. An unsupported input
 * first flushes the buffer in arrival order and then passes through itself.
 */
package pl.jaldevan.util.coroutine

import kotlinx.coroutines.flow.FlowCollector

/**
 * Buffers supported values until exactly one contract reports the buffer complete, then emits that
 * contract's merged value. Values still buffered when the upstream flow ends are emitted unmerged.
 * The buffer is instance state, so an instance must not be shared between concurrent flows.
 */
class Merger<Type>(private val transformationContractList: List<MergerContract<Type>>): Transformer<Type> {

    /**
     * A contract claims values through isSupported, uses isComplete to decide when the buffered
     * list forms a whole, and builds the single replacement value with transform.
     */
    interface MergerContract<Type> : Transformer.TransformationContract {
        fun isSupported(value: Type): Boolean
        fun isComplete(values: List<Type>): Boolean
        fun transform(values: List<Type>): Type
    }

    /**
     * Holds supported values in arrival order since the last emission; it is emptied after every
     * merge or flush.
     */
    private var accumulatedValue: MutableList<Type> = mutableListOf()

    override suspend fun FlowCollector<Type>.transformation(input: Type) {
        if (!shouldBeMerged(input)) {
            emitAllAccumulatedValues()
            emit(input)
            return
        }
        accumulatedValue.add(input)
        // Example with one contract that is complete at two values: input a gives [a] with no
        // complete contract, so nothing is emitted; input b gives [a, b], and transform([a, b]) is
        // emitted. An unsupported c arriving after a emits a, then c.
        getTransformationContract()
            .onSuccess {
                val output = it.transform(accumulatedValue)
                emit(output)
                accumulatedValue.clear()
            }
            .onFailure {
                if (it is MoreThanOneContractApplicable) {
                    it.printStackTrace()
                    emitAllAccumulatedValues()
                }
            }
    }

    override suspend fun FlowCollector<Type>.completion() = emitAllAccumulatedValues()

    private suspend fun FlowCollector<Type>.emitAllAccumulatedValues() {
        if (accumulatedValue.isEmpty()) {
            accumulatedValue.clear()
            return
        }

        accumulatedValue.forEach { emit(it) }
        accumulatedValue.clear()
    }

    private fun shouldBeMerged(value: Type) =
        if (transformationContractList.isNullOrEmpty()) {
            false
        } else {
            transformationContractList.any { it.isSupported(value) }
        }

    private fun getTransformationContract(): Result<MergerContract<Type>> =
        runCatching {
            // Counting first lets an ambiguous buffer be reported with every matching contract,
            // instead of silently taking the first.
            val amountOfTransformerThatAreCompleted = transformationContractList.count { it.isComplete(accumulatedValue) }
            if (amountOfTransformerThatAreCompleted > 1) {
                throw MoreThanOneContractApplicable(
                    Merger::class.java,
                    transformationContractList.filter { it.isComplete(accumulatedValue) },
                    *accumulatedValue.toTypedArray<Any?>())
            } else {
                transformationContractList.firstOrNull { it.isComplete(accumulatedValue) } ?: throw TransformationContractNotFoundException
            }
        }
}
