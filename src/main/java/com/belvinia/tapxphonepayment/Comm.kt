/*
 * Forwards payment-terminal commands to a single ConnectionProtocol built in init from the given
 * context and properties, adding no logic of its own. The callback supplied at construction is
 * held until setup() passes it to the protocol. setContext() passes an Activity and result
 * launcher to the protocol. Device ids and the last transaction id are written straight onto
 * protocol properties.
 */
package com.belvinia.tapxphonepayment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources

import androidx.activity.result.ActivityResultLauncher

import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback

import java.util.Properties

class Comm(context: Context, properties: Properties, connectionProtocolCallback: IConnectionProtocolCallback) {
    protected var context: Context
    protected var resources: Resources = context.getResources()

    protected var connectionProtocol: ConnectionProtocol
    protected var connectionProtocolCallback: IConnectionProtocolCallback

    init {
        this.context = context
        resources = context.getResources()

        // One protocol instance per Comm; every method below delegates to it.
        connectionProtocol = ConnectionProtocol(context, properties)

        this.connectionProtocolCallback = connectionProtocolCallback
    }

    fun setup() {
        // The callback stored in init is handed to the protocol here rather than when the protocol
        // is built.
        connectionProtocol.setup(connectionProtocolCallback)
    }

    fun connect() {
        connectionProtocol.connect()
    }

    fun close(){
        connectionProtocol.close()
    }

    fun setContext(context: Activity, launcher: ActivityResultLauncher<Intent>) {
        connectionProtocol.setActivityContext(context, launcher)
    }

    fun purchase(amount: Int) {
        // The second argument is fixed at 0 for every purchase; the amount is passed through
        // unchanged, in hundredths when called from TapXphonePayment.
        connectionProtocol.purchase(amount, 0)
    }

    fun cancel() {
        connectionProtocol.cancel()
    }

    fun reversal(amount: Int) {
        connectionProtocol.reversal(amount)
    }

    fun returnOfGoods(amount: Int) {
        connectionProtocol.returnOfGoods(amount)
    }

    fun administration(admCode: Int) {
        connectionProtocol.administration(admCode)
    }

    fun setupDevice() {
        connectionProtocol.setupDevice()
    }

    fun relinkDevice(terminalId: String) {
        // "relink" maps to the protocol's rebindDevice with the given terminal id.
        connectionProtocol.rebindDevice(terminalId)
    }

    fun unlinkDevice() {
        connectionProtocol.unbindDevice()
    }


    fun setMerchantDeviceId(merchantDeviceId:String){
        // Plain property write with no checks in this class.
        connectionProtocol.merchantDeviceId = merchantDeviceId
    }


    fun setLastTransactionId(lastTransactionId:String){
        connectionProtocol.lastTransactionId = lastTransactionId
    }

}
