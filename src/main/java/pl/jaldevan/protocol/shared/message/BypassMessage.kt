package pl.jaldevan.protocol.shared.message

/** A message that is sent and received as its raw text, with no conversion. */
interface BypassMessage
