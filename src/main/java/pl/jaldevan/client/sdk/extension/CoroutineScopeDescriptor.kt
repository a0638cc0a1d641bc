/*
 * A named coroutine context element, looked up in a context through its companion key
 * DescriptorElementKey.
 */
package pl.jaldevan.client.sdk.extension

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class CoroutineScopeDescriptor(val contextName: String): AbstractCoroutineContextElement(DescriptorElementKey) {
    companion object DescriptorElementKey : CoroutineContext.Key<CoroutineScopeDescriptor>
}
