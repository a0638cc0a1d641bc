package pl.jaldevan.app2app.model.protocolversion

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from protocolName, the only constructor property.
 */
@Parcelize
class ProtocolVersionRequest(val protocolName: String) : Parcelable {
    // What Parcelize would generate: protocolName is the whole parcel.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(protocolName)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProtocolVersionRequest> {
            override fun createFromParcel(source: Parcel) = ProtocolVersionRequest(source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ProtocolVersionRequest>(size)
        }
    }
}
