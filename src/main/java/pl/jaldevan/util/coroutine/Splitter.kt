/*
 * Replaces each flow value that exactly one contract supports with the pieces returned by that
 * contract's split, emitted in order; all other values pass through unchanged.
 */
package pl.jaldevan.util.coroutine

import kotlinx.coroutines.flow.FlowCollector

class Splitter<Type>(private val transformationContractList: List<SplitterContract<Type>>): Transformer<Type> {

    /**
     * isSupported selects values; split returns the elements emitted in place of one value, and an
     * empty list emits nothing for it.
     */
    interface SplitterContract<Type> : Transformer.TransformationContract {
        fun isSupported(value: Type): Boolean
        fun split(value: Type): List<Type>
    }

    override suspend fun FlowCollector<Type>.transformation(input: Type) {
        if (!isSplittable(input)) {
            emit(input)
            return
        }
        getTransformationContract(input)
            .onSuccess {
                it.split(input)
                    .forEach { element -> emit(element) }
            }
            .onFailure {
                // Several supporting contracts make the lookup fail; the stack trace is printed
                // and the original value is emitted, so the value is not dropped.
                it.printStackTrace()
                emit(input)
            }
    }

    private fun getTransformationContract(value: Type): Result<SplitterContract<Type>> =
        runCatching {
            // Every contract is asked, so an ambiguous value is reported with all contracts that
            // claim it rather than taking the first.
            val amountOfTransformerThatAreCompleted = transformationContractList.count { it.isSupported(value) }
            if (amountOfTransformerThatAreCompleted > 1) {
                throw MoreThanOneContractApplicable(
                    Splitter::class.java,
                    transformationContractList.filter { it.isSupported(value) },
                    value)
            } else {
                transformationContractList.firstOrNull { it.isSupported(value) } ?: throw TransformationContractNotFoundException
            }
        }

    private fun isSplittable(value: Type) =
        if (transformationContractList.isNullOrEmpty()) {
            false
        } else {
            transformationContractList.any { it.isSupported(value) }
        }

}
