/*
 * Public top-level constant holding the key string INTENT_BUNDLE.
 */
package eu.milavia.smartpos.api

const val INTENT_BUNDLE_KEY = "INTENT_BUNDLE"
