/*
 * Runs the output processor's flow until it completes, discarding each emitted value.
 */
package pl.jaldevan.client.sdk.usecase

import kotlinx.coroutines.flow.collect

internal suspend fun BindChannels.collectMessageOutput() {
  outputMessageProcessor.flow.collect()
}
