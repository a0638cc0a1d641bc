package pl.jaldevan.app2app.model.protocolversion

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from protocolName, the only constructor property.
 */
@Parcelize
class ProtocolVersionRequest(val protocolName: String) : Parcelable
