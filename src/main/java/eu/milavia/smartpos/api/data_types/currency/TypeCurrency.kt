/*
 * Currency with a code, a name and an optional title, made Serializable with a fixed
 * serialVersionUID that @Keep preserves.
 */
package eu.milavia.smartpos.api.data_types.currency

import androidx.annotation.Keep

import java.io.Serializable

public data class TypeCurrency(
    val code: String,
    val name: String,
    val title: String?,
) : Serializable {
    companion object {
        @Keep
        private const val serialVersionUID: Long = 0L
    }
}
