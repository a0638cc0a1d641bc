/*
 * Models a diagnosis request that can be read and written both as JSON through Gson and as XML
 * through Simple, using the same names in both forms. Each property repeats its Simple annotation
 * on the field and the constructor parameter, so Simple can write it and also build the immutable
 * data class when reading.
 */
package pl.jaldevan.nexo.retailerapi.diagnosis

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * POIID and HostDiagnosisFlag become XML attributes of DiagnosisRequest. Because AcquirerID is
 * inline, each value is its own AcquirerID child with no wrapping list element. Every property is
 * optional and defaults to null.
 */
@Root(name = "DiagnosisRequest")
data class RTRDiagnosisRequest(

    @SerializedName("POIID")
    @field:Attribute(name = ("POIID"), required = false)
    @param:Attribute(name = ("POIID"), required = false)
    val poiID: String? = null,

    @SerializedName("HostDiagnosisFlag")
    @field:Attribute(name = ("HostDiagnosisFlag"), required = false)
    @param:Attribute(name = ("HostDiagnosisFlag"), required = false)
    val hostDiagnosisFlag: Boolean? = null,

    @SerializedName("AcquirerID")
    @field:ElementList(entry = ("AcquirerID"), inline = true, required = false)
    @param:ElementList(entry = ("AcquirerID"), inline = true, required = false)
    val acquirerID: List<String>? = null
)
