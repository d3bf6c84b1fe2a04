/*
 * Enumerates the send states an outgoing Matrix message can report.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

enum class MatrixSendStatus {
    SENDING,
    SENT,
    DELIVERED,
    READ,
    FAILED,
}
