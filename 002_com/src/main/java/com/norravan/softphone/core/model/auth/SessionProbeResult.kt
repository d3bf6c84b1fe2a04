/*
 * Verdict of a session probe, produced by sessionProbeResultOf from probe outcomes.
 */
package com.norravan.softphone.core.model.auth

enum class SessionProbeResult {
    VALID,
    REJECTED,
    UNREACHABLE,
}
