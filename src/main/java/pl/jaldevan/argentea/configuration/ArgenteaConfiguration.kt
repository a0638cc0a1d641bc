package pl.jaldevan.argentea.configuration

import pl.jaldevan.util.configuration.ProtocolConfiguration

/** Settings of the Argentea protocol; only its presence is read (ProtocolVersionProvider). */
class ArgenteaConfiguration : ProtocolConfiguration
