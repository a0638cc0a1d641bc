package com.solralio.payment_sdk.scanner.barcode.zxing

import com.solralio.payment_sdk.scanner.BufferHolder
import com.solralio.payment_sdk.scanner.QueueEntry
import com.solralio.payment_sdk.scanner.Rotation

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Data class combining frames buffer [processChannel],
 * the [receiveChannel] of queue entries and
 * processing orientation [rotation].
 */
data class ProcessChannelHolder(
    val processChannel: Channel<BufferHolder>,
    val receiveChannel: ReceiveChannel<QueueEntry>,
    val rotation: Rotation
)
