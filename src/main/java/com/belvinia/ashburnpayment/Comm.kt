/*
 * Wraps a ConnectionProtocol built from the given context and language id, and forwards each
 * payment operation to it unchanged. The callback given to the constructor is stored but only
 * handed to the protocol when setup() is called, so setup() has to come before any protocol events
 * can reach it. setContext swaps in an Activity for the protocol after construction.
 */
package com.belvinia.ashburnpayment

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback

class Comm(
    context: Context,
    protected var connectionProtocolCallback: IConnectionProtocolCallback,  languageId: String
) {
    // Connection protocol (communication with the payment app)
    protected var connectionProtocol: ConnectionProtocol

    // Context
    protected var context: Context

    // Resources
    protected var resources: Resources

    /**
     * Registers the callback with the protocol so that payment app events reach MilaviaPayment.
     */
    fun setup() {
        connectionProtocol.setup(connectionProtocolCallback)
    }

    fun connect() {
        connectionProtocol.connect()
    }

    fun close() {
        connectionProtocol.close()
    }

    fun setContext(context: Activity) {
        connectionProtocol!!.setActivityContext(context)
    }

    fun purchase(amount: Int) {
        // Every purchase is sent with cashier number 0, while returnOfGoods sends no cashier
        // number at all.
        val cashierNumber = 0
        connectionProtocol.purchase(amount, cashierNumber)
    }

    fun cancelDocument(docNumber: String) {
        connectionProtocol!!.cancelDocument(docNumber)
    }

    fun reversal(operationId: String) {
        connectionProtocol!!.reversal(operationId)
    }

    fun returnOfGoods(amount: Int) {
        connectionProtocol!!.returnOfGoods(amount)
    }

    fun administration(admCode: Int) {
        connectionProtocol!!.administration(admCode)
    }


    /**
     * Runs during construction even though it appears after the methods, so connectionProtocol
     * exists before any method can be called; the protocol gets the context and language id here,
     * but not the callback.
     */
    init {
        this.context = context
        resources = context.resources
        connectionProtocol = ConnectionProtocol(context, languageId)
        this.connectionProtocolCallback = connectionProtocolCallback
        this.context = context
        resources = context.resources
        this.connectionProtocolCallback = connectionProtocolCallback
    }
}
