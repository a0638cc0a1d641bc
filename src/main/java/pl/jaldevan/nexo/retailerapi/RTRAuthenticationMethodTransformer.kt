/*
 * Lets Simple XML write RTRAuthenticationMethod as its value string and read that string back.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

internal class RTRAuthenticationMethodTransformer : Transform<RTRAuthenticationMethod> {

    override fun write(value: RTRAuthenticationMethod?): String {
        // Uses the constant name if value is null; a null enum becomes an empty string.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRAuthenticationMethod? {
        // The first constant whose value equals the text wins, else null.
        return RTRAuthenticationMethod.values().find { it.value == value }
    }
}
