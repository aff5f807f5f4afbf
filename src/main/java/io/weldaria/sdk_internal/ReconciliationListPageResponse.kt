/*
 * Forwards a reconciliation page response bundle to its handler, reordering the arguments so the
 * listener comes first.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.listeners.GetReconciliationPageListener

/**
 * Both callbacks are passed through untouched, and this wrapper never invokes them itself.
 */
internal suspend fun reconciliationListPageResponse(
    bundle: Bundle,
    listener: GetReconciliationPageListener,
    onNotAuthenticated: suspend () -> Unit,
    onInstallRequired: suspend () -> Unit,
) = handleGetReconciliationListPageResponse(
    listener,
    bundle,
    onNotAuthenticated,
    onInstallRequired,
)
