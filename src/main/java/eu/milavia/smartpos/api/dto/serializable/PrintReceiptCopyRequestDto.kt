/*
 * Java-serializable value holding one operation id; as a data class it gets equality, hashing and
 * copy from that id.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class PrintReceiptCopyRequestDto(val operationId: String) : Serializable {
    companion object {
        @Keep
        @Suppress("ConstPropertyName")
        private const val serialVersionUID = 0L
    }
}
