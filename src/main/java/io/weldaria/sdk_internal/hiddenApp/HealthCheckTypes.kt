/*
 * Maps integer health-check ids to named constants. valueOf scans values() for a matching id and
 * returns None for any unknown one, so valueOf(1), which no constant uses, gives None.
 */
package io.weldaria.sdk_internal.hiddenApp

enum class HealthCheckTypes(val id: Int) {
    None(-1),
    BaseLineFailed(2),
    AppUpdateRequired(3),
    TerminalUpdating(4),
    TerminalReconciling(5),
    NfcDisable(6),
    NfcNotFound(7),
    LocationMissing(8),
    NoConnectivity(9),
    NotSecure(10),
    DeveloperModeOn(11),
    LocationPermissionMissing(12),
    VpnDetected(13),
    OperationNotSupported(14),
    PhoneStateDisabled(15);

    companion object {
        infix fun valueOf(id: Int): HealthCheckTypes {
            return HealthCheckTypes.values().firstOrNull { it.id == id } ?: None
        }
    }
}
