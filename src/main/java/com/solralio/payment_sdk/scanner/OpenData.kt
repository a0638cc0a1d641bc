package com.solralio.payment_sdk.scanner

import android.os.Handler

/**
 * Contains all the necessary data required to open the camera scanner
 */
 data class OpenData(val cameraId: String,
                     val callback: (OpenState) -> Unit,
                     val handler: Handler,
                     val focusMoveCallback: ((Boolean) -> Unit)? = null) {
     /**
      * The values passed to callback, covering both finished states and in-progress opening and
      * closing.
      */
     enum class OpenState {
         OPENED,
         CLOSED,
         ERROR,
         OPENING,
         CLOSING
     }
}
