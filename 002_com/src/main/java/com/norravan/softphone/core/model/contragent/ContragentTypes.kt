/*
 * Classifies a contragent from two raw string fields and falls back to UNKNOWN for any pair that
 * does not match.
 */
package com.norravan.softphone.core.model.contragent

enum class ContragentTypes {
    INDIVIDUAL,
    LEGAL,
    INDIVIDUAL_ENTREPRENEUR,
    UNKNOWN;

    companion object {
        /**
         * Comparisons are exact and case-sensitive: ("business", "ip") gives
         * INDIVIDUAL_ENTREPRENEUR, while any null gives UNKNOWN.
         */
        fun from(orgType: String?, legalType: String?): ContragentTypes {
            return if (orgType == "business" && legalType == "legal") {
                LEGAL
            } else if (orgType == "physical" && legalType == "person") {
                INDIVIDUAL
            } else if (orgType == "business" && legalType == "ip") {
                INDIVIDUAL_ENTREPRENEUR
            } else {
                UNKNOWN
            }
        }
    }
}
