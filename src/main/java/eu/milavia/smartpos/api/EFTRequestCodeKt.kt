/*
 * Private bounds for request codes; every EFTRequestCode value lies between them.
 */
package eu.milavia.smartpos.api

private const val ALLOWED_REQUEST_RANGE_MIN = 42600
private const val ALLOWED_REQUEST_RANGE_MAX = 42700
