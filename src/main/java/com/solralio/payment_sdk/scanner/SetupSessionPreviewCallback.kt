/*
 * Forwards each non-null preview frame to the current streaming callback on its
 * previewFrameHandler, together with the preview size fixed at construction.
 */
package com.solralio.payment_sdk.scanner

import android.hardware.Camera
import android.util.Size

class SetupSessionPreviewCallback(
    private val controller: Camera1Controller, private val previewSize: Size
) : Camera.PreviewCallback {

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (data == null) {
            return
        }
        // Frames that arrive after closeCamera cleared streamingData are dropped.
        val streamData = controller.streamingData ?: return
        streamData.previewFrameHandler?.post {
            streamData.onPreviewFrame?.invoke(
                data, previewSize.width, previewSize.height
            )
        }
    }

}
