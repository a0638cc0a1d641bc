package pl.jaldevan.transport.factory

import pl.jaldevan.util.domain.DomainMessage

/**
 * The [DomainRequestFactory] provides implementations for [DomainMessage].
 */
interface DomainRequestFactory<ActualType : DomainMessage>
