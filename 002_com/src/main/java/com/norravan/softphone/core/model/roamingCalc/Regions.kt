/*
 * Regions with integer codes 0 to 7, and from() maps a code back to its entry.
 */
package com.norravan.softphone.core.model.roamingCalc

enum class Regions(val value: Int) {
    ALL(0),
    EUROPE(1),
    ASIA(2),
    AFRICA(3),
    NORTH_AMERICA(4),
    SOUTH_AMERICA(5),
    OCEANIA(6),
    ANTARCTICA(7);

    companion object {
        /**
         * Scans entries in order, so an unmatched code such as 9 gives null.
         */
        fun from(value: Int): Regions? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
