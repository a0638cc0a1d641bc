/*
 * Installs a ZxingBarcodeProcessor into the shared camera scanner fragment and reveals the aimer
 * overlay on session callbacks, with newInstance as the plain factory.
 */
package com.solralio.payment_sdk.scanner.barcode.zxing

import android.os.Bundle
import android.view.View

import com.solralio.payment_sdk.R
import com.solralio.payment_sdk.scanner.Aimer
import com.solralio.payment_sdk.scanner.SessionData
import com.solralio.payment_sdk.scanner.barcode.CameraScannerFragment
import com.solralio.platform.LogLevel
import com.solralio.platform.logger.Logger

class ZxingScannerFragment : CameraScannerFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.log(LogLevel.LOG_DEBUG, TAG + "onActivityCreated")
        setBarcodeProcessor(ZxingBarcodeProcessor())
    }

    override fun onSessionCallback(sessionState: SessionData.SessionState) {
        super.onSessionCallback(sessionState)
        // requireView throws IllegalStateException when the fragment has no view, and the aimer is
        // shown for every session state passed in.
        this.requireView().findViewById<Aimer>(R.id.aimer).visibility = View.VISIBLE
    }

    companion object {

        /**
         * Prefix for debug log lines, concatenated directly with the event name.
         */
        private val TAG = ZxingScannerFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): ZxingScannerFragment {
            return ZxingScannerFragment()
        }
    }
}
