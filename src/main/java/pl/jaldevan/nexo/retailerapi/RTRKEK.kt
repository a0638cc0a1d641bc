/*
 * Models a KEK block shared by XML and JSON: Version and EncryptedKey are XML attributes,
 * KEKIdentifier and KeyEncryptionAlgorithm child elements, all required, with Gson keys matching
 * the XML names.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Each property carries both field and param annotations so Simple XML can write the fields and
 * rebuild this immutable class through its constructor.
 */
@Root(name = "KEK")
data class RTRKEK(

    @SerializedName("Version")
    @field:Attribute(name = "Version", required = true)
    @param:Attribute(name = "Version", required = true)
    val version: String,

    @SerializedName("KEKIdentifier")
    @field:Element(name = "KEKIdentifier", required = true)
    @param:Element(name = "KEKIdentifier", required = true)
    val kekIdentifier: RTRKEKIdentifier,

    @SerializedName("KeyEncryptionAlgorithm")
    @field:Element(name = "KeyEncryptionAlgorithm", required = true)
    @param:Element(name = "KeyEncryptionAlgorithm", required = true)
    val keyEncryptionAlgorithm: RTRKeyEncryptionAlgorithm,

    @SerializedName("EncryptedKey")
    @field:Attribute(name = "EncryptedKey", required = true)
    @param:Attribute(name = "EncryptedKey", required = true)
    val encryptedKey: String
)
