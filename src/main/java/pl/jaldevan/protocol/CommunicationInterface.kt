package pl.jaldevan.protocol

/** Marker of a protocol's command API, the calls a caller of the SDK makes. */
interface CommunicationInterface
