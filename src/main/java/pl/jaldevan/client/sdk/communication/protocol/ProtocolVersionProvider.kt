/*
 * Reports a protocol version only when a configuration of the matching type is present in the
 * injected list. Each branch looks for the first instance of its configuration class and maps any
 * hit to a fixed literal, so the configuration's contents never affect the result.
 */
package pl.jaldevan.client.sdk.communication.protocol

import pl.jaldevan.aidl.kotlin.model.ProtocolName
import pl.jaldevan.argentea.configuration.ArgenteaConfiguration
import pl.jaldevan.ecr17.configuration.Ecr17Configuration
import pl.jaldevan.lti.configuration.LtiConfiguration
import pl.jaldevan.nepting.configuration.NeptingConfiguration
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.util.configuration.ProtocolConfiguration

class ProtocolVersionProvider(
    private val protocolConfiguration: List<ProtocolConfiguration>
) {

    /**
     * Null means the protocol is not configured or is a name not handled here; for example, a list
     * holding only an LtiConfiguration yields "1.0" for LTI and null for ARGENTEA.
     */
    fun provideVersion(protocolName: ProtocolName): String? = when (protocolName) {
        ProtocolName.ARGENTEA -> protocolConfiguration
            .firstOrNull { it is ArgenteaConfiguration }
            ?.let {
                "1.0"
            }
        ProtocolName.ECR17 -> protocolConfiguration
            .firstOrNull { it is Ecr17Configuration }
            ?.let {
                "1.0"
            }
        ProtocolName.LTI -> protocolConfiguration
            .firstOrNull { it is LtiConfiguration }
            ?.let {
                "1.0"
            }
        ProtocolName.NEPTING -> protocolConfiguration
            .firstOrNull { it is NeptingConfiguration }
            ?.let {
                "1.0"
            }
        // RETAILER reports a literal that differs from the other branches' "1.0".
        ProtocolName.RETAILER -> protocolConfiguration
            .firstOrNull { it is RetailerConfiguration }
            ?.let {
                "1.0-d32d7b8"
            }
        else -> null
    }
}
