package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.ReconcileFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.ReconcileListener
import java.util.UUID

// The login timeout is left at its default value.
internal suspend fun WeldaRiaLogicBase.reconcileOnNotAuthenticated(reconcileId: UUID, enableUiDismiss: Boolean, enableReceiptUi: Boolean, adminPin: String?, finishTimeOut: Long, listener: ReconcileListener) =
    login(enableUiDismiss = enableUiDismiss, onSuccess = { reconcile(reconcileId, enableReceiptUi, enableUiDismiss, adminPin, finishTimeOut, listener) },
        onInvalidStatus = { errors: List<StatusCheckError> -> listener.onReconcileFailed(ReconcileFailure.InvalidStatus(errors)) }, onError = { reason: String -> listener.onReconcileFailed(ReconcileFailure.AuthenticationFailed(reason)) })
