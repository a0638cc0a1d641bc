package pl.jaldevan.app2app.model.protocolversion

import android.os.Parcel
import android.os.Parcelable

/**
 * The parcel code is written out below: protocolName, the only constructor property, is the
 * whole parcel.
 */
class ProtocolVersionRequest(val protocolName: String) : Parcelable {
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
