package pl.jaldevan.client.sdk.communication.factory

/**
 * Determines how the SDK/client handles incoming and outgoing messages.
 *
 * This sealed class represents different processing strategies for message communication.
 */
sealed class ProcessingExecutorBuildRequest{
    /**
     * Handles messages being received.
     */
    object ReceivingMessageProcessing : ProcessingExecutorBuildRequest()

    /**
     * Handles messages being sent.
     */
    object SendingMessageProcessing : ProcessingExecutorBuildRequest()
}
