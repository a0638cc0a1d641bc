package pl.jaldevan.transport.intent.model

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The writer and reader below share this one key, so an intent holds at most one TransportBundle.
 */
private const val PARCELABLE_KEY = "DATA_PARCEL"

/**
 * Parcelable class, which wraps
 * information needed for proper backward communication
 * and raw data Bundle
 * */
@Parcelize
data class TransportBundle(
    val applicationPackage: String,
    val requestCode: Int,
    val action: String,
    val bundle: Bundle,
) : Parcelable {
    companion object {
        // Adds [Parcelable] to [Intent] for the future read
        operator fun Intent.plus(bundle: TransportBundle) {
            // Changes the receiver intent and returns Unit, so `intent + bundle` is a statement
            // and produces no new Intent.
            putExtra(PARCELABLE_KEY, bundle)
        }

        // Reads [Parcelable] from given [Intent]
        @Suppress("DEPRECATION")
        val Intent.transportBundle: TransportBundle?
            get() = extras?.getParcelable(PARCELABLE_KEY)
    }
}
