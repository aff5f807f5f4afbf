/*
 * Holds six nullable session strings that kotlinx.serialization can serialize or an Android Parcel
 * can carry, read back in the order they were written.
 */
package io.weldaria.sdk.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SessionInfo(
    val userName: String?,
    val phone: String?,
    val email: String?,
    val tid: String?,
    val merchantEn: String?,
    val merchantAr: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel, because swapping two lines
     * would put values into the wrong fields.
     */
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(userName)
        p.writeString(phone)
        p.writeString(email)
        p.writeString(tid)
        p.writeString(merchantEn)
        p.writeString(merchantAr)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionInfo> = Creator()
    }

    class Creator : Parcelable.Creator<SessionInfo> {
        override fun createFromParcel(p: Parcel) = SessionInfo(
            p.readString(), p.readString(), p.readString(), p.readString(),
            p.readString(), p.readString()
        )
        override fun newArray(size: Int) = arrayOfNulls<SessionInfo>(size)
    }
}
