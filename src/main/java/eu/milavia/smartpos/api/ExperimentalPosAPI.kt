package eu.milavia.smartpos.api

import kotlin.RequiresOptIn
import kotlin.annotation.AnnotationRetention

/**
 * Marks an API as experimental; using it requires an explicit opt-in.
 */
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@Retention(AnnotationRetention.BINARY)
public annotation class ExperimentalPosAPI
