package pl.jaldevan.util.configuration

/** The settings of one protocol, handed to the SDK by its caller. */
interface ProtocolConfiguration
