package pl.jaldevan.lti.configuration

import pl.jaldevan.util.configuration.ProtocolConfiguration

/** Settings of the Lti protocol; only its presence is read (ProtocolVersionProvider). */
class LtiConfiguration : ProtocolConfiguration
