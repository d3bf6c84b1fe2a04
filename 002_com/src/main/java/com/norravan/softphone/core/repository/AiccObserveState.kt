/*
 * Observation outcomes per room: aiccEnterDelay returns null for PENDING, 0 for FAILED, and its
 * observed delay for DONE.
 */
package com.norravan.softphone.core.repository

enum class AiccObserveState {
    PENDING,
    DONE,
    FAILED,
}
