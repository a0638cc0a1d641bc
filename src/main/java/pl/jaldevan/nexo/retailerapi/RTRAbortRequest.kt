/*
 * Holds an AbortRequest as an immutable value that Simple XML and Gson map under the same names,
 * with MessageReference and AbortReason as child elements.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Annotations sit on both field and constructor parameter so Simple XML can build this data class
 * through its constructor.
 */
@Root(name = "AbortRequest")
data class RTRAbortRequest(
        @field: Element(name = "MessageReference") @param:Element(name = "MessageReference")
        @field:SerializedName("MessageReference")
        val messageReference: RTRMessageReference,

        @field: Element(name = "AbortReason") @param:Element(name = "AbortReason")
        @field:SerializedName("AbortReason")
        val abortReason: String
)
