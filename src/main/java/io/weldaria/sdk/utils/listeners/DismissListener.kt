/*
 * Reports a dismiss result as a Boolean, or a DismissFailure.
 */
package io.weldaria.sdk.utils.listeners

import io.weldaria.sdk.utils.enums.DismissFailure

interface DismissListener {
    fun onDismiss(status: Boolean)
    fun onDismissFailure(failure: DismissFailure)
}
