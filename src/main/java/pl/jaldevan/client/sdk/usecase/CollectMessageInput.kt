/*
 * Drains the input processor's flow, sending each raw message through sendMessage.
 */
package pl.jaldevan.client.sdk.usecase

internal suspend fun BindChannels.collectMessageInput() {
    inputMessageProcessor.flow.collect(
        MessageInputCollector(this)
    )
}
