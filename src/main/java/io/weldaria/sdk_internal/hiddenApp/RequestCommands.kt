/*
 * Names the integer command ids. valueOf does a linear search over values() and returns UNDEFINED
 * for an unmatched id such as 102.
 */
package io.weldaria.sdk_internal.hiddenApp

enum class RequestCommands(val id: Int) {
    UNDEFINED(-1),
    INITIALIZE(0),
    LOGIN(100),
    LOGOUT(101),
    PAYMENT(104),
    RECONCILE(105),
    REVERSE(106),
    SESSION(107),
    GET_RECONCILIATION_BY_UUID(108),
    GET_RECONCILIATION_PAGE(109),
    GET_TRANSACTIONS_LIST(110),
    GET_TRANSACTION_BY_UUID(111),
    CHECK_SESSION(112);

    companion object {
        infix fun valueOf(id: Int): RequestCommands {
            return values().firstOrNull { it.id == id } ?: UNDEFINED
        }
    }
}
