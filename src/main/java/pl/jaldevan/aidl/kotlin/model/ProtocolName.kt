/*
 * Wraps a protocol name string, so ProtocolName("Lti") equals the predefined LTI constant by
 * data-class equality.
 */
package pl.jaldevan.aidl.kotlin.model

data class ProtocolName(val value: String) {
    companion object {
        val NEPTING = ProtocolName("Nepting")
        val ARGENTEA = ProtocolName("Argentea")
        val LTI = ProtocolName("Lti")
        val ECR17 = ProtocolName("Ecr17")
        val RETAILER = ProtocolName("Retailer")
    }
}
