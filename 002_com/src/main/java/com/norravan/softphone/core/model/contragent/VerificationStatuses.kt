/*
 * Maps raw verification status strings to enum values by each entry's lowercase key.
 */
package com.norravan.softphone.core.model.contragent

enum class VerificationStatuses(val key: String) {
    CREATED("created"),
    DRAFT("draft"),
    PRECHECKED("prechecked"),
    DRAFT_AGAIN("draft_again"),
    BLOCKED("blocked"),
    VERIFIED_COMMERCE("verified_commerce"),
    VERIFIED("verified"),
    UNKNOWN("unknown");

    companion object {
        fun from(verificationStatus: String): VerificationStatuses {
            // Needs an exact key match, so "Verified" or "" falls back to UNKNOWN.
            return entries.find { it.key == verificationStatus } ?: UNKNOWN
        }
    }
}
