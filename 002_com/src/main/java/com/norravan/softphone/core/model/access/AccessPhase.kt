/*
 * Three-valued phase: LOADING, READY and DEGRADED, in declaration order.
 */
package com.norravan.softphone.core.model.access

enum class AccessPhase {
    LOADING,
    READY,
    DEGRADED,
}
