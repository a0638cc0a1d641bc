/*
 * Supplies Koin with an AnalyzeRawDomainBundleProcessor, built as AnalyzeRawToDomainBundle around
 * the DomainMessage interceptor.
 */
package pl.jaldevan.client.di

import org.koin.core.definition.Definition
import pl.jaldevan.client.sdk.communication.processor.AnalyzeRawDomainBundleProcessor
import pl.jaldevan.client.sdk.communication.processor.AnalyzeRawToDomainBundle
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.util.domain.Interceptor

/**
 * This definition builds the processor directly rather than through MessageProcessorFactory, so it
 * needs no RetailerProtocol.
 */
internal val analyzeRawDomainBundleProcessorDefinition: Definition<AnalyzeRawDomainBundleProcessor> =
    { AnalyzeRawToDomainBundle(get<Interceptor<DomainMessage>>()) }
