package pl.jaldevan.ecr17.configuration

import pl.jaldevan.util.configuration.ProtocolConfiguration

/** Settings of the Ecr17 protocol; only its presence is read (ProtocolVersionProvider). */
class Ecr17Configuration : ProtocolConfiguration
