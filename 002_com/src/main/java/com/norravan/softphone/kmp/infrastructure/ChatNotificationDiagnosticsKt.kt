/*
 * Maps three connection flags to a readiness level.
 */
@file:JvmName("ChatNotificationDiagnosticsKt")

package com.norravan.softphone.kmp.infrastructure

fun matrixNotificationReadiness(
    identityVerified: Boolean,
    connected: Boolean,
    baselineReady: Boolean,
): MatrixNotificationReadiness =
    when {
        // The checks run in order and the first unmet one wins, so an unverified identity gives
        // NOT_SIGNED_IN even when connected.
        !identityVerified -> MatrixNotificationReadiness.NOT_SIGNED_IN
        !connected -> MatrixNotificationReadiness.CONNECTING
        !baselineReady -> MatrixNotificationReadiness.WAITING_FIRST_SYNC
        else -> MatrixNotificationReadiness.READY
    }
