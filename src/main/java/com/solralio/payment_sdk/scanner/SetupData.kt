/*
 * Pairs a completion callback with the Handler and Context a setup step needs.
 */
package com.solralio.payment_sdk.scanner

import android.content.Context
import android.os.Handler

data class SetupData(
    val onComplete: () -> Unit,
    val handler: Handler,
    val context: Context
)
