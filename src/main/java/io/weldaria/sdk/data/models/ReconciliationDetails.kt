/*
 * Groups labeled reconciliation entries for purchases, refunds, their reversals and a total, both
 * parcelable and serializable.
 */
package io.weldaria.sdk.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Snake-case property names such as purchase_reversal serve as the serialized keys.
 */
@Parcelize
@Serializable
data class ReconciliationDetails(
    val purchase: ReconciliationLabelField,
    val refund: ReconciliationLabelField,
    val purchase_reversal: ReconciliationLabelField,
    val refund_reversal: ReconciliationLabelField,
    val total: ReconciliationLabelField
) : Parcelable
