/*
 * Ordered stages a Matrix session passes through before chat notifications are ready.
 */
package com.norravan.softphone.kmp.infrastructure

enum class MatrixNotificationReadiness {
    NOT_SIGNED_IN,
    CONNECTING,
    WAITING_FIRST_SYNC,
    READY,
}
