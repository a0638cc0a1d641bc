package pl.jaldevan.app2app.model.state

import android.os.Parcel
import android.os.Parcelable
import pl.jaldevan.aidl.kotlin.model.TransactionState

/**
 * The transaction state the server sends with a foreground request. This class writes and reads
 * the parcel of every kind (so the kinds carry no parcel code of their own). The parcel holds the type
 * (0 idle, 1 payment, 2 authorisation, 3 processing) and the fields, so one [CREATOR] reads every
 * kind; [toIpcTransactionStateState] gives the kind's own class.
 */
open class IPCTransactionState(
    val type: Int,
    open val amount: String? = null,
    open val language: String? = null,
    open val message: String? = null,
    open val transactionType: String? = null,
) : Parcelable {
    final override fun describeContents() = 0

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(amount)
        dest.writeString(language)
        dest.writeString(message)
        dest.writeString(transactionType)
    }

    fun toIpcTransactionStateState(): IPCTransactionState? {
        return when (type) {
        0 -> IdleTransactionState()
        1 -> PaymentTransactionState(amount ?: return null, language ?: return null, transactionType)
        2 -> AuthorisationTransactionState(amount ?: return null, language ?: return null, transactionType)
        3 -> CommonProcessingState(message ?: return null)
        else -> null
        }
    }

    fun toTransactionState(): TransactionState = when (val state = toIpcTransactionStateState()) {
        is PaymentTransactionState -> TransactionState.PaymentProcessing(state.amount, state.language, state.transactionType)
        is AuthorisationTransactionState -> TransactionState.Authorization(state.amount, state.language, state.transactionType)
        is CommonProcessingState -> TransactionState.ProcessingOperation(state.message)
        else -> TransactionState.Idle
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IPCTransactionState> {
            override fun createFromParcel(source: Parcel) = IPCTransactionState(
                source.readInt(), source.readString(), source.readString(), source.readString(), source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<IPCTransactionState>(size)
        }

        fun fromTransactionState(state: TransactionState): IPCTransactionState = when (state) {
            TransactionState.Idle -> IdleTransactionState()
            is TransactionState.PaymentProcessing -> PaymentTransactionState(state.amount, state.language, state.transactionType)
            is TransactionState.Authorization -> AuthorisationTransactionState(state.amount, state.language, state.transactionType)
            is TransactionState.ProcessingOperation -> CommonProcessingState(state.message)
        }
    }
}
