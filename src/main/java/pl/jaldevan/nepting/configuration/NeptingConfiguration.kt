package pl.jaldevan.nepting.configuration

import pl.jaldevan.util.configuration.ProtocolConfiguration

/** Settings of the Nepting protocol; only its presence is read (ProtocolVersionProvider). */
class NeptingConfiguration : ProtocolConfiguration
