/*
 * Declares a two-way mapping between a domain type and a retailer type, with both exposed as
 * KClass values.
 */
package pl.jaldevan.util.domain

import kotlin.reflect.KClass

interface Converter<Domain : Any, Retailer : Any> {

    val domainType: KClass<Domain>

    val retailerType: KClass<Retailer>

    fun convertRetailer(from: Retailer): Domain

    fun convertDomain(from: Domain): Retailer
}
