/*
 * Facade over ConnectionProtocol: the constructor builds one protocol from the context and
 * language id, and each method forwards to it. setup is the only call that passes the stored
 * callback into the protocol. The amount and code arguments go through unchanged, except that
 * purchase adds a fixed second argument.
 */
package com.belvinia.pm500payment

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback

class Comm(context: Context, languageId: String, connectionProtocolCallback: IConnectionProtocolCallback) {
    protected var context: Context
    protected var resources: Resources
    protected var connectionProtocol: ConnectionProtocol
    protected var connectionProtocolCallback: IConnectionProtocolCallback

    /**
     * Resources are read from the context passed to the constructor, and the protocol is created
     * here, once per Comm.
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

    fun setup() {
        connectionProtocol.setup(connectionProtocolCallback)
    }

    fun connect() {
        connectionProtocol.connect()
    }

    fun close() {
        connectionProtocol.close()
    }

    /**
     * Takes an Activity rather than the constructor's Context and hands it only to the protocol;
     * the stored context field is left unchanged.
     */
    fun setContext(context: Activity) {
        connectionProtocol.setActivityContext(context)
    }

    fun purchase(amount: Int) {
        // The second argument is always passed as 0.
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

    /**
     * The admCode is forwarded unchanged.
     */
    fun administration(admCode: Int) {
        connectionProtocol.administration(admCode)
    }
}
