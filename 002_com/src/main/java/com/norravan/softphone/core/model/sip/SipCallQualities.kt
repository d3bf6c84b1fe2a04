/*
 * Grades call quality, with UNKNOWN as the first, ordinal-zero entry.
 */
package com.norravan.softphone.core.model.sip

enum class SipCallQualities {
    UNKNOWN,
    EXCELLENT,
    GOOD,
    FAIR,
    POOR;
}
