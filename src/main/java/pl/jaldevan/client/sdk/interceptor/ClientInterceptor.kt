package pl.jaldevan.client.sdk.interceptor

import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.util.domain.Interceptor

/** The caller's view of every message: outgoing before conversion, incoming after parsing. */
fun interface ClientInterceptor : Interceptor<DomainMessage>
