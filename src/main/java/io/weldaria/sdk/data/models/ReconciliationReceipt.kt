/*
 * Holds one reconciliation receipt as an immutable record that kotlinx.serialization can encode
 * and decode and that Android can pass between components as a Parcelable.
 */
package io.weldaria.sdk.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The tid property is read from and written to the card_acceptor_terminal_id key, and schemes
 * defaults to an empty list, so input without that key still decodes.
 */
@Serializable
@Parcelize
data class ReconciliationReceipt(
    val id : String,
    val date : String,
    val time : String,
    val is_balanced: LabelField<Boolean>,
    val details : ReconciliationDetails,
    val schemes : List<ReconciliationSchemes> = emptyList(),
    val currency : LocalizationField,
    val qr_code : String,
    val merchant : Merchant,
    @SerialName("card_acceptor_terminal_id") val tid : String,
    val system_trace_audit_number : String,
    val pos_software_version_number : String,
) : Parcelable
