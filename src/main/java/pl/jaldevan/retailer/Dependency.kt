/*
 * Holds a Koin named qualifier for injecting the retailer request and response converters binding.
 */
package pl.jaldevan.retailer

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

/**
 * Dependency injection qualifiers
 */
internal object Dependency {
    val RETAILER_RESPONSE_AND_REQUEST_CONVERTERS: StringQualifier = named("RETAILER_RESPONSE_AND_REQUEST_CONVERTERS")
}
