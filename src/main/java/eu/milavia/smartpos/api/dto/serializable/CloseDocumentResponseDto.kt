/*
 * Java-serializable result of closing a document, carrying the receipt text lines in an ArrayList.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class CloseDocumentResponseDto(val receiptTextList: ArrayList<String>) : Serializable {
    companion object {
        @Keep
        private const val serialVersionUID: Long = 0
    }
}
