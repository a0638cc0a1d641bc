/*
 * Converts CRFCardIdentification to and from its string code for Simple XML.
 */
package pl.jaldevan.nexo.retailerapi.carrefour

import org.simpleframework.xml.transform.Transform

class CRFCardIdentificationTransformer : Transform<CRFCardIdentification> {
    /**
     * A null value writes an empty string.
     */
    override fun write(value: CRFCardIdentification?): String = value?.value ?: value?.name ?: ""

    override fun read(value: String?): CRFCardIdentification? = CRFCardIdentification.values().find { cardIdentification -> cardIdentification.value == value }
}
