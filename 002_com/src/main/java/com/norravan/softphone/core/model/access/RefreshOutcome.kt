/*
 * Result of a refresh attempt: it either updated or failed.
 */
package com.norravan.softphone.core.model.access

enum class RefreshOutcome {
    UPDATED,
    FAILED,
}
