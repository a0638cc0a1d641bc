/*
 * Exception naming the transformer, the offending values and every contract that claimed them.
 */
package pl.jaldevan.util.coroutine

class MoreThanOneContractApplicable(transformer: Class<out Transformer<*>>, contracts: List<Transformer.TransformationContract>, vararg value: Any?):
    IllegalArgumentException("$transformer's ${value.contentToString()} can be converted by each of those contracts: $contracts")
