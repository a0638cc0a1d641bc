package com.solralio.payment_sdk.scanner.barcode.zxing

import com.solralio.payment_sdk.scanner.BufferHolder
import com.solralio.payment_sdk.scanner.Rotation

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

/**
 * Data class combining frames buffer [rotateChannel],
 * the [receiveChannel] job and
 * processing orientation [rotation].
 */
data class RotateChannelHolder(
    val rotateChannel: Channel<BufferHolder>,
    val receiveChannel: Job,
    val rotation: Rotation
)
